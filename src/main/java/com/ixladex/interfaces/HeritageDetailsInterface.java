/*
 * Single callback passing one HeritagesListResponse holding heritage details.
 */
package com.ixladex.interfaces;

import com.ixladex.model.HeritagesListResponse;

public interface HeritageDetailsInterface {
    void getHeritageDetailsInterface(HeritagesListResponse mHeritageDetails);
}
