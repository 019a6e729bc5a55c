/*
 * Single callback delivering one CityInfoServiceResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.CityInfoServiceResponse;

public interface CityInfoServicesInterface {
    void getCityInfoServiceData(CityInfoServiceResponse res);
}
