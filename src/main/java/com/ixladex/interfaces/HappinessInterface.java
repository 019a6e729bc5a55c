/*
 * Single callback passing one HappinessResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.HappinessResponse;

public interface HappinessInterface {
    void getHappinessData(HappinessResponse happinessResponse);
}
