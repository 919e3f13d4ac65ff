/*
 * Static helpers for unit conversion, time formatting, table titles, the device id and network
 * checks. Most of them read resources or services from ZenrinexApp.getInstance(), so that instance
 * must exist before they are called.
 */
package com.jalnozo.bohdan.schultetable.services.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.TypedValue;

import com.jalnozo.bohdan.schultetable.R;
import com.jalnozo.bohdan.schultetable.ZenrinexApp;

public class Tools {
    private int convertBooleanToInt(boolean value) {
        return value ? 1 : 0;
    }

    public static int pxToDp(final int px) {
        // Dividing by density truncates toward zero. For example, 100 px at density 2.625 gives 38
        // dp.
        return (int) (px / ZenrinexApp.getInstance().getApplicationContext().getResources().getDisplayMetrics().density);
    }

    public static int dpToPx(final float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ZenrinexApp.getInstance().getApplicationContext().getResources().getDisplayMetrics());
    }

    public static String parseChronometerTime(long milliseconds) {
        String seconds = ZenrinexApp.getInstance().getString(R.string.seconds);
        String minute = ZenrinexApp.getInstance().getString(R.string.minute);
        String minutes = ZenrinexApp.getInstance().getString(R.string.minutes);
        // Seconds are truncated. For example, 75500 ms gives sec 75, min 1 and ost 15, so the
        // result is "1 " + minute + " 15 " + seconds.
        int sec = (int) milliseconds / 1000;

        int min = sec / 60;
        int ost;
        // Exactly one minute uses the singular string. Zero minutes prints the seconds alone
        // without padding, and two or more minutes use the plural.
        if (min == 1) {
            ost = sec - min * 60;
            if (ost > 9) {
                return min + " " + minute + " " + ost + " " + seconds;
            }
            // A remainder below 10 gets a leading zero, so 65 s yields 1 minute 05 seconds.
            if (ost < 10) {
                return min + " " + minute + " " + "0" + ost + " " + seconds;
            }
        } else {
            if (min < 1) {
                return sec + " " + seconds;
            } else {
                ost = sec - min * 60;
                if (ost > 9) {
                    return min + " " + minutes + " " + ost + " " + seconds;
                }
                if (ost < 10) {
                    return min + " " + minutes + " " + "0" + ost + " " + seconds;
                }
            }
        }
        return null;
    }

    public static String getDeviceId(Context context) {
        return Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLocalizedTableType(String tableType) {
        Context context = ZenrinexApp.getInstance().getApplicationContext();
        // An unknown key falls through to an empty string. A null key throws, because a switch on
        // a String dereferences it.
        switch (tableType) {
            case "table_type_classical":
                return context.getString(R.string.title_classical_table);
            case "table_type_literal":
                return context.getString(R.string.title_literal_table);
            case "table_type_black_with_red":
                return context.getString(R.string.title_black_with_red_table);
        }
        return "";
    }

    public static boolean isInternetAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager) ZenrinexApp.getInstance().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        // No active network yields null, which is reported as offline. Otherwise, a connection
        // that is still being set up also counts as available.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        return netInfo.isConnectedOrConnecting();
    }
}
