/*
 * Sets up the process-wide services once per launch and serves the app's database. onCreate plants
 * the debug logger, starts Hawk storage and Firebase, loads remote-config defaults from XML and
 * builds the Dagger component bound to this Application. The static instance links the two static
 * accessors to that single object. getInstance returns null until onCreate has run, so
 * getAppDatabase must not be called before then.
 */
package com.jalnozo.bohdan.schultetable;

import android.app.Application;

import androidx.room.Room;

import androidcomponents.jalnozo.com.androidcomponents.room.DBConstants;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jalnozo.bohdan.schultetable.data.room.AppDatabase;
import com.jalnozo.bohdan.schultetable.di.AppComponent;
import com.jalnozo.bohdan.schultetable.di.DaggerAppComponent;
import com.orhanobut.hawk.Hawk;

import timber.log.Timber;

/**
 * Application entry point. Holds the application-wide Dagger component and the Room database.
 */
public class ZenrinexApp extends Application {

    private static ZenrinexApp instance;

    private AppComponent appComponent;

    private AppDatabase appDatabase;

    public static ZenrinexApp getInstance() {
        return instance;
    }

    /**
     * Built on first use and kept for the life of the application. Queries must run off the main
     * thread.
     */
    public static synchronized AppDatabase getAppDatabase() {
        ZenrinexApp app = getInstance();
        // The method is synchronized, so concurrent first callers cannot each build a database.
        // The first caller builds it with the 1-to-2 migration, and every later caller gets that
        // same object.
        if (app.appDatabase == null) {
            app.appDatabase = Room.databaseBuilder(app, AppDatabase.class, DBConstants.APPLICATION_DATABASE)
                    .addMigrations(AppDatabase.Companion.getMIGRATION_1_2())
                    .build();
        }
        return app.appDatabase;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before the rest of setup so that anything reached from here on can already
        // use getInstance.
        instance = this;

        Timber.plant(new Timber.DebugTree());
        Hawk.init(this).build();

        FirebaseApp.initializeApp(this);
        FirebaseRemoteConfig.getInstance().setDefaults(R.xml.remote_config_defaults);

        appComponent = DaggerAppComponent.builder()
                .bindApplicationInstance(this)
                .build();
    }
}
