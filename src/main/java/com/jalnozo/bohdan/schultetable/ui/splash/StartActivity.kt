/*
 * Does the same hand-off as the splash screen but extends AppCompatActivity instead of
 * BaseActivity: it starts CheckActivity and finishes at once.
 */
package com.jalnozo.bohdan.schultetable.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity

class StartActivity: AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, CheckActivity::class.java))
        finish()
    }
}
