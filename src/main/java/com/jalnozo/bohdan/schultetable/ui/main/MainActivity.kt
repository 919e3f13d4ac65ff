/*
 * Main screen that hosts ZenrinexTableFragment, the navigation drawer and a presenter, all tied
 * together by the shared activityBus. onCreate registers the activity on the bus first. It then
 * builds the view and presenter, attaches or recovers the table fragment, and registers the
 * presenter and drawer menu on the same bus. Last, it fetches Firebase Remote Config to decide
 * whether to offer an update. Events cross the bus in several directions: ShowMenuItemEvent goes
 * to the drawer, UpdateSettingsEvent is posted after the settings screen returns, and
 * GetUpdateEvent comes back here to open the store. A screen-dim wake lock is taken on each
 * onResume and released in onPause, onStop and onDestroy.
 */
package com.jalnozo.bohdan.schultetable.ui.main

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Configuration
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jalnozo.bohdan.schultetable.Consts
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.services.utils.Tools
import com.jalnozo.bohdan.schultetable.ui.main.events.GetUpdateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.ShowMenuItemEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.UpdateSettingsEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.MenuItemsEnum
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.SlideDrawerMenu
import com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment.ZenrinexTableFragment
import com.squareup.otto.Subscribe
import timber.log.Timber

class MainActivity : BaseActivity() {


    /**
     * Assigned in init(); onDestroy calls presenter.onDestroy(), so init() must have run before
     * the activity is destroyed.
     */
    private lateinit var presenter: MainActivityContract.Presenter


    private lateinit var sliderMenu: SlideDrawerMenu
    /**
     * After recreation this points to the fragment the manager restored; on a first start it
     * points to a freshly created one.
     */
    private var tableFragment: ZenrinexTableFragment? = null

    private var view: MainActivityContract.View? = null
    /**
     * Replaced by a newly created lock on every onResume.
     */
    internal var wakeLock: PowerManager.WakeLock? = null

    /**
     * Enum for any possible fragment methods that user can access by using toolbar
     */
    enum class ToolbarActions {
        OPEN_DRAWER,
        REFRESH_TABLE,
        OPEN_SETTINGS,
        SHARE
    }

    private var toolbarTitle = ""
    private val TOOLBAR_TITLE_KEY = "toolbar_key"
    private val FRAGMENT_CONTAINER_ID = R.id.fragment_container

    object Constants {
        /**
         * Any activity result with this request code makes onActivityResult post
         * UpdateSettingsEvent.
         */
        val SETTINGS_REQUEST_CODE = 1111
        /**
         * The same tag is used to add the fragment and to find it again after recreation, so both
         * uses must match.
         */
        val ZENRINEX_TABLE_FRAGMENT_TAG = "zenrinex_table_fragment_tag"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registering here lets GetUpdateEvent reach onEvent below.
        activityBus.register(this)

        handleStatusbarVisibility()
        init()
        // Runs after init(), so the drawer menu is already on the bus when the fetch callback
        // posts ShowMenuItemEvent.
        checkUpdates()
    }

