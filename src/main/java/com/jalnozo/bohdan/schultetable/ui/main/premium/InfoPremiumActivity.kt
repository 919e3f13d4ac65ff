/*
 * Shows the premium offer screen and links it to InfoPremiumVM in a model-view-intent loop. Taps
 * on the get-premium button become BuyPremiumIntent values. The view model answers either by
 * calling render with an InfoPremiumState or by invoking finishCallback to close the screen. The
 * view model is injected in onCreate, bound in onStart and unbound in onStop.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.jakewharton.rxbinding2.view.RxView
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import io.reactivex.Observable
import javax.inject.Inject

class InfoPremiumActivity : AppCompatActivity(), InfoPremiumViewContract {

    @Inject
    lateinit var viewModel : InfoPremiumVM

    override fun render(state: InfoPremiumState) {
        showLoader(state.isLoading)
        showError(state.errorMessage)
    }

    /**
     * Each call builds a new click stream for the button, and the view model subscribes to it
     * again on every bind.
     */
    override fun buyPremiumIntent(): Observable<InfoPremiumIntents> =
            RxView.clicks(findViewById<AppCompatButton>(R.id.btn_get_premium))
                    .map {
                        InfoPremiumIntents.BuyPremiumIntent()
                    }

    /**
     * While loading, INVISIBLE keeps the content's layout space. When hidden, the spinner is GONE
     * and takes no space.
     */
    fun showLoader(show: Boolean) {
        if (show) {
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.VISIBLE
            findViewById<ScrollView>(R.id.ui_container).visibility = View.INVISIBLE
        } else {
            findViewById<ProgressBar>(R.id.progress_circular).visibility = View.GONE
            findViewById<ScrollView>(R.id.ui_container).visibility = View.VISIBLE
        }
    }

    /**
     * A null message shows nothing, and a non-null one raises a long Toast on every render that
     * carries it.
     */
    private fun showError(errorMessage: String?) {
        if (errorMessage != null) {
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info_premium)
        initToolbar()
        // Injection must run before viewModel is used below, because reading the lateinit field
        // earlier throws UninitializedPropertyAccessException.
        DaggerUseCasesComponent.builder()
                .appComponent(ZenrinexApp.getInstance().appComponent)
                .build()
                .inject(this)

        viewModel.finishCallback = {
            this.finish()
        }

    }

    override fun onStart() {
        super.onStart()
        viewModel.bind(this)
    }

    override fun onStop() {
        viewModel.unbindAll()
        super.onStop()
    }

    fun initToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
            toolbar.title = this@InfoPremiumActivity.resources.getString(R.string.nav_item_get_premium)
            toolbar.setNavigationIcon(R.drawable.ic_back_white_24dp)
            // The !! relies on the icon set just above, and SRC_ATOP tints it white.
            toolbar.navigationIcon!!.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }
}
