/*
 * Builds LoginViewModel instances by taking a LoginAndSaveUserUseCase and a
 * LoadUserAndReissueUseCase from two providers held in final fields. The graph gets the factory
 * through create and calls get for each view model it builds. Both get and outside callers that
 * already hold the use cases go through newInstance.
 */
package com.qualevel.net2vpn.ui.login;

import com.qualevel.net2vpn.domain.usecase.LoadUserAndReissueUseCase;
import com.qualevel.net2vpn.domain.usecase.LoginAndSaveUserUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_Factory implements Factory<LoginViewModel> {
  private final Provider<LoginAndSaveUserUseCase> loginAndSaveUserUseCaseProvider;

  private final Provider<LoadUserAndReissueUseCase> loadUserAndReissueUseCaseProvider;

  public LoginViewModel_Factory(Provider<LoginAndSaveUserUseCase> loginAndSaveUserUseCaseProvider,
      Provider<LoadUserAndReissueUseCase> loadUserAndReissueUseCaseProvider) {
    this.loginAndSaveUserUseCaseProvider = loginAndSaveUserUseCaseProvider;
    this.loadUserAndReissueUseCaseProvider = loadUserAndReissueUseCaseProvider;
  }

  @Override
  public LoginViewModel get() {
    // The arguments go in the same order as newInstance's parameters, login-and-save first. Each
    // provider is asked again on every call, so reuse of a use case depends on the provider's own
    // scope.
    return newInstance(loginAndSaveUserUseCaseProvider.get(), loadUserAndReissueUseCaseProvider.get());
  }

  public static LoginViewModel_Factory create(
      Provider<LoginAndSaveUserUseCase> loginAndSaveUserUseCaseProvider,
      Provider<LoadUserAndReissueUseCase> loadUserAndReissueUseCaseProvider) {
    return new LoginViewModel_Factory(loginAndSaveUserUseCaseProvider, loadUserAndReissueUseCaseProvider);
  }

  public static LoginViewModel newInstance(LoginAndSaveUserUseCase loginAndSaveUserUseCase,
      LoadUserAndReissueUseCase loadUserAndReissueUseCase) {
    return new LoginViewModel(loginAndSaveUserUseCase, loadUserAndReissueUseCase);
  }
}
