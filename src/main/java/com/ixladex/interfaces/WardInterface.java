/*
 * Single callback handing over a list of grievance ward results.
 */
package com.ixladex.interfaces;

import com.ixladex.model.GrievanceWardResponse;

import java.util.ArrayList;

public interface WardInterface {
    void getWard(ArrayList<GrievanceWardResponse> arrayListWard);
}
