// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): LocationModule, which gives the Play services location
// clients.
package io.radar.sdk.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

public final class LocationModule {

    private LocationModule() {
    }

    public static GeofencingClient geofencingClient(Context context) {
        return LocationServices.getGeofencingClient(context);
    }

    public static FusedLocationProviderClient locationClient(Context context) {
        return LocationServices.getFusedLocationProviderClient(context);
    }
}
