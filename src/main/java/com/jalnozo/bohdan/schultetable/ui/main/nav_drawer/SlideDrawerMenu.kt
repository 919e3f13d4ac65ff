/*
 * Builds and runs an Android navigation drawer that lists the table modes and other app actions.
 * On construction it injects PremiumModeUseCase. Whenever the premium state emits, it takes the
 * activity's Otto bus, wires an ActionBarDrawerToggle and creates NavMenuItem rows. It then adds
 * the rows under two section headers to the drawer FrameLayout. A tap is routed by the row's
 * MenuItemsEnum tag to a method that posts an event on the bus and closes the drawer; the three
 * mode rows also move the selection highlight. A second subscription follows premium changes until
 * release() disposes it, and bus events open the drawer or show and hide rows by type.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.base.BaseActivity
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.ui.main.events.GetUpdateEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.HideMenuItemEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenAdsEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenInfoPremiumEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OpenResultsEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.ShowMenuItemEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenBlackWithRedModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenClassicalModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenHelpEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenLiteralModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenMenuEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenSettingsEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenStatisticEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenWriteToDeveloperEvent
import com.zenrinex.domain.models.PremiumModeStateEnum
import com.zenrinex.domain.usecases.PremiumModeUseCase
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import io.reactivex.disposables.Disposable

import javax.inject.Inject

/**
 * activity supplies resources, inflaters and the bus; drawerLayout is opened and closed;
 * navigationDrawerView receives the built menu and is searched for R.id.title_premium.
 */
