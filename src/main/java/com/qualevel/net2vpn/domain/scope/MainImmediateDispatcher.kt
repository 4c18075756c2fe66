/*
 * Injection qualifier with binary retention: stored in class files, but invisible to reflection.
 */
package com.qualevel.net2vpn.domain.scope

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainImmediateDispatcher
