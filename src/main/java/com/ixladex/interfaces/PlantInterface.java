/*
 * Single callback passing one PlantItemResponse item to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.PlantItemResponse;

public interface PlantInterface {
    void getPlantData(PlantItemResponse item);
}
