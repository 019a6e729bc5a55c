/*
 * Single callback passing the MediaUrl of a selected heritage entry.
 */
package com.ixladex.interfaces;

import com.ixladex.model.MediaUrl;

public interface HeritageInterface {
    void getSelectedHeritageData(MediaUrl data);
}
