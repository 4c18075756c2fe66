package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.api.RetrofitAPI
import com.qualevel.net2vpn.domain.model.response.ServerResponse
import javax.inject.Inject

class LoadServersUseCase @Inject constructor(private val api: RetrofitAPI) {

    operator fun invoke(
        onSuccess: (List<ServerResponse>) -> Unit,
        onError: () -> Unit
    ) {
        // execute() blocks the calling thread; a failed response, a null body or a thrown
        // exception calls onError.
        try {
            val response = api.getServers().execute()
            val body = response.body()
            if (response.isSuccessful && body != null) onSuccess(body) else onError()
        } catch (e: Exception) {
            onError()
        }
    }
}
