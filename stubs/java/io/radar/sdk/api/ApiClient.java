// Stand-in for the Radar location SDK (io.radar:sdk; no served version has the types the project's
// io/radar/sdk factory files use): ApiClient, built by ApiClient_Factory from its eight
// parts.
package io.radar.sdk.api;

import android.content.Context;

import com.android.volley.RequestQueue;

import io.radar.sdk.config.ConfigRepository;
import io.radar.sdk.internal.repository.IdentityRepository;
import io.radar.sdk.internal.repository.OptionsRepository;
import io.radar.sdk.util.DeviceHelper;
import io.radar.sdk.util.IntegrationHelper;

public class ApiClient {

    private final Context context;
    private final IdentityRepository identityRepository;
    private final OptionsRepository optionsRepository;
    private final ApiClientRepository repository;
    private final RequestQueue queue;
    private final IntegrationHelper integrationHelper;
    private final DeviceHelper deviceHelper;
    private final ConfigRepository configRepository;

    public ApiClient(Context context, IdentityRepository identityRepository, OptionsRepository optionsRepository,
                     ApiClientRepository repository, RequestQueue queue, IntegrationHelper integrationHelper,
                     DeviceHelper deviceHelper, ConfigRepository configRepository) {
        this.context = context;
        this.identityRepository = identityRepository;
        this.optionsRepository = optionsRepository;
        this.repository = repository;
        this.queue = queue;
        this.integrationHelper = integrationHelper;
        this.deviceHelper = deviceHelper;
        this.configRepository = configRepository;
    }
}
