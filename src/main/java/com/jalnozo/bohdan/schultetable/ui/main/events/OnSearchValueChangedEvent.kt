/*
 * Copies the constructor string into the public, mutable searchVal, which callers may later
 * overwrite.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

class OnSearchValueChangedEvent(private val searchValue: String) {
    var searchVal: String = ""

    init {
        searchVal = searchValue
    }
}
