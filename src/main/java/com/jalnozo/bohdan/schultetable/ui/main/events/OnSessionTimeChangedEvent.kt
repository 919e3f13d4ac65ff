/*
 * Wraps a single read-only Long time value passed at construction.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

class OnSessionTimeChangedEvent(t: Long) {
    val time: Long = t
}
