/*
 * Carries a ZenrinexTableType that may be null, so receivers must handle its absence.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableType

class UpdateZenrinexTableStatusEvent(val zenrinexTableType:ZenrinexTableType?)
