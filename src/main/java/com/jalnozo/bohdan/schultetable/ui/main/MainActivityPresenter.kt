/*
 * Drives the main table screen by turning view clicks and toolbar actions into bus events or
 * screen launches, reacting to bus events by updating the view, and deciding when the results
 * screen may open. The constructor runs Dagger field injection, subscribes to the view's action
 * streams, starts loading an interstitial and a rewarded video ad, and checks whether table tips
 * should be shown. Both ads lead to the same place: a completed rewarded video or a closed
 * interstitial refreshes the access time in accessResultsManager and opens the results screen, and
 * each ad reloads itself after closing or failing. The isImmediateVideoStart flag lets a retry
 * from the internet-error dialog open the video as soon as loading ends. Finished sessions are
 * saved on the io scheduler together with the current settings.
 */
package com.jalnozo.bohdan.schultetable.ui.main

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Toast

import androidcomponents.jalnozo.com.androidcomponents.room.SessionResultEntity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableType
import com.jalnozo.bohdan.schultetable.services.AccessResultsManager
import com.jalnozo.bohdan.schultetable.services.FirebaseEvents
import com.jalnozo.bohdan.schultetable.services.FirebaseEventsLogger
import com.jalnozo.bohdan.schultetable.services.utils.AndroidShareHelper
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import com.jalnozo.bohdan.schultetable.services.utils.Tools
import com.jalnozo.bohdan.schultetable.ui.main.events.HandleVisibilityOfNextButtonEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnButtonNextClickEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnRefreshTableEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSearchValueChangedEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionFinishedStateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionInterruptedStateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnSessionTimeChangedEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenAdsEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenInfoPremiumEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenResultsEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.UpdateZenrinexTableStatusEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.UpdateSettingsEvent
import com.jalnozo.bohdan.schultetable.ui.main.help.HelpActivity
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenBlackWithRedModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenClassicalModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenHelpEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenLiteralModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenMenuEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenSettingsEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenWriteToDeveloperEvent
import com.jalnozo.bohdan.schultetable.ui.main.new_settings.NewSettingsActivity
import com.jalnozo.bohdan.schultetable.ui.main.premium.InfoPremiumActivity
import com.jalnozo.bohdan.schultetable.ui.main.session_results.ResultsActivity
import com.jalnozo.bohdan.schultetable.ui.main.write_to_developer.ReportActivity
import com.zenrinex.data.repository.SettingsRepositoryImpl
import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.usecases.PremiumModeUseCase
import com.zenrinex.domain.usecases.TipsUseCase
import com.squareup.otto.Subscribe

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import timber.log.Timber

/**
 * The activity serves as the context for ads, toasts and intents, as the source of string
 * resources, and as the owner of the event bus that the presenter posts to. The view supplies the
 * click streams and receives every display update.
 */
