// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad. No ad server is reached here:
// loadAd records the request and no ad ever arrives, so isLoaded stays false and the listener is
// never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public final class InterstitialAd {

    private static final String TAG = "Ads";

    private String adUnitId;
    private AdListener adListener;
    private AdRequest lastRequest;

    public InterstitialAd(Context context) {
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        lastRequest = request;
        Log.i(TAG, "Interstitial ad requested for " + adUnitId + "; no ad server is available");
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
        Log.w(TAG, "Interstitial ad for " + adUnitId + " is not loaded; nothing to show");
    }
}
