package com.jalnozo.bohdan.schultetable.ui.main.events

/**
 * Since this event has been published it should lead us to Results Screen.
 */
class OpenResultsEvent
