/*
 * Grants time-limited access to results: refreshAccessTime stores the current timestamp in Hawk,
 * and isAccessEnabled later compares the days elapsed since then with a day count read from
 * Firebase Remote Config. Access stays disabled until refreshAccessTime has run at least once.
 */
package com.jalnozo.bohdan.schultetable.services

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.orhanobut.hawk.Hawk
import com.jalnozo.bohdan.schultetable.Consts
import com.jalnozo.bohdan.schultetable.services.utils.DateAndTimeUtils
import timber.log.Timber

class AccessResultsManager {

    private val LAST_REWARDED_VIDEO_TIMESTAMP: String = "last_rewarded_video_time"
    private val RESULTS_REQUEST_COUNT = "results_request_count"

    fun isAccessEnabled(): Boolean {
        val lastViewedVideoDateFromLastTimeToResults: String? = Hawk.get(LAST_REWARDED_VIDEO_TIMESTAMP)
        val delaysCount: String = FirebaseRemoteConfig.getInstance().getString(Consts.FirebaseRemoteConfigs.REWARD_LOGIC_DELAY_COUNT)

        if (lastViewedVideoDateFromLastTimeToResults.isNullOrEmpty())
            return false

        val daysFromLastCheck = DateAndTimeUtils.getDifferenceInDaysFromTimestamps(lastViewedVideoDateFromLastTimeToResults!!, DateAndTimeUtils.getCurrentDateTimestamp())
        var currentDelaysCount = FirebaseRemoteConfig.getInstance().getString(Consts.FirebaseRemoteConfigs.REWARDED_DAYS_COUNT)
        // The limit is inclusive, so with a configured count of "3", 3 elapsed days still grant
        // access and 4 deny it. A config value that is not a number makes toLong throw
        // NumberFormatException.
        if (daysFromLastCheck > currentDelaysCount.toLong())
            return false
        else
            return true
    }

    fun refreshAccessTime(){
        var time = DateAndTimeUtils.getCurrentDateTimestamp()
        Timber.d("Refreshing access time with time $time")
        Hawk.put(LAST_REWARDED_VIDEO_TIMESTAMP, time)
    }
}
