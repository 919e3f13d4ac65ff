package com.jalnozo.bohdan.schultetable.base;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.otto.Bus;

/**
 * Gives each screen its own event bus. Subclasses register and unregister their subscribers
 * themselves.
 */
public class BaseActivity extends AppCompatActivity {

    private final Bus activityBus = new Bus();

    public Bus getActivityBus() {
        return activityBus;
    }
}
