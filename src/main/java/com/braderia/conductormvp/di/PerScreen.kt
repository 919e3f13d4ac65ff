/*
 * Declares a javax.inject scope annotation, retained at runtime, named PerScreen.
 */
package com.braderia.conductormvp.di

import javax.inject.Scope

import kotlin.annotation.AnnotationRetention

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class PerScreen
