/*
 * Launches in the caller's scope on the IO dispatcher, fetches a user through the blocking
 * getHello call, reports it by callback, then inserts any non-null user into the database.
 */
package com.qualevel.net2vpn.domain.usecase

import com.qualevel.net2vpn.domain.api.RetrofitAPI
import com.qualevel.net2vpn.domain.database.AppDatabase
import com.qualevel.net2vpn.domain.user.User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadAndSaveUserUseCase (private val api: RetrofitAPI, private val database: AppDatabase) {

    operator fun invoke(scope: CoroutineScope, onSuccess: (User) -> Unit, onError: () -> Unit) {
        scope.launch(Dispatchers.IO) {
            val body = api.getHello().execute().body()
            // Both callbacks run on an IO thread, before the insert.
            if (body != null) onSuccess(body) else onError()
            body?.let { database.userDao().insertAll(it) }
        }
    }

}
