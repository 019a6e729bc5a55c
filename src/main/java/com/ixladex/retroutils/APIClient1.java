package com.ixladex.retroutils;

import retrofit2.Retrofit;

/**
 * Retrofit client for APIInterface1 (share happiness). Its calls take and return raw bodies, so
 * no converter is added.
 */
public class APIClient1 {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = APIClient.getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .callbackExecutor(APIClient.MAIN_THREAD)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
