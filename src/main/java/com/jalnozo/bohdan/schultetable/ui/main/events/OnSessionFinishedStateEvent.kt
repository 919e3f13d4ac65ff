/*
 * Holds a mutable Long time together with the ZenrinexTableType it belongs to.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events

import com.jalnozo.bohdan.schultetable.grid.redesign.ZenrinexTableType

class OnSessionFinishedStateEvent(var time: Long,
                                  var tableType: ZenrinexTableType)
