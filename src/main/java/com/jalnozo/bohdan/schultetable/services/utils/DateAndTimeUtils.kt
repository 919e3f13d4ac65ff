/*
 * Converts between epoch milliseconds and string timestamps in the "yyyy-MM-dd'T'HH:mm:ssZ"
 * pattern, and formats dates and durations for display. getTimestampFromMillis writes that
 * pattern, and every parsing method reads strings back with the same pattern; calendar fields are
 * then read in the device's default time zone. Each method builds its own SimpleDateFormat, so no
 * formatter is shared between calls. Most methods catch parse failures and return null, 0L, "" or
 * "Unknown" instead, while getDifferenceInDaysFromTimestamps lets ParseException escape. The
 * duration and chart-label formatters read localized strings through the ZenrinexApp instance, so
 * they need the application to be running.
 */
package com.jalnozo.bohdan.schultetable.services.utils

import android.annotation.SuppressLint
import android.content.Context
import com.jalnozo.bohdan.schultetable.R
import com.jalnozo.bohdan.schultetable.ZenrinexApp
import timber.log.Timber
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DateAndTimeUtils {

    /**
     * Get timestamp of the current date and time
     */
    fun getCurrentDateTimestamp(): String {
        val calendarNow = Calendar.getInstance()
        return getTimestampFromMillis(calendarNow.timeInMillis)
    }

    /**
     * Get timestamp from time in millis
     */
    fun getTimestampFromMillis(timeMillis: Long): String {
        // Formats in the default zone, and Z appends the numeric offset such as +0200, so parsing
        // the string with the same pattern gives back the same instant.
        @SuppressLint("SimpleDateFormat")
        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        return sdfDateAndTime.format(Date(timeMillis))
    }

    /**
     * Get day of month from timestamp
     */
    fun getDayFromTimestamp(timeStamp: String): Int? {
        // Returns the day of month as seen in the device zone, which can differ from the digits in
        // the string when its offset differs; null on any parse failure.
        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        try {
            val date = sdfDateAndTime.parse(timeStamp)
            val mLastDateCalendar = Calendar.getInstance()
            mLastDateCalendar.timeInMillis = date.time
            return mLastDateCalendar.get(Calendar.DAY_OF_MONTH)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Check whether two timestamps fall on the same day
     */
    fun isOneDay(firstTimeStamp: String, secondTimeStamp: String): Boolean? {

        // Both strings are converted to instants and then read in the device zone, so two
        // timestamps with different offsets are compared as local calendar days. Returns null if
        // either one fails to parse.
        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        try {
            val date = sdfDateAndTime.parse(firstTimeStamp)
            val date2 = sdfDateAndTime.parse(secondTimeStamp)
            val calFirst = Calendar.getInstance()
            calFirst.timeInMillis = date.time
            val calSecond = Calendar.getInstance()
            calSecond.timeInMillis = date2.time

            return calFirst.get(Calendar.DAY_OF_MONTH) == calSecond.get(Calendar.DAY_OF_MONTH)
                    && calFirst.get(Calendar.MONTH) == calSecond.get(Calendar.MONTH)
                    && calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Same as isOneDay but ignores the day, so it is true for any two instants in the same local
     * month and year, and null on a parse failure.
     */
    fun isOneMonth(firstTimeStamp: String, secondTimeStamp: String): Boolean? {

        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        try {
            val date = sdfDateAndTime.parse(firstTimeStamp)
            val date2 = sdfDateAndTime.parse(secondTimeStamp)
            val calFirst = Calendar.getInstance()
            calFirst.timeInMillis = date.time
            val calSecond = Calendar.getInstance()
            calSecond.timeInMillis = date2.time

            return calFirst.get(Calendar.MONTH) == calSecond.get(Calendar.MONTH)
                    && calFirst.get(Calendar.YEAR) == calSecond.get(Calendar.YEAR)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Get time in millis for the start of specified date
     */
    fun getTimeOfDayStart(timeStamp: String): Long {
        // Zeroing the hour, minute, second and millisecond fields gives local midnight of that
        // day. On failure it returns 0L, which callers cannot tell apart from the epoch itself.
        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        try {
            val date = sdfDateAndTime.parse(timeStamp)

            val startOfDayCalendar = Calendar.getInstance()
            startOfDayCalendar.timeInMillis = date.time

            startOfDayCalendar.set(Calendar.HOUR_OF_DAY, 0)
            startOfDayCalendar.set(Calendar.MINUTE, 0)
            startOfDayCalendar.set(Calendar.SECOND, 0)
            startOfDayCalendar.set(Calendar.MILLISECOND, 0)

            Timber.d("getTimeOfDayStart() " + timeStamp + " -> " + startOfDayCalendar.timeInMillis + " -> " + startOfDayCalendar.get(Calendar.DAY_OF_MONTH))

            return startOfDayCalendar.timeInMillis
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return 0L
    }

    /**
     * Re-formats a parsed timestamp as 24-hour "HH:mm" in the device zone, or returns an empty
     * string if parsing fails.
     */
    fun getHoursAndMinutesOfDay(timeStamp: String): String {
        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        try {
            val date = sdfDateAndTime.parse(timeStamp)

            @SuppressLint("SimpleDateFormat")
            val sdf = SimpleDateFormat("HH:mm")
            return sdf.format(date)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * DateFormat.format accepts a Long as epoch millis, and the month abbreviation follows the
     * default locale.
     */
    fun getFormattedDayAndMonth(timeMillis: Long): String {
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("dd MMM")
        try {

            return sdf.format(timeMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "Unknown"
    }

    /**
     * Returns only the localized abbreviated month name for the instant.
     */
    fun getFormattedMonthName(timeMillis: Long): String {
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("MMM")
        try {

            return sdf.format(timeMillis)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "Unknown"
    }

    /**
     * MMMM gives the full month name in the default locale; an unparseable timestamp yields
     * "Unknown".
     */
    fun getFormattedFullDate(timeStamp: String): String {
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("dd MMMM yyyy HH:mm")
        try {
            val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            return sdf.format(sdfDateAndTime.parse(timeStamp))
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return "Unknown"
    }

    fun getMonthFromTimestamp(timeStamp: String) {
    }


    /**
     * Returns the four-digit local year of the instant as text, or an empty string on failure.
     */
    fun getYearFromTime(time: Long): String {
        @SuppressLint("SimpleDateFormat")
        val sdf = SimpleDateFormat("yyyy")
        try {
            return sdf.format(time)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }


    /**
     * Format time in millis to readable text (with mm:ss:ms time unit patterns)
     */
    fun getFormattedResultTime(valueMillis: Long, displayMilliseconds: Boolean = true): String {
        // Plural strings are taken from the application context, so the wording follows the app's
        // current locale.
        val context: Context = ZenrinexApp.getInstance().applicationContext

        @SuppressLint("SimpleDateFormat")
        val sdf1 = SimpleDateFormat("mm")
        // The value is a duration, so half-hour zone offsets must not shift the minutes
        sdf1.timeZone = TimeZone.getTimeZone("UTC")
        // Reading minutes from the formatted instant gives only the minute field, 0–59, so whole
        // hours are not counted.
        val minutes = java.lang.Long.parseLong(sdf1.format(valueMillis))

        @SuppressLint("SimpleDateFormat")
        val sdf2 = SimpleDateFormat("ss")
        // Seconds and milliseconds are taken the same way, each from its own field.
        val seconds = java.lang.Long.parseLong(sdf2.format(valueMillis))

        @SuppressLint("SimpleDateFormat")
        val sdf3 = SimpleDateFormat("SSS")
        val milliseconds = java.lang.Long.parseLong(sdf3.format(valueMillis))

        // Example: 65250 ms gives 1 minute, 5 seconds and 250 milliseconds, each through its
        // plural resource. A part that is zero is skipped, so 0 ms returns an empty string.
        var readableResult = ""

        if (minutes > 0) {
            readableResult += context.resources.getQuantityString(R.plurals.minutes_plurals, minutes.toInt(), minutes) + " "
        }
        if (seconds > 0) {
            readableResult += context.resources.getQuantityString(R.plurals.seconds_plurals, seconds.toInt(), seconds) + " "
        }
        // When displayMilliseconds is false, the result keeps the trailing space added after the
        // last non-zero part.
        if (milliseconds > 0 && displayMilliseconds) {
            readableResult += context.resources.getQuantityString(R.plurals.milliseconds_plurals, milliseconds.toInt(), milliseconds)
        }

        return readableResult
    }

    /**
     * Get timestamp of date 7 days before current
     */
    fun getLast7DaysStartDate(): String {
        val calendarNow = Calendar.getInstance()
        // Subtracts exact elapsed time rather than calendar days, so across a daylight-saving
        // change the local clock time differs by an hour.
        calendarNow.timeInMillis -= 24L * 60L * 60L * 1000L * 7L //7 days (24 hours * 60 minutes * 60 seconds * 1000 milliseconds * 7)
        return getTimestampFromMillis(calendarNow.timeInMillis)
    }

    /**
     * Get timestamp of date one month before current
     */
    fun getLastMonthStartDate(): String {

        val calendarNow = Calendar.getInstance()
        // Calendar is lenient by default, so a negative month rolls back into the previous year,
        // for example January minus one becomes December.
        calendarNow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH) - 1)

        return getTimestampFromMillis(calendarNow.timeInMillis)
    }

    /**
     * Get timestamp of date six months before current
     */
    fun getLast6MonthStartDate(): String {

        val calendarNow = Calendar.getInstance()
        // Example: month index 2 (March) minus 6 is -4, which rolls back to index 8, September of
        // the previous year.
        calendarNow.set(Calendar.MONTH, calendarNow.get(Calendar.MONTH) - 6)

        return getTimestampFromMillis(calendarNow.timeInMillis)
    }

    /**
     * Get timestamp of date one year before current
     */
    fun getLastYearStartDate(): String {

        val calendarNow = Calendar.getInstance()
        // Keeps the month, day and time of day and only moves the year back by one.
        calendarNow.set(Calendar.YEAR, calendarNow.get(Calendar.YEAR) - 1)

        return getTimestampFromMillis(calendarNow.timeInMillis)
    }

    /**
     * Format full time period to mm:ss format (for Y axis values)
     */
    fun getFormattedAxisYResultTimeVal(timeMilliseconds: Long): String {
        // Example: 125000 ms gives sec = 125 % 60 = 5 and min = 2, so "02:05". Minutes are not
        // capped, so 3725000 ms gives "62:05".
        val sec = timeMilliseconds / 1000 % 60
        val min = timeMilliseconds / (1000 * 60)

        // DecimalFormat("00") pads to at least two digits, and durations under a minute always
        // show a "00" minute part.
        return if (min < 1)
            "00:" + DecimalFormat("00").format(sec)
        else
            DecimalFormat("00").format(min) + ":" + DecimalFormat("00").format(sec)
    }

    /**
     * Format time from milliseconds to get readable time for data point on chart
     */
    fun getFormattedLabelForChartPoint(timeMilliseconds: Long): String {
        // Unit symbols come from string resources, so labels follow the app's locale.
        val context: Context = ZenrinexApp.getInstance().baseContext

        val secondsSymbol = context.resources.getString(R.string.title_short_sec)
        val minutesSymbol = context.resources.getString(R.string.title_short_min)

        val sec = timeMilliseconds / 1000 % 60
        val min = timeMilliseconds / (1000 * 60)

        // Example: 65000 ms gives min = 1 and sec = 5, which is put on two lines as minutes then
        // seconds. Under a minute, only the seconds line is shown.
        return if (min < 1)
            "$sec $secondsSymbol"
        else
            "$min $minutesSymbol\n$sec $secondsSymbol"
    }

    /**
     * Get difference between two timestamps in days
     */
    @Throws(ParseException::class)
    fun getDifferenceInDaysFromTimestamps(firstTime: String, secondTime: String): Int {
        Timber.d("Comparing timestamps : $firstTime and $secondTime")

        val sdfDateAndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")

        val firstTimeCalendar = Calendar.getInstance()
        // Unlike the other parsers, a malformed string is not caught here, and the ParseException
        // reaches the caller.
        firstTimeCalendar.timeInMillis = sdfDateAndTime.parse(firstTime).time

        val secondTimeCalendar = Calendar.getInstance()
        secondTimeCalendar.timeInMillis = sdfDateAndTime.parse(secondTime).time

        val diff = Math.abs(firstTimeCalendar.timeInMillis - secondTimeCalendar.timeInMillis)
        // Taking the absolute value makes the argument order irrelevant. Integer division
        // truncates partial days, so 36 hours apart gives 1 and 23 hours gives 0.
        val diffTime = (diff / (1000 * 60 * 60 * 24)).toInt()

        Timber.d("  -> Difference in days : $diffTime")
        return diffTime
    }
}
