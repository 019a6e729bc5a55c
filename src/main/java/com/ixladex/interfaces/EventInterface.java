/*
 * Single callback passing one EventResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.EventResponse;

public interface EventInterface {
    void getEventData(EventResponse eventResponse);
}
