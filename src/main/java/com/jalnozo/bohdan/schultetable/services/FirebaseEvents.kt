/*
 * Holds string constants grouped by feature area into nested objects for tables, ads, purchases
 * and onboarding. Each value is a lowercase, underscore-separated string.
 */
package com.jalnozo.bohdan.schultetable.services

object FirebaseEvents {

    /**
     * Each of the three table variants has both an open value and a finished value, so the two can
     * be paired per variant.
     */
    object Tables {
        val OPEN_CLASSICAL_TABLE = "open_classical_table"
        val OPEN_LITERAL_TABLE = "open_literal_table"
        val OPEN_BLACK_WTIH_RED_TABLE = "open_black_with_red_table"

        val FINISHED_CLASSICAL_TABLE = "finished_classical_table"
        val FINISHED_LITERAL_TABLE = "finished_literal_table"
        val FINISHED_BLACK_WTIH_RED_TABLE = "finished_black_with_red_table"
    }

    /**
     * Rewarded video and interstitial ads each have their own display, load-failure and closed
     * values, and only the video has a rewarded value.
     */
    object Ads {
        val REQUESTING_ACCESS_FOR_RESULTS = "requesting_access_for_results"
        val DISPLAYIING_VIDEO_AD = "displaying_video_ad"
        val VIDEO_AD_FAILURE_TO_LOAD = "video_ad_failure_to_load"
        val VIDEO_AD_CLOSED = "video_ad_closed"
        val VIDEO_AD_REWARDED = "video_ad_rewarded"

        val DISPLAYING_INTERSTITIAL_AD = "displaying_interstitial_ad"
        val INTERSTITIAL_AD_FAILURE_TO_LOAD = "interstitial_ad_failure_to_load"
        val INTERSTITIAL_AD_CLOSED = "interstitial_ad_closed"

        val INTERNET_ERROR_WHILE_LOADING_ADS = "internet_error_while_loading_ads"
        val ADS_FOR_RESULTS_DIDNT_LOADED = "ads_for_results_didnt_loaded"
    }

    object Purchases {

    }

    /**
     * A start and finish pair, so onboarding runs can be matched as begun and completed.
     */
    object Onboarding {
        val ONBOARDING_STARTED = "onboarding_started"
        val ONBOARDING_FINISHED = "onboarding_finished"
    }
}
