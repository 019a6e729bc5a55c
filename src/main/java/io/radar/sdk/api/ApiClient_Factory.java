/*
 * Builds ApiClient objects for Dagger from eight dependency providers held by the factory. create
 * stores the providers, and get forwards them to provideInstance, which resolves each provider in
 * turn and passes the results to the ApiClient constructor. newApiClient skips providers entirely
 * for callers that already hold all eight objects. Each get call constructs a new ApiClient;
 * whether its dependencies are shared between clients depends on how each provider was bound.
 */
package io.radar.sdk.api;

import android.content.Context;

import com.android.volley.RequestQueue;

import dagger.internal.Factory;

import io.radar.sdk.config.ConfigRepository;
import io.radar.sdk.internal.repository.IdentityRepository;
import io.radar.sdk.internal.repository.OptionsRepository;
import io.radar.sdk.util.DeviceHelper;
import io.radar.sdk.util.IntegrationHelper;

import javax.inject.Provider;

public final class ApiClient_Factory implements Factory<ApiClient> {
  private final Provider<Context> contextProvider;

  private final Provider<IdentityRepository> identityRepositoryProvider;

  private final Provider<OptionsRepository> optionsRepositoryProvider;

  private final Provider<ApiClientRepository> repositoryProvider;

  private final Provider<RequestQueue> queueProvider;

  private final Provider<IntegrationHelper> integrationHelperProvider;

  private final Provider<DeviceHelper> deviceHelperProvider;

  private final Provider<ConfigRepository> configRepositoryProvider;

  /**
   * All eight parameter types are distinct, so if this order drifts from create, provideInstance
   * or the ApiClient constructor, the mistake shows up as a type error rather than as silently
   * swapped dependencies.
   */
  public ApiClient_Factory(
      Provider<Context> contextProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<OptionsRepository> optionsRepositoryProvider,
      Provider<ApiClientRepository> repositoryProvider,
      Provider<RequestQueue> queueProvider,
      Provider<IntegrationHelper> integrationHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    this.contextProvider = contextProvider;
    this.identityRepositoryProvider = identityRepositoryProvider;
    this.optionsRepositoryProvider = optionsRepositoryProvider;
    this.repositoryProvider = repositoryProvider;
    this.queueProvider = queueProvider;
    this.integrationHelperProvider = integrationHelperProvider;
    this.deviceHelperProvider = deviceHelperProvider;
    this.configRepositoryProvider = configRepositoryProvider;
  }

  @Override
  public ApiClient get() {
    // Delegates to the static path, so the instance route and the static route share a single
    // wiring.
    return provideInstance(
        contextProvider,
        identityRepositoryProvider,
        optionsRepositoryProvider,
        repositoryProvider,
        queueProvider,
        integrationHelperProvider,
        deviceHelperProvider,
        configRepositoryProvider);
  }

  public static ApiClient provideInstance(
      Provider<Context> contextProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<OptionsRepository> optionsRepositoryProvider,
      Provider<ApiClientRepository> repositoryProvider,
      Provider<RequestQueue> queueProvider,
      Provider<IntegrationHelper> integrationHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    // Java evaluates these arguments left to right, so the providers are asked in order from
    // context to configRepository. A provider that throws stops construction before any later
    // provider is asked. No provider is consulted until get is called.
    return new ApiClient(
        contextProvider.get(),
        identityRepositoryProvider.get(),
        optionsRepositoryProvider.get(),
        repositoryProvider.get(),
        queueProvider.get(),
        integrationHelperProvider.get(),
        deviceHelperProvider.get(),
        configRepositoryProvider.get());
  }

  /**
   * Only stores the providers; none of them is asked for a value until get runs.
   */
  public static ApiClient_Factory create(
      Provider<Context> contextProvider,
      Provider<IdentityRepository> identityRepositoryProvider,
      Provider<OptionsRepository> optionsRepositoryProvider,
      Provider<ApiClientRepository> repositoryProvider,
      Provider<RequestQueue> queueProvider,
      Provider<IntegrationHelper> integrationHelperProvider,
      Provider<DeviceHelper> deviceHelperProvider,
      Provider<ConfigRepository> configRepositoryProvider) {
    return new ApiClient_Factory(
        contextProvider,
        identityRepositoryProvider,
        optionsRepositoryProvider,
        repositoryProvider,
        queueProvider,
        integrationHelperProvider,
        deviceHelperProvider,
        configRepositoryProvider);
  }

  /**
   * Bypasses providers entirely: the caller supplies ready objects in the same order the ApiClient
   * constructor takes them.
   */
  public static ApiClient newApiClient(
      Context context,
      IdentityRepository identityRepository,
      OptionsRepository optionsRepository,
      ApiClientRepository repository,
      RequestQueue queue,
      IntegrationHelper integrationHelper,
      DeviceHelper deviceHelper,
      ConfigRepository configRepository) {
    return new ApiClient(context, identityRepository, optionsRepository, repository, queue,
        integrationHelper, deviceHelper, configRepository);
  }
}
