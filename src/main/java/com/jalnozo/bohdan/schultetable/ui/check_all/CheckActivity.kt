/*
 * Startup screen that injects its use case, asks for the premium mode state and then opens
 * MainActivity whatever the outcome, closing itself half a second later. Both the success and the
 * error callback take the same path, so a failed check still leads to the main screen.
 */
package com.jalnozo.bohdan.schultetable.ui.check_all

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.ui.main.MainActivity
import com.zenrinex.domain.usecases.PremiumModeUseCase
import javax.inject.Inject

//Checks if premium is purchased
class CheckActivity : AppCompatActivity() {

    @Inject
    lateinit var premiumModeUseCase: PremiumModeUseCase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check)

        val intent = Intent(this, MainActivity::class.java)

        // Injection has to run before the subscribe below, because premiumModeUseCase is a
        // lateinit field and reading it earlier throws.
        DaggerUseCasesComponent.builder()
            .appComponent(ZenrinexApp.getInstance().appComponent)
            .build()
            .inject(this)

        premiumModeUseCase.getPremiumModeState().subscribe({
            startActivity(intent)
            finishDelayed()
        }, {
            it.printStackTrace()
            startActivity(intent)
            finishDelayed()
        })
    }

    private fun finishDelayed() {
        // finish() runs 500 ms after this call, so MainActivity has already been started when this
        // screen closes.
        Handler().postDelayed({ finish() }, 500)
    }
}
