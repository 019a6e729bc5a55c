/*
 * Single callback passing a selected position together with an isOpen flag.
 */
package com.ixladex.interfaces;

public interface AmenitiesInterface {
    void amenitiesOptionSelected(int selectedPosition, boolean isOpen);
}
