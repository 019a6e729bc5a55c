/*
 * Builds ApiClientRepository instances for Dagger from a Context provider. get and provideInstance
 * fetch the Context at call time and construct a new repository on every call, create wraps a
 * provider in a factory, and newApiClientRepository builds one directly from a Context the caller
 * already holds.
 */
package io.radar.sdk.api;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApiClientRepository_Factory implements Factory<ApiClientRepository> {
  private final Provider<Context> contextProvider;

  public ApiClientRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ApiClientRepository get() {
    return provideInstance(contextProvider);
  }

  public static ApiClientRepository provideInstance(Provider<Context> contextProvider) {
    return new ApiClientRepository(contextProvider.get());
  }

  public static ApiClientRepository_Factory create(Provider<Context> contextProvider) {
    return new ApiClientRepository_Factory(contextProvider);
  }

  public static ApiClientRepository newApiClientRepository(Context context) {
    return new ApiClientRepository(context);
  }
}
