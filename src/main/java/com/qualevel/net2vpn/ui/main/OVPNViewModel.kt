/*
 * Drives a VPN connect screen by binding to an OpenVPN API service in the same package, starting
 * and stopping tunnels through it, and turning its status callbacks into flows the UI observes.
 * The service must be bound and prepared before the callback is registered and a connect can reach
 * it. A connect first checks the chosen server, user profile and remaining licence time, then
 * sends a config built from them. Status callbacks update the status and traffic flows and, on
 * CONNECTED, start a once-a-second loop that writes elapsed time into the shared UI state until
 * the status changes.
 */
package com.qualevel.net2vpn.ui.main

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.CountDownTimer
import android.os.IBinder
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.qualevel.net2vpn.domain.usecase.CheckExpiredUseCase
import com.qualevel.net2vpn.domain.usecase.DeleteVPNStartTimeUseCase
import com.qualevel.net2vpn.domain.usecase.LoadSelectedServerUseCase
import com.qualevel.net2vpn.domain.usecase.LoadUserUseCase
import com.qualevel.net2vpn.domain.usecase.LoadVPNStartTimeUseCase
import com.qualevel.net2vpn.domain.usecase.LogoutUseCase
import com.qualevel.net2vpn.domain.usecase.SaveVPNStartTimeUseCase
import com.qualevel.net2vpn.ui.common.VpnConnectScreenState
import de.blinkt.openvpn.api.IOpenVPNAPIService
import de.blinkt.openvpn.api.IOpenVPNStatusCallback
import java.io.IOException
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.properties.Delegates

