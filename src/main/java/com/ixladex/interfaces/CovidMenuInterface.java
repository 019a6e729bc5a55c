/*
 * Single callback passing one item as a map of string keys to string values.
 */
package com.ixladex.interfaces;

import java.util.HashMap;

public interface CovidMenuInterface {
    void getItem(HashMap<String, String> map);
}
