/*
 * Stateless marker type: no fields, and its constructor does nothing.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events;

public class OnRefreshTableEvent {
    public OnRefreshTableEvent(){

    }
}
