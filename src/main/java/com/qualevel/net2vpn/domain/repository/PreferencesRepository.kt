package com.qualevel.net2vpn.domain.repository

import androidx.datastore.preferences.core.Preferences

interface PreferencesRepository {

/**
 * The value's type is bound to the key's type parameter, so a Key<Int> accepts only Int values.
 */
suspend fun <T> saveByKey(key: Preferences.Key<T>, value: T)

/**
 * Loads the value stored under the given key.
 */
suspend fun <T> loadByKey(key: Preferences.Key<T>): T?

/**
 * Removes a preference from the DataStore by its key.
 */
suspend fun <T> removeKey(key: Preferences.Key<T>)
}
