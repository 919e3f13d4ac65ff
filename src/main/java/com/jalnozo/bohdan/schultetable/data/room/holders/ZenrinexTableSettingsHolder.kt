/*
 * Declares a singleton object that has no members or state.
 */
package com.jalnozo.bohdan.schultetable.data.room.holders

object ZenrinexTableSettingsHolder
