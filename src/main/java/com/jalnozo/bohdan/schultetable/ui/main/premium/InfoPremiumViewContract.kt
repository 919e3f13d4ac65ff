/*
 * Extends the base view with the stream of buy-premium taps.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

import com.jaltatec.demotemplate.base.mvi.BaseView
import io.reactivex.Observable

interface InfoPremiumViewContract : BaseView<InfoPremiumState> {
    fun buyPremiumIntent() : Observable<InfoPremiumIntents>
}
