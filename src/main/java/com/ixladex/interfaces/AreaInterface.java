/*
 * Single callback handing over a list of grievance area results.
 */
package com.ixladex.interfaces;

import com.ixladex.model.GrievancesAreaResponse;

import java.util.ArrayList;

public interface AreaInterface {
    void getArea(ArrayList<GrievancesAreaResponse> arrayListArea);
}
