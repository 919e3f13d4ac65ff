/*
 * Turns buy-premium taps into a purchase flow and reports the outcome to InfoPremiumActivity. Each
 * tap first reads the current premium state. If premium is already active, the result is Success
 * at once; otherwise buyPremiumMode runs and its outcome is mapped to Success or Failure. Every
 * result from that chain calls finishCallback, while a failed state read renders an error instead.
 * A separate state stream from the base class is rendered through render and registered with
 * registerDisposable.
 */
package com.jalnozo.bohdan.schultetable.ui.main.premium

import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.services.MakePurchaseResult
import com.zenrinex.domain.usecases.PremiumModeUseCase
import com.jaltatec.demotemplate.base.mvi.BaseViewModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class InfoPremiumVM @Inject constructor(val premiumModeUsecase: PremiumModeUseCase) : BaseViewModel<InfoPremiumActivity, InfoPremiumState, InfoPremiumResults>() {

    /**
     * Defaults to a no-op, so a result that arrives before the activity sets it has no effect.
     */
    var finishCallback: () -> Unit = {}

    /**
     * Kept past unbindAll, since the purchase runs in other activities while this screen is
     * stopped; the next bind disposes it.
     */
    private var buyDisposable: Disposable? = null

    override fun bind(view: InfoPremiumActivity) {
        buyDisposable?.dispose()
        buyDisposable = view.buyPremiumIntent()
                .flatMap { premiumModeUsecase.getPremiumModeState() }
                .flatMap({ premiumState ->
                    when (premiumState) {
                        PremiumModeStateEnum.ACTIVE -> {
                            Observable.just(InfoPremiumResults.BuyPremiumModeTask.Success())
                        }
                        else -> {
                            // Any purchase result other than Success is cast to Error, and its
                            // throwable message is used, or "Error" when that message is null.
                            // onErrorReturn turns errors from the purchase or from this mapping
                            // into a Failure, so only a failing state read reaches the error
                            // handler below.
                            premiumModeUsecase.buyPremiumMode()
                                    .map {
                                        var result: InfoPremiumResults.BuyPremiumModeTask = InfoPremiumResults.BuyPremiumModeTask.Failure("Error")
                                        if (it is MakePurchaseResult.Success)
                                            result = InfoPremiumResults.BuyPremiumModeTask.Success()
                                        else
                                            result = InfoPremiumResults.BuyPremiumModeTask.Failure((it as MakePurchaseResult.Error).throwable.message
                                                    ?: "Error")

                                        result
                                    }.onErrorReturn { InfoPremiumResults.BuyPremiumModeTask.Failure(it.localizedMessage ?: "Error") }
                        }
                    }
                })
                .subscribe({
                    finishCallback()
                }, {
                    // Reading the premium state failed: the screen stays and shows the error.
                    view.render(InfoPremiumState(false, it.localizedMessage ?: "Error"))
                })

        registerDisposable(createStateObservable(emptyList(), InfoPremiumState(false))
                .subscribe({
                    view.render(it)
                }, {
                    it.printStackTrace()
                }))
    }

    /**
     * Status-check results and any other case return previousState unchanged.
     */
    override fun reduce(previousState: InfoPremiumState,
                        result: InfoPremiumResults): InfoPremiumState {
        return when (result) {
            is InfoPremiumResults.BuyPremiumModeTask.InProgress ->
                previousState.copy(isLoading = true)
            is InfoPremiumResults.BuyPremiumModeTask.Success ->
                previousState.copy(isLoading = false)
            is InfoPremiumResults.BuyPremiumModeTask.Failure ->
                previousState.copy(isLoading = false, errorMessage = result.errorMessage)
            else -> previousState
        }
    }
}
