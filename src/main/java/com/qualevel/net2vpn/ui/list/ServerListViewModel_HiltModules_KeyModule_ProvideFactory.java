package com.qualevel.net2vpn.ui.list;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServerListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ServerListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if provide() returns null, which cannot happen while it returns a constant.
    return Preconditions.checkNotNullFromProvides(ServerListViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The single instance is created the first time create() runs, and the JVM initialises it once
   * even under concurrent calls.
   */
  private static final class InstanceHolder {
    private static final ServerListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
