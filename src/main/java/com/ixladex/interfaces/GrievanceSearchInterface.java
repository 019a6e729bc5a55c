/*
 * Single callback passing one GrievanceSearchResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.GrievanceSearchResponse;

public interface GrievanceSearchInterface {
    void getGrievanceSearchData(GrievanceSearchResponse grievanceSearchResponse);
}
