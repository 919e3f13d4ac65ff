/*
 * Holds no data; instances are distinguishable only by their class.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events;

public class OpenWriteToDeveloperEvent {

    public OpenWriteToDeveloperEvent() {

    }
}
