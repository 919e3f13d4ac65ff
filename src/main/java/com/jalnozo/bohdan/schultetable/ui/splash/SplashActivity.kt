/*
 * Opens CheckActivity as soon as it is created and finishes itself, so pressing back from
 * CheckActivity does not return here.
 */
package com.jalnozo.bohdan.schultetable.ui.splash

import android.content.Intent
import android.os.Bundle
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.ui.check_all.CheckActivity

class SplashActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        startActivity(Intent(this, CheckActivity::class.java))
        finish()
    }
}
