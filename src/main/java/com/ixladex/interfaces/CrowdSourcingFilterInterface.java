/*
 * Single callback handing over the CrowdSourcingType chosen as the filter.
 */
package com.ixladex.interfaces;

import com.ixladex.model.CrowdSourcingType;

public interface CrowdSourcingFilterInterface {
    void getSelectedFilterPosition(CrowdSourcingType type);

}
