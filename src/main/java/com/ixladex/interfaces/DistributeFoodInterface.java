/*
 * Single callback passing one DistributeFoodItemResponse item to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.DistributeFoodItemResponse;

public interface DistributeFoodInterface {
    void getData(DistributeFoodItemResponse item);
}
