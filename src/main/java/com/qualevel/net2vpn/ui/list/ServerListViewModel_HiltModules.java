package com.qualevel.net2vpn.ui.list;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ServerListViewModel_HiltModules {
  private ServerListViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Key must stay identical to the string in KeyModule, since both identify this view model.
     */
    @Binds
    @IntoMap
    @StringKey("com.qualevel.net2vpn.ui.list.ServerListViewModel")
    public abstract ViewModel binds(ServerListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts this view model's name into a set, so adding it twice leaves one entry.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.qualevel.net2vpn.ui.list.ServerListViewModel";
    }
  }
}
