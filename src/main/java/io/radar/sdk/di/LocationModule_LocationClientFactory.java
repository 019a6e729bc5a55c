/*
 * Supplies a Google Play services FusedLocationProviderClient for Dagger through the static
 * LocationModule.locationClient method. It follows the same path as the geofencing factory: get
 * and provideInstance resolve the Context on each call and pass it to proxyLocationClient, which
 * also serves callers that already hold a Context.
 */
package io.radar.sdk.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_LocationClientFactory implements Factory<FusedLocationProviderClient> {
  private final Provider<Context> contextProvider;

  public LocationModule_LocationClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FusedLocationProviderClient get() {
    return provideInstance(contextProvider);
  }

  public static FusedLocationProviderClient provideInstance(Provider<Context> contextProvider) {
    return proxyLocationClient(contextProvider.get());
  }

  public static LocationModule_LocationClientFactory create(Provider<Context> contextProvider) {
    return new LocationModule_LocationClientFactory(contextProvider);
  }

  public static FusedLocationProviderClient proxyLocationClient(Context context) {
    // Throws a NullPointerException with this message if locationClient returns null, so injected
    // classes never receive a null client.
    return Preconditions.checkNotNull(LocationModule.locationClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
