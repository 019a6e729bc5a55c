// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): ApiModule, which gives the Volley queue the API calls go
// through.
package io.radar.sdk.di;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public final class ApiModule {

    private ApiModule() {
    }

    public static RequestQueue requestQueue(Context context) {
        return Volley.newRequestQueue(context);
    }
}
