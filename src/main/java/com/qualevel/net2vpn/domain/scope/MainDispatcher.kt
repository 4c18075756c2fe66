/*
 * Injection qualifier, kept at runtime, that selects the Dispatchers.Main binding.
 */
package com.qualevel.net2vpn.domain.scope

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainDispatcher
