/*
 * Registers OVPNViewModel with Hilt's view-model lookup under its fully qualified class name.
 * BindsModule, installed in the view-model component, places the instance into the map with that
 * key. KeyModule, installed in the activity-retained component, adds the same string to the key
 * set. The two literals must match exactly for the registration to line up.
 */
package com.qualevel.net2vpn.ui.main;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OVPNViewModel_HiltModules {
  private OVPNViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.qualevel.net2vpn.ui.main.OVPNViewModel")
    public abstract ViewModel binds(OVPNViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.qualevel.net2vpn.ui.main.OVPNViewModel";
    }
  }
}
