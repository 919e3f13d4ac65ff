/*
 * Forwards an event name and its parameter Bundle to Firebase Analytics, fetching the analytics
 * instance through the application context on every call.
 */
package com.jalnozo.bohdan.schultetable.services

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.jalnozo.bohdan.schultetable.ZenrinexApp

class FirebaseEventsLogger {

    fun logEvent(eventName: String, eventBundle: Bundle) {
        FirebaseAnalytics.getInstance(ZenrinexApp.getInstance().applicationContext)
                .logEvent(eventName, eventBundle)
    }

}
