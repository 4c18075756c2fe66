/*
 * Provides the kotlinx coroutine dispatchers as app-wide Hilt bindings, with Default, IO and Main
 * each under its own qualifier so an injection site chooses one by annotation.
 */
package com.qualevel.net2vpn.domain.scope

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.Provides
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object CoroutinesScopeModule {

    @Provides
    @DefaultDispatcher
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @IoDispatcher
    fun providesIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @MainDispatcher
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main

    /**
     * Having no qualifier, this is the binding a plain, unannotated CoroutineDispatcher injection
     * receives.
     */
    @Provides
    fun providesMainImmediateDispatcher() : CoroutineDispatcher = Dispatchers.Main.immediate
}
