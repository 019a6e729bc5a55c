// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): ApiClientRepository, built by its factory from a Context.
package io.radar.sdk.api;

import android.content.Context;

public class ApiClientRepository {

    private final Context context;

    public ApiClientRepository(Context context) {
        this.context = context;
    }
}
