/*
 * Registers ServerListViewModel with Hilt's view-model lookup through two nested modules that must
 * use the same class-name string. BindsModule, installed in the view-model component, puts the
 * instance into the view-model map under that key. KeyModule, installed in the activity-retained
 * component, adds the same key to the set of names Hilt treats as injectable.
 */
package com.qualevel.net2vpn.ui.list;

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

public final class ServerListViewModel_HiltModules {
  private ServerListViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * The binding is abstract, so the ServerListViewModel instance itself comes from its own
     * factory.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("com.qualevel.net2vpn.ui.list.ServerListViewModel")
    public abstract ViewModel binds(ServerListViewModel vm);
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
      return "com.qualevel.net2vpn.ui.list.ServerListViewModel";
    }
  }
}
