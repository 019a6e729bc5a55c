/*
 * Single callback passing one TaxServiceResponse.ChildLink sub-menu entry.
 */
package com.ixladex.interfaces;

import com.ixladex.model.TaxServiceResponse;

public interface ServiceSubMenuInterface {
    void getServiceSubMenu(TaxServiceResponse.ChildLink childLink);
}
