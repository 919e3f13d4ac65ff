/*
 * Carries no state; only its type tells instances apart.
 */
package com.jalnozo.bohdan.schultetable.ui.main.nav_drawer.events;

public class OpenMenuEvent {

    public OpenMenuEvent() {

    }
}
