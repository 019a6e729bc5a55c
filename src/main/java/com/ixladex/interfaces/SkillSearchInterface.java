/*
 * Single callback passing one LocationSearchResultResponse.Labour entry to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.LocationSearchResultResponse;

public interface SkillSearchInterface {
    void getSkillData(LocationSearchResultResponse.Labour labour);
}
