/*
 * Hilt module giving the app one Room database and one preferences DataStore, both built from the
 * application context and shared as singletons.
 */
package com.qualevel.net2vpn.domain.database

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

// Preferences 데이터 저장을 위한 키
internal const val VPN_PREFERENCES = "vpn_preferences"

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The database file is named net2vpn.db under the app's database directory.
     */
    @Singleton
    @Provides
    fun appDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "net2vpn.db").build()

    /**
     * Singleton scope keeps one DataStore per file, since DataStore forbids two active instances
     * on the same file in one process.
     */
    @Singleton
    @Provides
    fun preferencesDataStore(@ApplicationContext context: Context): DataStore<Preferences> =
        PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(VPN_PREFERENCES) }
}
