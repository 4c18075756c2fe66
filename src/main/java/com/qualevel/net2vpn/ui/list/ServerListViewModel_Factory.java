/*
 * Builds ServerListViewModel instances by taking a LoadServersUseCase and a
 * SaveSelectedServerUseCase from two providers that are fixed at construction. The injection graph
 * gets the factory through create and then calls get each time it needs a view model. Both get and
 * outside callers that already hold the two use cases go through newInstance.
 */
package com.qualevel.net2vpn.ui.list;

import com.qualevel.net2vpn.domain.usecase.LoadServersUseCase;
import com.qualevel.net2vpn.domain.usecase.SaveSelectedServerUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerListViewModel_Factory implements Factory<ServerListViewModel> {
  private final Provider<LoadServersUseCase> loadServersUseCaseProvider;

  private final Provider<SaveSelectedServerUseCase> saveSelectedServerUseCaseProvider;

  public ServerListViewModel_Factory(
      Provider<LoadServersUseCase> loadServersUseCaseProvider,
      Provider<SaveSelectedServerUseCase> saveSelectedServerUseCaseProvider) {
    this.loadServersUseCaseProvider = loadServersUseCaseProvider;
    this.saveSelectedServerUseCaseProvider = saveSelectedServerUseCaseProvider;
  }

  @Override
  public ServerListViewModel get() {
    // Both providers are asked again on every call, so whether two view models share a use case
    // depends on how those providers are scoped.
    return newInstance(loadServersUseCaseProvider.get(), saveSelectedServerUseCaseProvider.get());
  }

  public static ServerListViewModel_Factory create(
      Provider<LoadServersUseCase> loadServersUseCaseProvider,
      Provider<SaveSelectedServerUseCase> saveSelectedServerUseCaseProvider) {
    return new ServerListViewModel_Factory(loadServersUseCaseProvider, saveSelectedServerUseCaseProvider);
  }

  public static ServerListViewModel newInstance(LoadServersUseCase loadServersUseCase,
      SaveSelectedServerUseCase saveSelectedServerUseCase) {
    return new ServerListViewModel(loadServersUseCase, saveSelectedServerUseCase);
  }
}
