/*
 * Supplies a Volley RequestQueue for Dagger by passing the provided Context to the static
 * ApiModule.requestQueue method. get and provideInstance resolve the Context on each call.
 * proxyRequestQueue performs the module call and the null check, and can also be used directly by
 * callers already holding a Context.
 */
package io.radar.sdk.di;

import android.content.Context;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_RequestQueueFactory implements Factory<RequestQueue> {
  private final Provider<Context> contextProvider;

  public ApiModule_RequestQueueFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RequestQueue get() {
    return provideInstance(contextProvider);
  }

  public static RequestQueue provideInstance(Provider<Context> contextProvider) {
    return proxyRequestQueue(contextProvider.get());
  }

  public static ApiModule_RequestQueueFactory create(Provider<Context> contextProvider) {
    return new ApiModule_RequestQueueFactory(contextProvider);
  }

  public static RequestQueue proxyRequestQueue(Context context) {
    // A null result throws a NullPointerException carrying this message instead of reaching the
    // class being injected.
    return Preconditions.checkNotNull(ApiModule.requestQueue(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
