package com.qualevel.net2vpn.ui.main;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OVPNViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static OVPNViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide() returns null, which a constant string never is.
    return Preconditions.checkNotNullFromProvides(OVPNViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single instance is made on the first create() call, and the JVM initialises it only once.
   */
  private static final class InstanceHolder {
    private static final OVPNViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OVPNViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