class SlideDrawerMenu(
    private val activity: BaseActivity,
    private val drawerLayout: DrawerLayout,
    private val navigationDrawerView: FrameLayout) {

    /**
     * Set by the Dagger inject call at the start of init, which runs before any use of this field.
     */
    @Inject
    lateinit var premiumModeUseCase: PremiumModeUseCase

    /**
     * The mode row that is highlighted now. It starts as CLASSICAL_MODE to match the row that
     * initItems selects, and deselectPrevious reads it to clear the old highlight.
     */
    private var previousSelectedItem: MenuItemsEnum = MenuItemsEnum.CLASSICAL_MODE
    /**
     * Stays null until the premium state first emits, so any bus?.post before then does nothing.
     */
    private var bus: Bus? = null
    /**
     * Rows in display order. inflateItems relies on this order for header placement, and
     * getItemByType searches it.
     */
    private val items: ArrayList<NavMenuItem> = arrayListOf()
    /**
     * Read by initItems, so it must be set before the rows are built; it decides whether the
     * GET_PREMIUM row exists at all.
     */
    private var isPremiumActive: Boolean = false
    /**
     * Only the change subscription is kept, so that release() can stop it.
     */
    private var premiumChangedDisposable: Disposable? = null

    private val itemsClickListener = View.OnClickListener { v ->
        when (v.tag as MenuItemsEnum) {
            MenuItemsEnum.CLASSICAL_MODE -> openClassicalMode()
            MenuItemsEnum.LITERAL_MODE -> openLiteralMode()
            MenuItemsEnum.BLACK_WITH_RED_MODE -> openBlackWithRedMode()
            MenuItemsEnum.SETTINGS -> openSettings()
            MenuItemsEnum.RESULTS -> openResults()
            MenuItemsEnum.WRITE_TO_DEVELOPER -> openWriteToDeveloper()
            MenuItemsEnum.HELP -> openHelp()
            MenuItemsEnum.GET_UPDATE -> handleUpdateAction()
            MenuItemsEnum.GET_PREMIUM -> handleGetPremiumAction()
            else -> {}
        }
    }

    init {
        DaggerUseCasesComponent.builder()
            .appComponent(ZenrinexApp.getInstance().appComponent)
            .build().inject(this)

        // The premium flag is assigned before initNavigationDrawer because initItems reads it.
        // Showing the premium title comes after the drawer view is added.
        premiumModeUseCase
            .getPremiumModeState()
            .subscribe {
                isPremiumActive = it.equals(PremiumModeStateEnum.ACTIVE)
                bus = activity.getActivityBus()
                //inflate navigation drawer view
                initNavigationDrawer()
                showTitlePremium(isPremiumActive)
            }

        // Handles premium changes after startup without rebuilding the menu.
        premiumChangedDisposable = premiumModeUseCase
            .repository
            .getPremiumModeChangedPublisher()
            .subscribe {
                isPremiumActive = it.equals(PremiumModeStateEnum.ACTIVE)
                // The safe call covers the case where the row was never built because premium was
                // already active. For example, a change to ACTIVE gives showItem(false) and hides
                // the row.
                items.find { it.itemType == MenuItemsEnum.GET_PREMIUM }?.showItem(!isPremiumActive)
                showTitlePremium(isPremiumActive)
            }
    }

    /**
     * Stops following premium changes; the activity calls it when it is destroyed.
     */
    fun release() {
        premiumChangedDisposable?.dispose()
    }

    private fun initNavigationDrawer() {
        val actionBarDrawerToggle = createDrawerToggle()
        // The toggle becomes the drawer's listener so it can follow drawer state changes.
        drawerLayout.setDrawerListener(actionBarDrawerToggle)
        // Posting defers syncState until the drawer layout has been laid out.
        drawerLayout.post { actionBarDrawerToggle.syncState() }

        initItems()
        inflateItems()
    }

    private fun showTitlePremium(show: Boolean) {
        navigationDrawerView.findViewById<TextView>(R.id.title_premium).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Builds the rows in this order: three mode rows, update, optional premium, settings, results,
     * write-to-developer, and help. Each row gets its own inflated view, the shared click listener
     * and its enum as tag.
     */
    private fun initItems() {
        var menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_classical_table),
            R.mipmap.ic_classical_mode,
            MenuItemsEnum.CLASSICAL_MODE,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.CLASSICAL_MODE
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_literal_table),
            R.mipmap.ic_literal_mode,
            MenuItemsEnum.LITERAL_MODE,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.LITERAL_MODE
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_black_with_red_table),
            R.mipmap.ic_black_and_red_mode,
            MenuItemsEnum.BLACK_WITH_RED_MODE,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.BLACK_WITH_RED_MODE
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_get_update),
            R.drawable.ic_get_update_24dp,
            MenuItemsEnum.GET_UPDATE,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.GET_UPDATE
                })
            .apply {
                // The update row starts hidden; a ShowMenuItemEvent for GET_UPDATE reveals it.
                showItem(false)
            }

        items.add(menuItem)

        // This is decided once at build time. If premium becomes active later, the row stays in
        // the list and is only hidden.
        if (!isPremiumActive) {
            menuItem = NavMenuItem(
                activity.resources.getString(R.string.nav_item_get_premium),
                R.drawable.ic_premium_badge,
                MenuItemsEnum.GET_PREMIUM,
                LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                    .apply {
                        setOnClickListener(itemsClickListener)
                        tag = MenuItemsEnum.GET_PREMIUM
                    })

            items.add(menuItem)
        }

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_settings),
            R.mipmap.ic_settings,
            MenuItemsEnum.SETTINGS,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.SETTINGS
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_results),
            R.drawable.ic_trending_up_black_24dp,
            MenuItemsEnum.RESULTS,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.RESULTS
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_write_to_developer),
            R.mipmap.ic_write_to_dev,
            MenuItemsEnum.WRITE_TO_DEVELOPER,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.WRITE_TO_DEVELOPER
                })

        items.add(menuItem)

        menuItem = NavMenuItem(
            activity.resources.getString(R.string.menu_item_help),
            R.mipmap.ic_help,
            MenuItemsEnum.HELP,
            LayoutInflater.from(activity).inflate(R.layout.item_slide_menu, null, false)
                .apply {
                    setOnClickListener(itemsClickListener)
                    tag = MenuItemsEnum.HELP
                })

        items.add(menuItem)

        // The classical row is always added above, so first() finds it.
        items
            .first { it.itemType == MenuItemsEnum.CLASSICAL_MODE }
            .setSelected(true)
    }

    /**
     * Inflates the container layout, adds a "modes" header, then each row, and finally attaches
     * the result to navigationDrawerView.
     */
    private fun inflateItems() {
        val inflater = LayoutInflater.from(activity)
        val navigationView = inflater.inflate(
            R.layout.navigation_drawer_container, null, false)

        val container = navigationView.findViewById<LinearLayout>(R.id.items_container)
        container.addView(getItemHeaderWithTitle(activity.getString(R.string.title_modes)))

       for ((index, item) in items.withIndex()) {

           container.addView(item.itemContainer)

           // Index 2 is the third row, BLACK_WITH_RED_MODE, so the "other" header sits after the
           // three mode rows and before GET_UPDATE.
           if (index == 2) {
               container.addView(getItemHeaderWithTitle(activity.getString(R.string.title_other)))
           }

        }
        navigationDrawerView.addView(navigationView)
    }

    private fun getItemHeaderWithTitle(headerTitle: String): View  {
        val inflater = LayoutInflater.from(activity)
        // The view is inflated without a parent, so it gets no layout params from one; the next
        // line sets full width and wrap-content height explicitly.
        val headerView = inflater.inflate(
            R.layout.nav_menu_header, null, false)

        headerView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)

        val title = headerView.findViewById<TextView>(R.id.nav_menu_header)
        title.text = headerTitle

        return headerView
    }

    /**
     * Each override only calls super, so the toggle behaves like the stock ActionBarDrawerToggle.
     */
    private fun createDrawerToggle(): ActionBarDrawerToggle {
        return object :
            ActionBarDrawerToggle(
                activity,
                drawerLayout,
                R.string.nav_drawer_opened,
                R.string.nav_drawer_closed) {

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            }

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                super.onDrawerSlide(drawerView, slideOffset)
            }
        }
    }

    private fun openResults() {
        bus?.post(OpenResultsEvent())
    }

    private fun openAds() {
        bus?.post(OpenAdsEvent())
    }

    /**
     * Assumes the previously selected type has a row in items; only mode types are ever stored,
     * and those rows are always built.
     */
    private fun deselectPrevious() {
        getItemByType(previousSelectedItem).setSelected(false)
    }

    /**
     * first() throws NoSuchElementException when no row has that type. For example, GET_PREMIUM
     * has no row if premium was active at build time.
     */
    private fun getItemByType(type: MenuItemsEnum): NavMenuItem {
        return items.first { it.itemType == type }
    }

    /**
     * The order is: clear the old highlight, post the event, highlight the new row, record it,
     * then close. Choosing the current mode again clears and resets the same row.
     */
    fun openClassicalMode() {
        deselectPrevious()

        bus?.post(OpenClassicalModeEvent())

        getItemByType(MenuItemsEnum.CLASSICAL_MODE)
            .apply {
                setSelected(true)
            }

        previousSelectedItem = MenuItemsEnum.CLASSICAL_MODE
        closeNavDrawer()
    }


    /**
     * Follows the same select-and-record steps as openClassicalMode, but for the literal table.
     */
    fun openLiteralMode() {
        deselectPrevious()

        bus?.post(OpenLiteralModeEvent())

        getItemByType(MenuItemsEnum.LITERAL_MODE)
            .setSelected(true)

        previousSelectedItem = MenuItemsEnum.LITERAL_MODE
        closeNavDrawer()
    }


    /**
     * Follows the same select-and-record steps as openClassicalMode, but for the black-with-red
     * table.
     */
    fun openBlackWithRedMode() {
        deselectPrevious()

        bus?.post(OpenBlackWithRedModeEvent())

        getItemByType(MenuItemsEnum.BLACK_WITH_RED_MODE)
            .apply {
                setSelected(true)
            }

        previousSelectedItem = MenuItemsEnum.BLACK_WITH_RED_MODE
        closeNavDrawer()
    }

    fun openStatistic() {
        bus?.post(OpenStatisticEvent())
        closeNavDrawer()
    }

    /**
     * Non-mode actions do not change the highlight or previousSelectedItem.
     */
    fun openHelp() {
        bus?.post(OpenHelpEvent())
        closeNavDrawer()
    }

    fun openSettings() {
        bus?.post(OpenSettingsEvent())
        closeNavDrawer()
    }

    fun openWriteToDeveloper() {
        bus?.post(OpenWriteToDeveloperEvent())
        closeNavDrawer()
    }

    /**
     * Reached from the GET_UPDATE row, which is visible only after a ShowMenuItemEvent.
     */
    private fun handleUpdateAction() {
        bus?.post(GetUpdateEvent())
        closeNavDrawer()
    }

    /**
     * Reached from the GET_PREMIUM row, which exists only when premium was inactive at build time.
     */
    private fun handleGetPremiumAction() {
        bus?.post(OpenInfoPremiumEvent())
        closeNavDrawer()
    }

    fun openNavDrawer() {
        // GravityCompat.START resolves to the left or right edge according to the layout
        // direction.
        drawerLayout.openDrawer(GravityCompat.START)
    }

    fun closeNavDrawer() {
        // Closes every drawer in the layout, not only the start one.
        drawerLayout.closeDrawers()
    }

    @Subscribe
    fun onEvent(openMenuEvent: OpenMenuEvent) {
        openNavDrawer()
    }

    @Subscribe
    fun onEvent(hideItemEvent: HideMenuItemEvent) {
        // Throws through getItemByType if no row of that type was built.
        getItemByType(hideItemEvent.itemType).showItem(false)
    }

    @Subscribe
    fun onEvent(event: ShowMenuItemEvent) {
        // Used, for example, to reveal the GET_UPDATE row, which is built hidden.
        getItemByType(event.itemType).showItem(true)
    }

}
