/*
 * Supplies a Google Play services GeofencingClient for Dagger through the static
 * LocationModule.geofencingClient method. get and provideInstance fetch the Context on each call
 * and hand it to proxyGeofencingClient. That method rejects a null client and can also be called
 * directly with a Context.
 */
package io.radar.sdk.di;

import android.content.Context;

import com.google.android.gms.location.GeofencingClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_GeofencingClientFactory implements Factory<GeofencingClient> {
  private final Provider<Context> contextProvider;

  public LocationModule_GeofencingClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GeofencingClient get() {
    return provideInstance(contextProvider);
  }

  public static GeofencingClient provideInstance(Provider<Context> contextProvider) {
    return proxyGeofencingClient(contextProvider.get());
  }

  public static LocationModule_GeofencingClientFactory create(Provider<Context> contextProvider) {
    return new LocationModule_GeofencingClientFactory(contextProvider);
  }

  public static GeofencingClient proxyGeofencingClient(Context context) {
    // A null client surfaces here as a NullPointerException with this message, at injection time
    // rather than at first use.
    return Preconditions.checkNotNull(LocationModule.geofencingClient(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
