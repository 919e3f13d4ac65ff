/*
 * Contract giving views a Context and a toast method.
 */
package com.sydalix.base

import android.content.Context

interface BaseViewContract {
    val viewContext: Context

    fun showToast(message: String)
}
