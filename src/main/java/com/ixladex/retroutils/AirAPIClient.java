/*
 * Lazily builds the shared Retrofit instance for the air quality calls, and rebuilds it when
 * APIClient reports a different base URL.
 */
package com.ixladex.retroutils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for AirAPIInterface (air quality service).
 */
public class AirAPIClient {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = APIClient.getBaseUrl();
        // This is also true on first use. Comparing with the remembered URL makes a server change
        // apply on the next call.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(APIClient.MAIN_THREAD)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
