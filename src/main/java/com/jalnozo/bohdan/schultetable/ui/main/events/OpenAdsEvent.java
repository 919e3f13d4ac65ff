/*
 * Carries no state; instances differ from others only by class.
 */
package com.jalnozo.bohdan.schultetable.ui.main.events;

public class OpenAdsEvent {
    public OpenAdsEvent(){

    }
}
