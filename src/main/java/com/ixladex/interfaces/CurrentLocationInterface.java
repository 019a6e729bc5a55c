/*
 * Single callback delivering an Android Location object to the implementer.
 */
package com.ixladex.interfaces;

import android.location.Location;

public interface CurrentLocationInterface {
    void getCurrentLocation(Location location);
}
