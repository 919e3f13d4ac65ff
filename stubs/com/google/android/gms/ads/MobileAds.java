// Stand-in for Google Mobile Ads' MobileAds: hands out the rewarded video ad. No ad server is
// reached here: loadAd records the request and no ad ever arrives, so isLoaded stays false and
// the listener is never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new UnfilledRewardedVideoAd();
    }

    private static final class UnfilledRewardedVideoAd implements RewardedVideoAd {

        private static final String TAG = "Ads";

        private RewardedVideoAdListener listener;
        private String adUnitId;
        private AdRequest lastRequest;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            this.adUnitId = adUnitId;
            this.lastRequest = request;
            Log.i(TAG, "Rewarded video requested for " + adUnitId + "; no ad server is available");
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public void show() {
            Log.w(TAG, "Rewarded video for " + adUnitId + " is not loaded; nothing to show");
        }

        @Override
        public void destroy(Context context) {
            listener = null;
            lastRequest = null;
        }
    }
}