    // Check updates
    private fun checkUpdates() {
        try {
            // fetch() is asynchronous: the try/catch only covers starting the fetch and adding
            // listeners, not code inside the callbacks.
            val reference = FirebaseRemoteConfig.getInstance().fetch()
            reference.addOnCompleteListener {
                if (it.isSuccessful) {
                    val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                    Timber.d("Current version code : $versionCode")

                    // A missing or non-numeric value becomes 0 through toLongOrNull below, so the
                    // "newer version" branch cannot match.
                    val newestVersionCode =
                        FirebaseRemoteConfig.getInstance()
                            .getString(Consts.FirebaseRemoteConfigs.NEWEST_VERSION_CODE) ?: "0"
                    val isNeedHardUpdate =
                        FirebaseRemoteConfig.getInstance()
                            .getBoolean(Consts.FirebaseRemoteConfigs.IS_NEED_HARD_UPDATE)
                    // An unparseable value falls back to 0, which can't exceed the installed
                    // version code.
                    val minAvailableVersion = FirebaseRemoteConfig.getInstance()
                        .getString(Consts.FirebaseRemoteConfigs.MIN_SUPPORTED_VERSION)?.toLongOrNull() ?: 0L
                    // The first matching branch wins. With installed code 10 and minimum 12, the
                    // hard-update path runs even if the newest code is 15. With minimum 8 and
                    // newest 11, only the menu item is shown. With minimum 8 and newest 10, the
                    // else branch runs.
                    when {
                        minAvailableVersion > versionCode -> {
                            Timber.d("Showing dialog for hard update")
                            // The dialog needs a connection, but the GET_UPDATE menu item is
                            // posted either way.
                            if (Tools.isInternetAvailable()) showDialogForHardUpdate(isNeedHardUpdate)
                            activityBus.post(
                                ShowMenuItemEvent(
                                    MenuItemsEnum.GET_UPDATE
                                )
                            )
                        }

                        (newestVersionCode.toLongOrNull() ?: 0L) > versionCode -> {
                            Timber.d("Need to update the from $versionCode to $newestVersionCode")
                            activityBus.post(ShowMenuItemEvent(MenuItemsEnum.GET_UPDATE))
                        }

                        else -> {
                            // Reached both when the installed version is current and when the
                            // config values are missing or unparseable.
                            Timber.d("Version code from Firebase is null or empty")
                        }
                    }

                    // Makes the fetched values the active ones for later reads.
                    FirebaseRemoteConfig.getInstance().activateFetched()
                } else
                    Timber.d("Failed to fetch date from Firebase")
            }

            // A cancelled fetch only logs; no menu item is shown.
            reference.addOnCanceledListener { Timber.d("Firebase fetch request is canceled") }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * When isNeedHardUpdate is true, the dialog has no "later" button and can't be cancelled,
     * leaving only the update button that opens the store.
     */
    private fun showDialogForHardUpdate(isNeedHardUpdate: Boolean) {
        val dialogAlert: AlertDialog.Builder = AlertDialog.Builder(this)
        dialogAlert.setTitle(getString(R.string.title_update_is_required))
        dialogAlert.setMessage(getString(R.string.message_dialog_update_is_required))
        dialogAlert.setPositiveButton(
            getString(R.string.title_update)
        ) { _, _ -> openGoogleStoreToUpdate() }
        if (!isNeedHardUpdate) {
            dialogAlert.setNegativeButton(
                getString(R.string.title_update_later)
            ) { dialog, _ ->
                dialog.dismiss()
            }
        }
        dialogAlert.setIcon(R.drawable.ic_get_update_24dp)
        // With cancelable false, neither the back button nor a tap outside closes the dialog.
        dialogAlert.setCancelable(!isNeedHardUpdate)
        dialogAlert.show()
    }

    private fun init() {


        view = MainActivityView(
            this,
            findViewById<View>(android.R.id.content)
        )

        // The presenter receives the same view instance; view!! can't fail because it was assigned
        // just above.
        presenter = MainActivityPresenter(this, view!!)
        initZenrinexTableFragment()
        activityBus.register(presenter)

        initNavDrawer()
    }

    /**
     * Initialize of ZenrinexTableFragment state
     */
    private fun initZenrinexTableFragment() {
        //Getting a ZenrinexTableFragment to interact with it.
        val fragment = supportFragmentManager
            .findFragmentByTag(Constants.ZENRINEX_TABLE_FRAGMENT_TAG)

        if (fragment != null) {
            // The cast throws ClassCastException if any other fragment type was added under this
            // tag.
            tableFragment = fragment as ZenrinexTableFragment
        }

        //If fragment is null, app starting the first time, show beginning state of table
        if (tableFragment == null) {
            tableFragment = ZenrinexTableFragment()
            // The bus is set in both branches, because the fragment object handed back after
            // recreation also needs the bus of this new activity instance.
            tableFragment?.eventBus = activityBus
            supportFragmentManager.beginTransaction()
                .replace(
                    FRAGMENT_CONTAINER_ID,
                    tableFragment as Fragment,
                    Constants.ZENRINEX_TABLE_FRAGMENT_TAG
                )
                .commit()
        } else { //A fragment's state is already saved in a activity, we just need to recover it.
            tableFragment?.eventBus = activityBus
        }
    }

    /**
     * Hides the Statusbar when the device is in landscape orientation
     */

    @Suppress("DEPRECATION")
    private fun handleStatusbarVisibility() {
        // Checked only when the activity is created; in portrait the window's default status bar
        // is left as it is.
        if (resources.configuration.orientation ==
            Configuration.ORIENTATION_LANDSCAPE
        ) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the release in onPause, so the lock is held only while the screen is in the
        // foreground.
        initWakeLock()
    }

    /**
     * Initialization of Navigation Drawer
     */
    private fun initNavDrawer() {

        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navDrawerView = findViewById<FrameLayout>(R.id.navigation_drawer_view)

        sliderMenu = SlideDrawerMenu(
            this,
            drawerLayout,
            navDrawerView
        )

        // Registered so the menu receives ShowMenuItemEvent; sliderMenu.release() in onDestroy is
        // its counterpart.
        activityBus.register(sliderMenu)
    }

    /*For keeping device awake during the session*/
    private fun initWakeLock() {
        val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, possibly dimmed, and acquire() without a
        // timeout holds it until release().
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag")
        wakeLock?.acquire()
    }

    /*To save a battery*/
    private fun releaseWakeLock() {
        wakeLock?.let {
            // The isHeld check matters because this runs from onPause, onStop and onDestroy in
            // turn. The later calls find the lock already released, and releasing a
            // reference-counted lock that is not held throws.
            if (it.isHeld) it.release()
        }
    }

    /**
     * Called when a started activity returns; after returning from the Settings screen
     * the modified values should be applied to the current fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(
            requestCode,
            resultCode, data
        )
        // resultCode is not checked, so leaving the settings screen in any way, including cancel,
        // posts the event.
        if (requestCode == Constants.SETTINGS_REQUEST_CODE) {
            postUpdateSettingsEvent()
        }
    }

    /**
     * Method for updating settings values of current fragment
     */
    fun postUpdateSettingsEvent() {
        // Whatever on the bus subscribes to UpdateSettingsEvent re-reads the settings; this
        // activity only posts it.
        activityBus.post(UpdateSettingsEvent())
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        super.onPause()
        releaseWakeLock()
    }

    override fun onStop() {
        super.onStop()
        releaseWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        // These calls require init() to have run, since presenter and sliderMenu are lateinit.
        presenter.onDestroy()
        sliderMenu.release()
    }

    // Event bus receivers
    @Subscribe
    fun onEvent(getUpdateEvent: GetUpdateEvent) {
        // Delivered by Otto because this activity registered on activityBus in onCreate.
        openGoogleStoreToUpdate()
    }

    private fun openGoogleStoreToUpdate() {
        val appPackageName = packageName
        try {
            // The market scheme opens the store app; if no app handles it,
            // ActivityNotFoundException sends the user to the same listing in a browser.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (e: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

}
