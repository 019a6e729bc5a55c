/*
 * Single callback passing the list position of an item to remove.
 */
package com.ixladex.interfaces;

public interface FoodItemRemoveInterface {
    void removePosition(int position);
}
