// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): CoreModule, the module CoreModule_DeviceHelperFactory
// asks for the DeviceHelper.
package io.radar.sdk.di;

import android.content.Context;

import io.radar.sdk.util.DeviceHelper;

public class CoreModule {

    private final Context context;

    public CoreModule(Context context) {
        this.context = context;
    }

    public DeviceHelper deviceHelper() {
        return new DeviceHelper();
    }
}
