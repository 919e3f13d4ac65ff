/*
 * No fields or methods beyond an empty no-argument constructor.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events;

public class OpenLiteralModeEvent {

    public OpenLiteralModeEvent() {

    }
}
