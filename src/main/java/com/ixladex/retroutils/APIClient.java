package com.ixladex.retroutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for APIInterface (paths m/... and adm/...). The base URL of this and the other
 * clients comes from one setting, read by getBaseUrl().
 */
public class APIClient {

    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    /**
     * Callbacks run on the main thread, as the screens expect.
     */
    static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * The API root: the system property "api.base.url", by default the backend on this machine.
     * Always ends in "/".
     */
    public static String getBaseUrl() {
        String baseUrl = System.getProperty("api.base.url", "http://127.0.0.1:8642/");
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /**
     * The cached client is rebuilt when the base URL setting has changed.
     */
    public static synchronized Retrofit getClient() {
        String baseUrl = getBaseUrl();
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
