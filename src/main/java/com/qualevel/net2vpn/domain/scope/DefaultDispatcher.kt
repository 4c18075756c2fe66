/*
 * Injection qualifier, kept at runtime, that selects the Dispatchers.Default binding.
 */
package com.qualevel.net2vpn.domain.scope

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDispatcher
