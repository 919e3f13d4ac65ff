/*
 * Hosts the table view and hands it to an injected presenter, which runs the timed session; the
 * fragment mostly forwards lifecycle steps and bus events to it. Injection happens in onCreate, so
 * the presenter exists before onViewCreated wires up the view and the bus and sets the session
 * state. Pausing the fragment pauses an active session. Events from the drawer and the main screen
 * switch modes, apply settings, refresh the table or advance to the next item.
 */
package com.jalnozo.bohdan.schultetable.ui.main.zenrinex_table_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import com.jalnozo.bohdan.schultetable.di.DaggerUseCasesComponent
import com.jalnozo.bohdan.schultetable.grid.redesign.NewZenrinexTablePresenter
import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableContract
import com.jalnozo.bohdan.schultetable.mvvmshultetable.grid.redesign.NewZenrinexTableView
import com.jalnozo.bohdan.schultetable.ui.main.events.OnButtonNextClickEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.OnRefreshTableEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.UpdateZenrinexTableStatusEvent
import com.jalnozo.bohdan.schultetable.ui.main.events.UpdateSettingsEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenBlackWithRedModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenClassicalModeEvent
import com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events.OpenLiteralModeEvent
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import javax.inject.Inject
import timber.log.Timber

class ZenrinexTableFragment : Fragment() {

    @Inject
    lateinit var zenrinexTablePresenter: NewZenrinexTablePresenter
    /**
     * Stays null until onViewCreated finds the view, so zenrinexTableGrid returns null before
     * then.
     */
    private var zenrinexTableView: ZenrinexTableContract.View? = null
    /**
     * Assigned from outside and read in onViewCreated, so it must be set before the view is
     * created; while it is null, registration, unregistration and posting are all skipped.
     */
    var eventBus: Bus? = null

    val zenrinexTableGrid: View?
        get() = zenrinexTableView?.getZenrinexGridView()

    /**
     * Reads through the presenter, so it needs the injection from onCreate; otherwise the lateinit
     * access throws.
     */
    val currentItemViewToFind: View?
        get() = zenrinexTablePresenter.getItemViewToFind()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds a component on top of the app-wide one and fills the @Inject fields of this
        // fragment.
        DaggerUseCasesComponent.builder().appComponent(ZenrinexApp.getInstance().appComponent).build().inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Keeps this instance, and with it the injected presenter, across configuration changes,
        // so only the view is recreated.
        retainInstance = true
        return inflater.inflate(R.layout.fragment_zenrinex_table, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        eventBus?.register(this)
        zenrinexTableView = requireView().findViewById<NewZenrinexTableView>(R.id.zenrinex_table_view)
        // The view gets its grid size from the presenter before the presenter starts driving it.
        zenrinexTableView?.setGridSize(zenrinexTablePresenter.getGridSize())
        Timber.d("Updating instance of zenrinex table presenter")
        with(zenrinexTablePresenter) {
            // If findViewById found no view with this id, the null value makes this cast throw.
            setZenrinexView(zenrinexTableView as ZenrinexTableContract.View)
            setEventBus(this@ZenrinexTableFragment.eventBus)

            // A running session is restored paused, otherwise a fresh one is prepared
            if (isSessionActive()) {
                initPauseSessionState()
                updateTimeAndNextValue()
            } else {
                initNewSessionReadyState()
            }
            // Runs after the session state is set, announcing the table type on the bus.
            handleZenrinexTableType()
        }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Only an active session is paused, so a table that is merely ready stays as it is.
        if (zenrinexTablePresenter.isSessionActive())
            zenrinexTablePresenter.initPauseSessionState()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        // Ends the registration made in onViewCreated, so a destroyed view gets no more events.
        eventBus?.unregister(this)
        super.onDestroyView()
    }

    /**
     * Posts the presenter's current table type so other subscribers can update; nothing is posted
     * while the bus is null.
     */
    private fun handleZenrinexTableType() {
        val zenrinexTableType = zenrinexTablePresenter.getZenrinexTableType()
        eventBus?.post(UpdateZenrinexTableStatusEvent(zenrinexTableType))
    }

    /**
     * Otto routes each event to the handler whose parameter type matches; the three mode events
     * switch the presenter's mode.
     */
    @Subscribe
    fun onEvent(openClassicalModeEvent: OpenClassicalModeEvent) {
        Timber.i("OpenClassicalModeEvent")
        zenrinexTablePresenter.initClassicalMode()
    }

    @Subscribe
    fun onEvent(openLiteralModeEvent: OpenLiteralModeEvent) {
        Timber.i("OpenLiteralModeEvent")
        zenrinexTablePresenter.initLiteralMode()
    }

    @Subscribe
    fun onEvent(openBlackWithRedModeEvent: OpenBlackWithRedModeEvent) {
        Timber.i("OpenBlackWithRedModeEvent")
        zenrinexTablePresenter.initBlackWithRedMode()
    }

    @Subscribe
    fun onEvent(updateSettingsEvent: UpdateSettingsEvent) {
        zenrinexTablePresenter.handleUpdateSettings()
    }

    /**
     * Discards the current session and prepares a fresh ready one, the same state onViewCreated
     * sets when no session is active.
     */
    @Subscribe
    fun onEvent(onRefreshTableEvent: OnRefreshTableEvent) {
        zenrinexTablePresenter.initNewSessionReadyState()
    }

    @Subscribe
    fun onEvent(onButtonNextClick: OnButtonNextClickEvent) {
        zenrinexTablePresenter.onButtonNextClick()
    }
}
