/*
 * Single callback passing one TaxServiceResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.TaxServiceResponse;

public interface TaxServicesInterface {
    void getTaxServiceData(TaxServiceResponse taxServiceResponse);
}