class OVPNViewModel @Inject constructor(
    private val checkExpiredUseCase: CheckExpiredUseCase,
    private val loadSelectedServerUseCase: LoadSelectedServerUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loadUserUseCase: LoadUserUseCase,
    private val saveVPNStartTimeUseCase: SaveVPNStartTimeUseCase,
    private val loadVPNStartTimeUseCase: LoadVPNStartTimeUseCase,
    private val deleteVPNStartTimeUseCase: DeleteVPNStartTimeUseCase,
) : ViewModel() {
    /**
     * Stays null until onServiceConnected and goes back to null on disconnect, so every use below
     * must cope with it missing.
     */
    private var mService: IOpenVPNAPIService? = null
    private val TAG = "Main"

    private val _preparedIntent = MutableLiveData<Intent?>(null)
    val preparedIntent: LiveData<Intent?> = _preparedIntent

    /**
     * Starts as NOPROCESS so the screen shows "not connected" before any callback arrives.
     */
    private val _vpnStatus = MutableStateFlow(VPNState("NOPROCESS", "", ""))
    val vpnStatus = _vpnStatus.asStateFlow()

    private val _vpnTraffic = MutableStateFlow<VPNTraffic?>(null)
    val vpnTraffic = _vpnTraffic.asStateFlow()

    private val _uiState = MutableStateFlow(VpnConnectScreenState())
    val uiState = _uiState.asStateFlow()

    private var timerJob: Job? = null

    private var countDownTimer: CountDownTimer? = null

    /**
     * Called by the bound service through the binder for every state change; TRAFFIC messages
     * carry byte counters, and all other states go to the status flow.
     */
    private val mCallback: IOpenVPNStatusCallback = object : IOpenVPNStatusCallback.Stub() {

        override fun newStatus(uuid: String, state: String, message: String, level: String) {
            Log.d(
                TAG,
                "newStatus() called with: uuid = $uuid, state = $state, message = $message, level = $level"
            )

            if (state == "TRAFFIC") {
                updateTrafficState(message) // 통신량 데이터
            } else {
                updateVpnState(state, message, level)
            }
        }

    }

    /**
     * The remaining time is in milliseconds, since it feeds CountDownTimer directly; zero or less,
     * or any exception from the use case, reports failure and clears restTime.
     */
    fun checkExpired(onFailure: () -> Unit) = viewModelScope.launch {
        try {
            var remainingTime by Delegates.notNull<Long>()
            withContext(Dispatchers.Default) {
                remainingTime = checkExpiredUseCase()
            }
            if (!resetTimer(remainingTime)) {
                _uiState.update { it.copy(restTime = null) }
                onFailure()
            } else {
                _uiState.update { it.copy(restTime = remainingTime.toString()) }
            }

        } catch (e: Exception) {
            onFailure()
        }
    }

    /**
     * Cancels any running countdown first so only one timer ever writes restTime, and returns
     * false for zero or negative time without starting a new one.
     */
    private fun resetTimer(remainingTime: Long): Boolean {
        countDownTimer?.cancel()
        countDownTimer = null

        return if (remainingTime > 0) {
            startCountDownTimer(remainingTime)
            true
        } else false
    }

    private fun startCountDownTimer(remainingTime: Long) {
        countDownTimer = object : CountDownTimer(remainingTime, 1000) {
            // Splits the milliseconds into fields, e.g. 90061000 ms gives 1 day, 1 h, 1 min, 1 s
            // and shows "1일01시간01분01초".
            override fun onTick(remainingTime: Long) {
                val days = TimeUnit.MILLISECONDS.toDays(remainingTime)
                val hours = TimeUnit.MILLISECONDS.toHours(remainingTime) % 24
                val minutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime) % 60
                val seconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime) % 60
                val formattedTime = String.format(
                    "%d일%02d시간%02d분%02d초",
                    days,
                    hours,
                    minutes,
                    seconds
                )
                _uiState.update { it.copy(restTime = formattedTime) }
            }

            override fun onFinish() {
                _uiState.update { it.copy(restTime = null) }
            }
        }.apply {
            start()
        }
    }

    /**
     * Fills selectedServer in the UI state; the result can be null when nothing is chosen.
     */
    fun loadSelectedServer() = viewModelScope.launch {
        _uiState.update { it.copy(selectedServer = loadSelectedServerUseCase()) }
    }

    /**
     * Sets LOADING at once so the UI can show progress; each failure branch puts it back to
     * NOPROCESS and passes a message for the user.
     */
    fun connectVPN(
        onFailure: (String) -> Unit
    ) = viewModelScope.launch {
        _vpnStatus.update { it.copy(status = "LOADING") }
        val response = loadSelectedServerUseCase()
        if (response == null) {
            setStateFail()
            onFailure("서버를 선택해주세요.")
        } else {
            val ovpn = loadUserUseCase()?.ovpn
            if (ovpn != null) {
                // Rechecks the licence on every connect and restarts the countdown, so an expired
                // licence blocks the connection even if the screen still shows time left.
                val remainingTime = checkExpiredUseCase()
                if (!resetTimer(remainingTime)) {
                    _uiState.update { it.copy(restTime = null) }
                    setStateFail()
                    onFailure("라이센스가 만료되었습니다.")
                } else {
                    // Puts the selected server's remote line in front of the stored profile text,
                    // so the server address comes from the selection rather than from the profile.
                    val config = "remote ${response.ip} ${response.port}" + "\n" +
                            ovpn
                    connectVPN(config)
                }
            } else {
                setStateFail()
                onFailure("정보를 불러올 수 없습니다.")
            }
        }
    }

    private fun setStateFail() {
        _vpnStatus.update { it.copy(status = "NOPROCESS") }
    }

    /**
     * Binds with an explicit package so the intent resolves to this app's own OpenVPN API service;
     * the result arrives later in mConnection.
     */
    fun bindService(context: Context) {
        val service = Intent(IOpenVPNAPIService::class.java.name)
        service.setPackage("com.qualevel.net2vpn")
        context.bindService(service, mConnection, Context.BIND_AUTO_CREATE)
    }

    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Log.i(TAG, "onServiceConnected: $className")
            mService = IOpenVPNAPIService.Stub.asInterface(service)
            try {
                // prepare returns an intent when the user still has to grant VPN permission; the
                // UI observes preparedIntent to launch it, and must call registerCallback itself
                // afterwards.
                val intent = mService?.prepare("com.qualevel.net2vpn")
                if (intent != null) {
                    Log.d(TAG, "intent created")
                    _preparedIntent.value = intent
                } else {
                    registerCallback()
                }
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(className: ComponentName) {
            mService = null
        }
    }

    private fun connectVPN(config: String?) {
        try {
            // A service not bound yet, or a failed start, puts the status back to NOPROCESS.
            mService?.startVPN(config) ?: setStateFail()
        } catch (e: IOException) {
            e.printStackTrace()
            setStateFail()
        } catch (e: RemoteException) {
            e.printStackTrace()
            setStateFail()
        }
    }

    /**
     * Rates use decimal steps and bits (bytes times 8), while totals use binary steps; the
     * exponent is clamped to 0..3, so zero bytes (ln gives negative infinity) falls to 0, e.g.
     * 1536 bytes gives "1.5 kB".
     */
    private fun humanReadableByteCount(bytes: Long, speed: Boolean): String {
        val unit = if (speed) 1000 else 1024
        val baseBytes = if (speed) (bytes * 8).toDouble() else bytes.toDouble()
        val exp = max(0, min((ln(baseBytes) / ln(unit.toDouble())).toInt(), 3))
        val value = (baseBytes / unit.toDouble().pow(exp.toDouble())).toFloat()
        return if (speed) {
            when (exp) {
                0 -> String.format("%.0f bit/s", value)
                1 -> String.format("%.1f kbit/s", value)
                2 -> String.format("%.1f Mbit/s", value)
                else -> String.format("%.1f Gbit/s", value)
            }
        } else {
            when (exp) {
                0 -> String.format("%.0f B", value)
                1 -> String.format("%.1f kB", value)
                2 -> String.format("%.1f MB", value)
                else -> String.format("%.1f GB", value)
            }
        }
    }

    /**
     * The message is comma-separated: two byte totals, then two further counters that are halved
     * and formatted as rates.
     */
    private fun updateTrafficState(message: String) {
        val tokens = message.split(",")
        // "%2$s" picks only the second argument, so the stored value is the rate string.
        val vpnLastIn: String = String.format(
            "%2\$s",
            humanReadableByteCount(tokens[0].toLong(), false),
            humanReadableByteCount((tokens[2].toLong()) / 2, true)
        )

        val vpnLastOut = String.format(
            "%2\$s",
            humanReadableByteCount(tokens[1].toLong(), false),
            humanReadableByteCount((tokens[3].toLong()) / 2, true)
        )
        _vpnTraffic.value = VPNTraffic(vpnLastIn, vpnLastOut)
    }

    /**
     * Every non-traffic status is copied to the flow first, so the loop in timerLoop sees the new
     * status on its next check.
     */
    private fun updateVpnState(state: String, message: String, level: String) {
        _vpnStatus.update {
            it.copy(
                status = state,
                message = message,
                level = level
            )
        }
        when (state) {
            "CONNECTED" -> {
                onConnected(message)
            }

            "NOPROCESS" -> {
                onDisconnected()
            }
        }
    }

    /**
     * Deleting the saved start time makes the next connection record a fresh one.
     */
    private fun onDisconnected() {
        viewModelScope.launch {
            deleteVPNStartTimeUseCase()
            timerJob?.cancel()
            timerJob = null
        }
    }

    /**
     * Runs the IP check once against the current UI state, then loads the saved start time or
     * saves now, then starts the elapsed-time loop.
     */
    private fun onConnected(message: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                uiState.map {
                    val ip = message.split(",").getOrNull(1)
                    val number = ip?.split(".")?.getOrNull(3)?.toLong()
                    if (it.selectedServer == null || ip == null || number == null) {
                        _uiState.update { it.copy(ip = "ERROR", serverSyncStatus = "ERROR") }
                    } else {
                        _uiState.update { it.copy(ip = ip) }
                    }
                }.first()
            }
            _uiState.update {
                // Reusing a stored start time keeps the elapsed time counting across view model
                // restarts while the tunnel stays up.
                val startTime = loadVPNStartTimeUseCase() ?: LocalDateTime.now().also { now ->
                    saveVPNStartTimeUseCase(now)
                }
                it.copy(startTime = startTime)
            }
            timerJob = timerLoop()
        }
    }

    /**
     * Runs until the status is no longer CONNECTED, then clears the start and elapsed times and
     * resets any traffic values.
     */
    private suspend fun timerLoop() = viewModelScope.launch(Dispatchers.IO) {
        var startTime = uiState.value.startTime
        while (vpnStatus.value.status == "CONNECTED") {
            delay(1000)
            val current = LocalDateTime.now()
            val diff = Duration.between(current, startTime)
            // abs() makes the order of the two times irrelevant; minutes are not wrapped, so 3725
            // seconds shows "62:05".
            val duration = diff.abs().seconds
            _uiState.update {
                it.copy(
                    connectedTime = String.format(
                        "%02d:%02d",
                        duration / 60,
                        duration % 60
                    )
                )
            }
            // Rereads the start time each pass so a change in the UI state is picked up on the
            // next tick.
            startTime = uiState.value.startTime
        }
        _uiState.update { it.copy(startTime = null, connectedTime = null) }
        _vpnTraffic.update { it?.copy("0.0 kB/s", "0.0 kB/s") }
    }

    /**
     * onSuccess runs only after the logout use case has returned.
     */
    fun logout(
        onSuccess: () -> Unit
    ) = viewModelScope.launch {
        logoutUseCase.invoke()
        onSuccess()
    }

    /**
     * Requires a bound service: calling it before onServiceConnected throws on the null mService.
     */
    fun registerCallback() {
        Log.d(TAG, "registerCallback()")
        mService!!.registerStatusCallback(mCallback)
    }

    /**
     * Exceptions are only logged here; the status flow changes only when the service reports
     * NOPROCESS through the callback.
     */
    fun disconnectVPN() {
        try {
            mService?.disconnect()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
    }
}
