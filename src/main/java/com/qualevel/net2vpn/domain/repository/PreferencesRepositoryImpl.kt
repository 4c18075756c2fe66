/*
 * Stores, reads and removes single typed values in a Preferences DataStore, moving each call onto
 * the injected dispatcher (Dispatchers.IO by default). Saves and removals run inside an edit
 * transaction, while loads read one snapshot of the data flow.
 */
package com.qualevel.net2vpn.domain.repository

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.qualevel.net2vpn.domain.scope.IoDispatcher

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PreferencesRepositoryImpl @Inject constructor(
	@param:IoDispatcher private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
	private val datastore: DataStore<Preferences>,
) : PreferencesRepository {
	override suspend fun <T> saveByKey(
		key: Preferences.Key<T>,
		value: T,
	) = withContext(ioDispatcher) {
		datastore.edit { prefs -> prefs[key] = value }
		// Returning Unit discards the Preferences that edit returns, so the call yields Unit.
		Unit
	}

	override suspend fun <T> loadByKey(key: Preferences.Key<T>): T? = withContext(ioDispatcher) {
		// first() takes the current snapshot and stops collecting, and a key that is absent gives
		// null.
		datastore.data
			.map { prefs -> prefs[key] }
			.first()
	}

	override suspend fun <T> removeKey(key: Preferences.Key<T>) = withContext(ioDispatcher) {
		datastore.edit { prefs -> prefs.remove(key) }
		Unit
	}
}
