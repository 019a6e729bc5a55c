/*
 * Supplies ConfigRepository instances for Dagger. get and provideInstance ask the Context provider
 * on every call and construct a fresh repository, create wraps a provider, and newConfigRepository
 * builds one straight from a given Context.
 */
package io.radar.sdk.config;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConfigRepository_Factory implements Factory<ConfigRepository> {
  private final Provider<Context> contextProvider;

  public ConfigRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConfigRepository get() {
    return provideInstance(contextProvider);
  }

  /**
   * The Context is read from the provider at call time, not when the factory is created.
   */
  public static ConfigRepository provideInstance(Provider<Context> contextProvider) {
    return new ConfigRepository(contextProvider.get());
  }

  public static ConfigRepository_Factory create(Provider<Context> contextProvider) {
    return new ConfigRepository_Factory(contextProvider);
  }

  public static ConfigRepository newConfigRepository(Context context) {
    return new ConfigRepository(context);
  }
}
