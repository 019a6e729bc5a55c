/*
 * Builds and caches one Retrofit instance. Its OkHttp client points every outgoing request at the
 * scheme, host and port of APIClient.getBaseUrl(), Gson parses bodies, and callbacks are posted to
 * the main thread. getClient() is synchronized and compares the current base URL with the one the
 * cache was built for. A changed setting therefore yields a fresh instance, while callers still
 * holding the old instance keep sending to the old host.
 */
package com.ixladex.retroutils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client for APIInterfaceBusLocator (bus service and geocoder).
 */
public class APIClientBusLocator {

    /**
     * Guarded by getClient()'s lock. Both are written together, so the cached instance always
     * matches the URL it was built from.
     */
    private static Retrofit retrofit = null;
    private static String retrofitBaseUrl = null;

    public static synchronized Retrofit getClient() {
        String baseUrl = APIClient.getBaseUrl();
        // Rebuilds on the first call and whenever the setting differs. HttpUrl.get throws
        // IllegalArgumentException for a malformed base URL, which leaves the previous cached pair
        // in place.
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // The geocoder call names an absolute URL; every request is sent to the scheme, host
            // and port of the base URL setting, keeping its path and query.
            final HttpUrl base = HttpUrl.get(baseUrl);
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            // For a relative call, which is already resolved against the base,
                            // this changes nothing. port(base.port()) uses the base's effective
                            // port, so a base given as plain http with no port sends an https
                            // request from port 443 to port 80. The absolute URL's path is kept;
                            // the base's own path is not added to it.
                            HttpUrl url = request.url().newBuilder()
                                    .scheme(base.scheme())
                                    .host(base.host())
                                    .port(base.port())
                                    .build();
                            // Only the URL is swapped; the method, headers and body of the
                            // original request carry over unchanged.
                            return chain.proceed(request.newBuilder().url(url).build());
                        }
                    })
                    .build();
            // Uses the rewriting client, so the rewrite also applies to the geocoder's absolute
            // URL, which the base URL alone would not redirect.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(APIClient.MAIN_THREAD)
                    .build();
            // Recorded only after a successful build, so an exception part way through does not
            // pair the new URL with the old client.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
