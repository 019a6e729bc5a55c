/*
 * Single callback passing one EmergencyContactResponse to the implementer.
 */
package com.ixladex.interfaces;

import com.ixladex.model.EmergencyContactResponse;

public interface EmergencyInterface {
    void getEmergencyContactData(EmergencyContactResponse emergencyContactResponse);
}
