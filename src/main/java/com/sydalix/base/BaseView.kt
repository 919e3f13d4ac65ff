/*
 * Base view that shows long toasts and switches view visibility through the Context passed to its
 * constructor.
 */
package com.sydalix.base

import android.content.Context
import android.view.View
import android.widget.Toast

abstract class BaseView(private val context: Context) : BaseViewContract {
    override fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
    }

    override val viewContext: Context get() = context

    /**
     * INVISIBLE hides the view but keeps its layout space. goneView below also removes the space.
     */
    protected fun hideView(view: View) {
        view.visibility = View.INVISIBLE
    }

    protected fun displayView(view: View) {
        view.visibility = View.VISIBLE
    }

    protected fun goneView(view: View) {
        view.visibility = View.GONE
    }
}
