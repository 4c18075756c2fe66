/*
 * Binds both repository interfaces to their implementations in the app-wide singleton component,
 * so every injection point shares one instance of each.
 */
package com.qualevel.net2vpn.domain.repository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {
	@Singleton
	@Binds
	abstract fun bindUserRepository(userRepositoryImpl: UserRepositoryImpl): UserRepository

	@Singleton
	@Binds
	abstract fun bindPreferencesRepository(preferencesRepositoryImpl: PreferencesRepositoryImpl): PreferencesRepository
}
