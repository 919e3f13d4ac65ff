/*
 * Contract for a view that draws each STATE value passed to render.
 */
package com.jaltatec.demotemplate.base.mvi

interface BaseView<STATE> {
    fun render(state: STATE)
}
