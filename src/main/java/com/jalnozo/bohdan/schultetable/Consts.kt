/*
 * Groups string keys for user state, Firebase Remote Config and chart preferences, plus reward
 * time bounds.
 */
package com.jalnozo.bohdan.schultetable

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

object Consts {
    object UserManager {
        val IS_PREMIUM_MODE_ACTIVE = "is_premium_mode_active"
    }

    object FirebaseRemoteConfigs {
        val REWARDED_DAYS_COUNT = "rewarded_days_count"
        val IS_NEED_HARD_UPDATE = "is_need_hard_update"
        val NEWEST_VERSION_CODE = "newest_version_code"
        val MIN_SUPPORTED_VERSION = "min_supported_version"
        val REWARD_LOGIC_DELAY_COUNT = "reward_logic_delay_count"
    }

    object RewardResults {
        val MIN_REWARDED_VIDEO_AVERAGE_TIME = 10
        val MAX_REWARDED_VIDEO_AVERAGE_TIME = 20

        /**
         * Reads the rewarded_days_count Remote Config value as a string on each call and parses it
         * with toLong. It throws NumberFormatException when that value is not a whole number. For
         * example, "3" gives 3L.
         */
        fun getAmountOfAccessDays(): Long = FirebaseRemoteConfig.getInstance().getString(FirebaseRemoteConfigs.REWARDED_DAYS_COUNT).toLong()
    }

    object ChartSettingsPrefs {
        val SHOW_POINT_LABELS = "show_point_labels"
        val DISPLAY_LINE_SHADOW = "display_line_shadow"
        val DISPLAY_AXES_FOR_NAME = "display_axes_names"
        val CHART_LINE_COLOR = "chart_line_color"
        val CHART_LINE_TYPE = "chart_line_type"
        val AVERAGE_TIME_TYPE = "average_time_type"
    }
}