class MainActivityPresenter @Inject
constructor(private val activity: BaseActivity, internal val view: MainActivityContract.View) : MainActivityContract.Presenter {

    // Filled by component.inject(this) in init rather than by the constructor, so it stays unset
    // until that call. Every event handler that reads settings depends on it.
    @Inject
    lateinit var settingsRepository: SettingsRepositoryImpl

    @Inject
    lateinit var premiumModeUseCase: PremiumModeUseCase

    @Inject
    lateinit var tipsUseCase: TipsUseCase

    // Created here rather than injected. OpenResultsEvent checks its access window, and the
    // completed-video and closed-interstitial paths refresh that window.
    internal var accessResultsManager: AccessResultsManager = AccessResultsManager()

    // Assigned in initRewardedVideoAd. The listener is created lazily by getRewardedVideoListener
    // and kept here so that later calls reuse the same instance.
    private var rewardedVideoAd: RewardedVideoAd? = null
    private var rewardedVideoListener: RewardedVideoAdListener? = null

    private var intertestitialAd: InterstitialAd? = null
    // when set, the rewarded video is shown as soon as it finishes loading
    private var isImmediateVideoStart = false

    // Injection has to run first: tipsUseCase is lateinit and would throw if it were read before
    // inject(this). The interstitial is created before the rewarded video, so the interstitial
    // fallback already exists if the first video load fails.
    init {
        val component = DaggerUseCasesComponent.builder()
                .appComponent(ZenrinexApp.getInstance().appComponent)
                .build()
        component.inject(this)

        initActions()
        initIntertestialAd()
        initRewardedVideoAd()
        // The call sets no scheduler, so the result arrives on the thread the tips source emits
        // on. Tips are shown and then marked completed in a single step, and errors are only
        // printed.
        tipsUseCase.tipsRepo.shouldShowTipsForTable()
                .subscribe({shouldShowTips ->
                    if (shouldShowTips) {
                        view.showTips()
                        tipsUseCase.tipsRepo.completeTipsForTable()
                    }
                }, { throwable -> throwable.printStackTrace() })
    }

    private fun initRewardedVideoAd() {
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity)
        rewardedVideoAd?.setRewardedVideoAdListener(getRewardedVideoListener())
        loadRewardedVideo()
    }

    // Called from init, after a video closes, after a failed load, and from the internet dialog's
    // try-again action. The progress dialog appears only while a user is waiting, and the listener
    // hides it when loading succeeds or fails.
    private fun loadRewardedVideo() {
        if(isImmediateVideoStart) {
            view.showProgressDialog(true)
        }
        // addTestDevice marks requests from the listed device as test requests. Requests from any
        // other device are built the same way.
        val adRequest = AdRequest.Builder()
                .addTestDevice("A57C842CBD571CB5D15E1AA876FCD\u04322F4")
                .build()
        rewardedVideoAd?.isLoaded
        rewardedVideoAd?.loadAd(activity.getString(R.string.admob_access_results_ad_id), adRequest)
    }

    private fun getRewardedVideoListener(): RewardedVideoAdListener {
        // Builds the listener once and returns the cached instance afterwards, so the !! below
        // cannot fail after the assignment.
        if(rewardedVideoListener == null) {
            rewardedVideoListener = object : RewardedVideoAdListener {
                override fun onRewardedVideoAdLoaded() {
                    Log.i("Ads", "onRewardedVideoAdLoaded")
                    // When nobody is waiting, a finished load only leaves the video ready. It is
                    // shown later, when showRewardedVideoAd finds isLoaded true.
                    if(isImmediateVideoStart) {
                        isImmediateVideoStart = false
                        view.showProgressDialog(false)
                        showRewardedVideoAd()
                    }
                }

                override fun onRewardedVideoAdOpened() {
                    Log.i("Ads", "onRewardedVideoAdOpened")
                }

                override fun onRewardedVideoStarted() {
                    Log.i("Ads", "onRewardedVideoStarted")
                }

                // After a rewarded video is shown, a new load is started here so that the next
                // request has a fresh video ready.
                override fun onRewardedVideoAdClosed() {
                    Log.i("Ads", "onRewardedVideoAdClosed")
                    FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.VIDEO_AD_CLOSED, Bundle())
                    loadRewardedVideo()
                }

                // This callback only logs and records analytics. Access is granted in
                // onRewardedVideoCompleted instead, so the reward amount has no effect.
                override fun onRewarded(rewardItem: RewardItem) {
                    Log.i("Ads", "onRewarded")
                    Log.i("Ads", " --> rewarded items count " + rewardItem.amount)
                    FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.VIDEO_AD_REWARDED, Bundle())
                }

                override fun onRewardedVideoAdLeftApplication() {
                    Log.i("Ads", "onRewardedVideoAdLeftApplication")
                }

                // If the user is waiting, the flag is cleared, the progress dialog is hidden and
                // showRewardedVideoAd runs. The rewarded video is not loaded at this point, so it
                // falls back to the interstitial or the toast. The load is then retried in the
                // background.
                override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                    Log.i("Ads", "onRewardedVideoAdFailedToLoad")
                    FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.VIDEO_AD_FAILURE_TO_LOAD, Bundle())
                    if(isImmediateVideoStart) {
                        isImmediateVideoStart = false
                        view.showProgressDialog(false)
                        showRewardedVideoAd()
                    }
                    loadRewardedVideo()
                }

                // Finishing the video is what grants access: the access time is refreshed before
                // the results screen opens, so the next OpenResultsEvent passes the
                // isAccessEnabled check. The ad stays, so its close reloads the next video.
                override fun onRewardedVideoCompleted() {
                    accessResultsManager.refreshAccessTime()
                    openResultsScreen()
                }
            }
        }
        return rewardedVideoListener!!
    }

    // Builds a new listener on each call. The shown code calls this only from initIntertestialAd,
    // which attaches it once.
    private fun getIntertestitialAdListener(): AdListener {
        return object : AdListener() {
            override fun onAdLoaded() {
                Log.i("Ads", "onAdLoaded")
            }

            override fun onAdFailedToLoad(errorCode: Int) {
                Log.i("Ads", "onAdFailedToLoad")
                FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.INTERSTITIAL_AD_FAILURE_TO_LOAD, Bundle())
                // A failed load is followed at once by another load, so the fallback keeps trying
                // to become ready.
                loadIntertestitialAd()
            }

            override fun onAdOpened() {
                Log.i("Ads", "onAdOpened")
            }

            override fun onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication")
            }

            /**
             * Closing the interstitial is treated like finishing the video. It reloads the ad for
             * the next fallback, then refreshes the access time and opens the results screen,
             * however long the ad stayed open.
             */
            override fun onAdClosed() {
                Log.i("Ads", "onAdClosed")
                FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.INTERSTITIAL_AD_CLOSED, Bundle())
                loadIntertestitialAd()

                accessResultsManager.refreshAccessTime()
                openResultsScreen()
            }
        }
    }

    // Checks in this order: no internet shows the error dialog; a loaded rewarded video is shown;
    // otherwise a loaded interstitial is shown; otherwise a toast appears. For example, an offline
    // user who taps watch video sees the dialog, and TRY_AGAIN reloads with the flag set. When the
    // load ends, the listener calls this method again, which shows the dialog once more if the
    // device is still offline. If rewardedVideoAd is null, nothing is shown.
    internal fun showRewardedVideoAd() {

        if(!Tools.isInternetAvailable()) {
            view.showInternetErrorDialogWhileLoadingAdVideo()
                    .subscribe { dialog ->
                        FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.INTERNET_ERROR_WHILE_LOADING_ADS, Bundle())
                        // Dialog actions other than TRY_AGAIN do nothing, and the analytics event
                        // is logged for every dialog result.
                        when (dialog) {
                            MainActivityContract.DialogActions.InternetErrorDialog.TRY_AGAIN_ACTION -> {
                                // The flag is set before the load so that loadRewardedVideo shows
                                // the progress dialog and the listener opens the video when
                                // loading succeeds or fails.
                                isImmediateVideoStart = true
                                loadRewardedVideo()
                            }
                            else -> {}
                        }
                    }
            return
        }

        if(rewardedVideoAd != null) {
            if(rewardedVideoAd?.isLoaded == true) {
                rewardedVideoAd?.show()
                FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.DISPLAYIING_VIDEO_AD, Bundle())
            } else {
                // fall back to the interstitial ad when the rewarded video isn't ready
                if(intertestitialAd?.isLoaded == true) {
                    FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.DISPLAYING_INTERSTITIAL_AD, Bundle())
                    intertestitialAd?.show()
                } else {
                    // On this path no access is granted and the results screen stays closed, so
                    // the user has to request it again.
                    Toast.makeText(activity, activity.getString(R.string.message_reward_ad_is_not_loaded),
                            Toast.LENGTH_LONG).show()
                    FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.ADS_FOR_RESULTS_DIDNT_LOADED, Bundle())
                }
            }
        }
    }

    // The rewarded video ad is released with the screen.
    override fun onDestroy() {
        rewardedVideoAd?.destroy(activity)
    }

    // The unit id and listener are set before the first load so that the load's success or failure
    // reaches the listener.
    private fun initIntertestialAd() {
        intertestitialAd = InterstitialAd(activity)
        intertestitialAd?.adUnitId = activity.getString(R.string.admob_interstitial_ad_id)
        intertestitialAd?.adListener = getIntertestitialAdListener()
        loadIntertestitialAd()
    }

    private fun loadIntertestitialAd() {
        intertestitialAd?.loadAd(AdRequest.Builder().build())
    }

    // The next button starts hidden. The settings events later show it according to
    // untouchableMode. The first three streams may be null and are then skipped, while the toolbar
    // stream is always subscribed.
    override fun initActions() {
        view.handleButtonNextVisibility(false)

        view.onMenuBurgerClick()?.subscribe { onNext -> handleOnMenuIconClick() }
        view.onRefreshClick()?.subscribe { onNext -> handleOnRefreshClick() }
        view.onButtonNextClick()?.subscribe { onNext -> onButtonNextClick() }
        // The toolbar drawer and refresh actions go through the same handlers as the burger and
        // refresh buttons, so both paths post the same events.
        view.getToolbarActionsObservable().subscribe { action ->
            when (action) {
                MainActivity.ToolbarActions.OPEN_DRAWER -> handleOnMenuIconClick()
                MainActivity.ToolbarActions.REFRESH_TABLE -> handleOnRefreshClick()
                MainActivity.ToolbarActions.OPEN_SETTINGS -> openSettingsScreen()
                MainActivity.ToolbarActions.SHARE -> handleOnShareIconClick()
            }
        }
    }

    // Only posts on the activity bus. Opening the drawer is left to whichever subscriber handles
    // OpenMenuEvent.
    private fun handleOnMenuIconClick() {
        activity.getActivityBus().post(OpenMenuEvent())
    }

    private fun handleOnRefreshClick() {
        activity.getActivityBus().post(OnRefreshTableEvent())
    }

    // Shares the app's store link from a string resource under a localized dialog title.
    private fun handleOnShareIconClick() {
        AndroidShareHelper.newBuilder()
                .withContext(activity)
                .setShareDialogTitle(activity.getString(R.string.sharing_title))
                .setShareText(activity.getString(R.string.google_play_app_link))
                .build()
                .share()
    }

    private fun onButtonNextClick() {
        // An exception raised while posting is printed and swallowed, so a failing bus subscriber
        // cannot end the click subscription, which has no error handler.
        try {
            activity.getActivityBus().post(OnButtonNextClickEvent())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Saves one finished session together with the settings that were active when the row is
    // built. The work runs on the io scheduler, and the result is ignored.
    private fun addResultToDB(time: Long, tableType: ZenrinexTableType) {
        // These keys are stored in the result row as they are. There is no else branch, so a new
        // ZenrinexTableType value would fail this exhaustive when until it is mapped here.
        var tableTypeStr = ""
        when(tableType) {
            ZenrinexTableType.CLASSICAL -> tableTypeStr = "table_type_classical"
            ZenrinexTableType.LITERAL -> tableTypeStr = "table_type_literal"
            ZenrinexTableType.BLACK_WITH_RED -> tableTypeStr = "table_type_black_with_red"
        }

        // Every setting must be non-null when the callable runs, because each value is unwrapped
        // with !! when the entity is built.
        Single
                .fromCallable {
                    val tableSize = settingsRepository.gridSize.getValue()
                    val itemValueColorEnabled = settingsRepository.itemValueColorEnabled.getValue()
                    val itemBackgroundColorEnabled = settingsRepository.itemBackgroundColorEnabled.getValue()
                    val shuffleOnTouch = settingsRepository.shuffleOnTouch
                            .getValue()
                    val untouchableMode = settingsRepository.untouchableMode
                            .getValue()
                    // The timestamp is taken on the io thread when the row is built. The time
                    // argument is the session time carried by the finished event.
                    val currentTimestamp = DateAndTimeUtils.getCurrentDateTimestamp()
                    val itemSize = settingsRepository.itemSize
                            .getValue()
                    val hideElementAfterFinding = settingsRepository.hideElementAfterFinding
                            .getValue()
                    val itemRotateAnimation = settingsRepository.itemRotateAnimation
                            .getValue()
                    val itemZoomAnimation = settingsRepository.itemZoomAnimation
                            .getValue()
                    val itemFadeAnimation = settingsRepository.itemFadeAnimation
                            .getValue()

                    val state = SessionResultEntity(time,
                            currentTimestamp, tableTypeStr, tableSize!!, itemValueColorEnabled!!,
                            itemBackgroundColorEnabled!!, shuffleOnTouch!!, untouchableMode!!, itemSize!!,
                            hideElementAfterFinding!!, itemRotateAnimation!!, itemZoomAnimation!!,
                            itemFadeAnimation!!)

                    // If getAppDatabase returns null, the insert is skipped silently and the
                    // callable still returns true.
                    ZenrinexApp.getAppDatabase()?.sessionResultsDao?.insertSessionResult(state)

                    return@fromCallable true
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result -> })
    }

    // Shows or hides the next button directly from the untouchableMode setting, which must be
    // non-null.
    @Subscribe
    fun onEvent(event: HandleVisibilityOfNextButtonEvent) {
        val untouchableMode = settingsRepository.untouchableMode.getValue()
        view.handleButtonNextVisibility(untouchableMode!!)
    }

    @Subscribe
    fun onEvent(onSessionTimeChangedEvent: OnSessionTimeChangedEvent) {
        // Each time change re-reads both display settings. The current displayTimeMilliseconds
        // value controls the format, and displayTime is passed unchanged to hideTime, so settings
        // changes take effect on the next tick.
        val timeInMillis = onSessionTimeChangedEvent.time
        val displayTimeMilliseconds = settingsRepository.displayTimeMilliseconds.getValue()
        view.setSessionTimeValue(timeInMillis, displayTimeMilliseconds!!)
        val displayTime = settingsRepository.displayTime.getValue()
        view.hideTime(displayTime!!)
    }

    @Subscribe
    fun onEvent(onSearchValueChangedEvent: OnSearchValueChangedEvent) {
        view.setSearchValue(onSearchValueChangedEvent.searchVal)
    }

    // The view is cleared and the result dialog shown first. The database save is asynchronous, so
    // the dialog does not wait for it.
    @Subscribe
    fun onEvent(onFinishedStateEvent: OnSessionFinishedStateEvent) {
        view.initEmptyValuesState()
        val displayTimeMilliseconds = settingsRepository.displayTimeMilliseconds.getValue()
        view.showResultDialog(onFinishedStateEvent.time, displayTimeMilliseconds!!)

        addResultToDB(onFinishedStateEvent.time, onFinishedStateEvent.tableType)
    }

    // An interrupted session only clears the displayed values, and nothing is saved.
    @Subscribe
    fun onEvent(onSessionInterruptedStateEvent: OnSessionInterruptedStateEvent) {
        view.initEmptyValuesState()
    }

    // This handler and the two below follow one pattern: set the toolbar title for the chosen mode
    // and log an analytics event for that table type.
    @Subscribe
    fun onEvent(openClassicalModeEvent: OpenClassicalModeEvent) {
        Timber.i("OpenClassicalModeEvent")
        view.setToolbarTitle(activity.getString(R.string.title_classical_table))
        FirebaseEventsLogger().logEvent(FirebaseEvents.Tables.OPEN_CLASSICAL_TABLE, Bundle())
    }

    @Subscribe
    fun onEvent(openLiteralModeEvent: OpenLiteralModeEvent) {
        Timber.i("OpenLiteralModeEvent")
        view.setToolbarTitle(activity.getString(R.string.title_literal_table))
        FirebaseEventsLogger().logEvent(FirebaseEvents.Tables.OPEN_LITERAL_TABLE, Bundle())
    }

    @Subscribe
    fun onEvent(openBlackWithRedModeEvent: OpenBlackWithRedModeEvent) {
        Timber.i("OpenBlackWithRedModeEvent")
        view.setToolbarTitle(activity.getString(R.string.title_black_with_red_table))
        FirebaseEventsLogger().logEvent(FirebaseEvents.Tables.OPEN_BLACK_WTIH_RED_TABLE, Bundle())
    }

    @Subscribe
    fun onEvent(openHelpEvent: OpenHelpEvent) {
        activity.startActivity(Intent(activity, HelpActivity::class.java))
    }

    @Subscribe
    fun onEvent(openSettingsEvent: OpenSettingsEvent) {
        openSettingsScreen()
    }

    // Started for a result with SETTINGS_REQUEST_CODE so the activity can react when settings
    // closes. Both the toolbar action and OpenSettingsEvent arrive here.
    private fun openSettingsScreen() {
        activity.startActivityForResult(Intent(activity, NewSettingsActivity::class.java),
                MainActivity.Constants.SETTINGS_REQUEST_CODE)
    }

    // Premium ACTIVE opens the results screen directly. In any other state, results open only
    // while accessResultsManager reports access. Otherwise the request is logged and the access
    // dialog offers a video or premium. For example, a non-premium user whose access window has
    // lapsed picks WATCH_VIDEO_ACTION, and the results screen opens only after the video completes
    // or the interstitial closes.
    @Subscribe
    fun onEvent(event: OpenResultsEvent) {
        premiumModeUseCase.getPremiumModeState().subscribe { premiumModeStateEnum ->
            when(premiumModeStateEnum) {
                PremiumModeStateEnum.ACTIVE -> openResultsScreen()
                else -> {
                    if (accessResultsManager.isAccessEnabled()) {
                        openResultsScreen()
                    }
                    else {
                        FirebaseEventsLogger().logEvent(FirebaseEvents.Ads.REQUESTING_ACCESS_FOR_RESULTS, Bundle())

                        view.showAccessResultsDialog()
                                .subscribe { dialog ->
                                    when (dialog) {
                                        // The when has no else branch, so any other dialog result,
                                        // such as a dismissal, does nothing.
                                        MainActivityContract.DialogActions.AccessResultsDialog.WATCH_VIDEO_ACTION ->
                                            showRewardedVideoAd()
                                        MainActivityContract.DialogActions.AccessResultsDialog.GET_PREMIUM ->
                                            handleGetPremium()
                                    }
                                }
                    }
                }
            }
        }
    }

    // Only opens the premium info screen. It shares that step with OpenInfoPremiumEvent.
    internal fun handleGetPremium() {
        openPremiumModeInfoScreen()
    }

    internal fun openResultsScreen() {
        activity.startActivity(Intent(activity, ResultsActivity::class.java))
    }

    @Subscribe
    fun onEvent(openWriteToDeveloperEvent: OpenWriteToDeveloperEvent) {
        activity.startActivity(Intent(activity, ReportActivity::class.java))
    }

    // Re-applies the next button and the timer visibility after the settings change, reading both
    // values again from the repository.
    @Subscribe
    fun onEvent(updateSettingsEvent: UpdateSettingsEvent) {
        val untouchableMode = settingsRepository.untouchableMode.getValue()
        view.handleButtonNextVisibility(untouchableMode!!)

        val displayTime = settingsRepository.displayTime.getValue()
        view.hideTime(displayTime!!)
    }

    @Subscribe
    fun onEvent(openInfoPremiumEvent: OpenInfoPremiumEvent) {
        openPremiumModeInfoScreen()
    }

    private fun openPremiumModeInfoScreen() {
        activity.startActivity(Intent(activity, InfoPremiumActivity::class.java))
    }

    // Sets the toolbar title to match the current table type, and a null type leaves the title
    // unchanged. Unlike the mode-open events, no analytics event is logged here.
    @Subscribe
    fun onEvent(updateZenrinexTableStatusEvent: UpdateZenrinexTableStatusEvent) {
        val zenrinexTableType = updateZenrinexTableStatusEvent.zenrinexTableType
        when(zenrinexTableType) {
            ZenrinexTableType.CLASSICAL -> view.setToolbarTitle(activity.getString(R.string.title_classical_table))
            ZenrinexTableType.LITERAL -> view.setToolbarTitle(activity.getString(R.string.title_literal_table))
            ZenrinexTableType.BLACK_WITH_RED -> view.setToolbarTitle(activity.getString(R.string.title_black_with_red_table))
            null -> {}
        }
    }

    @Subscribe
    fun onEvent(opneAdsEvent: OpenAdsEvent) {

    }
}
