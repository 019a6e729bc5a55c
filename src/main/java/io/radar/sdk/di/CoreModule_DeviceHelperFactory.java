/*
 * Supplies DeviceHelper for Dagger by calling deviceHelper on a CoreModule instance held by the
 * factory. Unlike the Context-based factories it takes no provider, and every get asks that same
 * module instance.
 */
package io.radar.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.radar.sdk.util.DeviceHelper;

public final class CoreModule_DeviceHelperFactory implements Factory<DeviceHelper> {
  private final CoreModule module;

  public CoreModule_DeviceHelperFactory(CoreModule module) {
    this.module = module;
  }

  @Override
  public DeviceHelper get() {
    return provideInstance(module);
  }

  public static DeviceHelper provideInstance(CoreModule module) {
    return proxyDeviceHelper(module);
  }

  public static CoreModule_DeviceHelperFactory create(CoreModule module) {
    return new CoreModule_DeviceHelperFactory(module);
  }

  public static DeviceHelper proxyDeviceHelper(CoreModule instance) {
    // A null result from the module method throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.deviceHelper(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
