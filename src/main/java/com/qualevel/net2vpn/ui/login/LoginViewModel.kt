/*
 * Keeps the login screen's input and flags in one StateFlow of LoginScreenState and runs the two
 * login use cases on viewModelScope. The screen writes typed text through updateId and
 * updatePassword, then calls login, which reads id and password back out of that same state.
 * tokenCheck and login both set isLoading to true before their use case call and back to false
 * after it.
 */
package com.qualevel.net2vpn.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualevel.net2vpn.domain.usecase.LoadUserAndReissueUseCase
import com.qualevel.net2vpn.domain.usecase.LoginAndSaveUserUseCase
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val loginAndSaveUserUseCase: LoginAndSaveUserUseCase,
    private val loadUserAndReissueUseCase: LoadUserAndReissueUseCase,
) : ViewModel() {

    /**
     * The only mutable state here; every method changes it through update, which applies each copy
     * to the latest value atomically.
     */
    private val _uiState = MutableStateFlow(value = LoginScreenState())
    val uiState: StateFlow<LoginScreenState> = _uiState.asStateFlow()

    // 토큰 유효 확인
    fun tokenCheck(onSuccess: () -> Unit): Job =
        viewModelScope.launch {
            _uiState.update { currentState ->
                currentState.copy(isLoading = true)
            }
            // onSuccess goes to the use case unchanged, so the use case decides when or whether it
            // runs; isLoading is cleared once the call returns.
            loadUserAndReissueUseCase(onSuccess)
            _uiState.update { currentState ->
                currentState.copy(isLoading = false)
            }
        }

    // 로그인 후 사용자 데이터 저장
    fun login(onSuccess: () -> Unit) {
        viewModelScope.launch {
            _uiState.update { currentState ->
                currentState.copy(isLoading = true)
            }
            loginAndSaveUserUseCase(
                id = uiState.value.id,
                pw = uiState.value.password,
                onSuccess = { onSuccess() },
                onFailure = { message ->
                    // 로그인 오류 표시 (아이디, 비밀번호 모두 오류로 표시)
                    _uiState.update { currentState ->
                        currentState.copy(isIdError = true, isPasswordError = true)
                    }
                }
            )
            _uiState.update { currentState ->
                currentState.copy(isLoading = false)
            }
        }
    }

    // 아이디 update
    fun updateId(id: String) {
        // Editing the id clears its error flag, so the error that a failed login sets goes away as
        // soon as the user types.
        _uiState.update { currentState ->
            currentState.copy(
                id = id,
                isIdError = false
            )
        }
    }

    // 비밀번호 update
    fun updatePassword(password: String): Unit {
        _uiState.update { currentState ->
            currentState.copy(
                password = password,
                isPasswordError = false
            )
        }
    }

}
