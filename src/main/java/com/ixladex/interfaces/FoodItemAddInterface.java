/*
 * Single callback passing a quantity together with the FoodItemData it applies to.
 */
package com.ixladex.interfaces;

import com.ixladex.model.FoodItemData;

public interface FoodItemAddInterface {
    void getData(int quantity, FoodItemData data);
}
