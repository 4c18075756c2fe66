/*
 * Builds OVPNViewModel instances from seven use cases. They cover the expiry check, the selected
 * server, logout, the current user, and saving, loading and deleting the VPN start time. The
 * factory keeps one provider per dependency and fixes all of them once at construction. The graph
 * gets the factory through create and then calls get for each view model, which resolves every
 * provider afresh. Both get and outside callers that already hold all seven use cases go through
 * newInstance, the single constructor path.
 */
package com.qualevel.net2vpn.ui.main;

import com.qualevel.net2vpn.domain.usecase.CheckExpiredUseCase;
import com.qualevel.net2vpn.domain.usecase.DeleteVPNStartTimeUseCase;
import com.qualevel.net2vpn.domain.usecase.LoadSelectedServerUseCase;
import com.qualevel.net2vpn.domain.usecase.LoadUserUseCase;
import com.qualevel.net2vpn.domain.usecase.LoadVPNStartTimeUseCase;
import com.qualevel.net2vpn.domain.usecase.LogoutUseCase;
import com.qualevel.net2vpn.domain.usecase.SaveVPNStartTimeUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OVPNViewModel_Factory implements Factory<OVPNViewModel> {
  /**
   * The seven provider fields are final and only assigned in the constructor, so one factory can
   * be reused for any number of get calls.
   */
  private final Provider<CheckExpiredUseCase> checkExpiredUseCaseProvider;

  private final Provider<LoadSelectedServerUseCase> loadSelectedServerUseCaseProvider;

  private final Provider<LogoutUseCase> logoutUseCaseProvider;

  private final Provider<LoadUserUseCase> loadUserUseCaseProvider;

  private final Provider<SaveVPNStartTimeUseCase> saveVPNStartTimeUseCaseProvider;

  private final Provider<LoadVPNStartTimeUseCase> loadVPNStartTimeUseCaseProvider;

  private final Provider<DeleteVPNStartTimeUseCase> deleteVPNStartTimeUseCaseProvider;

  /**
   * No provider is checked here. A null one would only surface as a NullPointerException when get
   * dereferences it.
   */
  public OVPNViewModel_Factory(Provider<CheckExpiredUseCase> checkExpiredUseCaseProvider,
      Provider<LoadSelectedServerUseCase> loadSelectedServerUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoadUserUseCase> loadUserUseCaseProvider,
      Provider<SaveVPNStartTimeUseCase> saveVPNStartTimeUseCaseProvider,
      Provider<LoadVPNStartTimeUseCase> loadVPNStartTimeUseCaseProvider,
      Provider<DeleteVPNStartTimeUseCase> deleteVPNStartTimeUseCaseProvider) {
    this.checkExpiredUseCaseProvider = checkExpiredUseCaseProvider;
    this.loadSelectedServerUseCaseProvider = loadSelectedServerUseCaseProvider;
    this.logoutUseCaseProvider = logoutUseCaseProvider;
    this.loadUserUseCaseProvider = loadUserUseCaseProvider;
    this.saveVPNStartTimeUseCaseProvider = saveVPNStartTimeUseCaseProvider;
    this.loadVPNStartTimeUseCaseProvider = loadVPNStartTimeUseCaseProvider;
    this.deleteVPNStartTimeUseCaseProvider = deleteVPNStartTimeUseCaseProvider;
  }

  @Override
  public OVPNViewModel get() {
    // Java evaluates these arguments left to right, so the providers are asked in this fixed
    // order, from the expiry check through to the start-time delete. That ordering fixes the
    // sequence of any side effects that building them has. Every call performs all seven lookups
    // again, so each use case is shared across view models only if its provider is scoped.
    return newInstance(checkExpiredUseCaseProvider.get(), loadSelectedServerUseCaseProvider.get(), logoutUseCaseProvider.get(), loadUserUseCaseProvider.get(), saveVPNStartTimeUseCaseProvider.get(), loadVPNStartTimeUseCaseProvider.get(), deleteVPNStartTimeUseCaseProvider.get());
  }

  public static OVPNViewModel_Factory create(
      Provider<CheckExpiredUseCase> checkExpiredUseCaseProvider,
      Provider<LoadSelectedServerUseCase> loadSelectedServerUseCaseProvider,
      Provider<LogoutUseCase> logoutUseCaseProvider,
      Provider<LoadUserUseCase> loadUserUseCaseProvider,
      Provider<SaveVPNStartTimeUseCase> saveVPNStartTimeUseCaseProvider,
      Provider<LoadVPNStartTimeUseCase> loadVPNStartTimeUseCaseProvider,
      Provider<DeleteVPNStartTimeUseCase> deleteVPNStartTimeUseCaseProvider) {
    // The providers are handed on in exactly the constructor's parameter order, so the two
    // signatures must be changed together.
    return new OVPNViewModel_Factory(checkExpiredUseCaseProvider, loadSelectedServerUseCaseProvider, logoutUseCaseProvider, loadUserUseCaseProvider, saveVPNStartTimeUseCaseProvider, loadVPNStartTimeUseCaseProvider, deleteVPNStartTimeUseCaseProvider);
  }

  public static OVPNViewModel newInstance(CheckExpiredUseCase checkExpiredUseCase,
      LoadSelectedServerUseCase loadSelectedServerUseCase, LogoutUseCase logoutUseCase,
      LoadUserUseCase loadUserUseCase, SaveVPNStartTimeUseCase saveVPNStartTimeUseCase,
      LoadVPNStartTimeUseCase loadVPNStartTimeUseCase,
      DeleteVPNStartTimeUseCase deleteVPNStartTimeUseCase) {
    // The argument order mirrors newInstance's parameter list and has to match OVPNViewModel's
    // constructor. Adding or removing a dependency therefore touches the fields, the constructor,
    // get, create and this method.
    return new OVPNViewModel(checkExpiredUseCase, loadSelectedServerUseCase, logoutUseCase, loadUserUseCase, saveVPNStartTimeUseCase, loadVPNStartTimeUseCase, deleteVPNStartTimeUseCase);
  }
}
