/*
 * Marker type with no fields; the constructor body is empty.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events;

public class HideMenuEvent {

    public HideMenuEvent() {

    }
}
