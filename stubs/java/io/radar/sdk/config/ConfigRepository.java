// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): ConfigRepository, built by its factory from a Context.
package io.radar.sdk.config;

import android.content.Context;

public class ConfigRepository {

    private final Context context;

    public ConfigRepository(Context context) {
        this.context = context;
    }
}
