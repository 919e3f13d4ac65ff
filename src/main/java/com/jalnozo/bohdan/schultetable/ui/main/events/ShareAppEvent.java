/*
 * Empty class with no fields; its public constructor does nothing.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events;

public class ShareAppEvent {
    public ShareAppEvent(){

    }
}
