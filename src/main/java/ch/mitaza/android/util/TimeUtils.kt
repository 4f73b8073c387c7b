package ch.mitaza.android.util

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import ch.mitaza.android.R
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.time.Duration.Companion.milliseconds

object TimeUtils {
    /**
     * Format that is used to parse available_until strings like
     * "2017-03-22 12:25:38":
     */
    private const val AVAILABLE_UNTIL_DATETIME_FORMAT = "yyyy-MM-dd' 'HH:mm:ss"

    private const val SHORT_ORDER_DATE_FORMAT = "yyyy-MM-dd"

    /** Format that is used to parse strings like "2019-07-22T14:00:00.000Z":  */
    private const val ATO_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSX"

    /**
     * Formats the remaining time either as days or as hours, minutes and seconds.
     * Returns null if the countdown time is exceeding 7 Days
     * @param millis Remaining time in millis of sale/ countdown
     * @return formatted time in days if at least one day is left,
     * otherwise formatted time in hours, minutes and seconds
     */
    @JvmStatic
    fun formatRemainingTimeDays(resources: Resources,
                                 millis: Long): String? {

        // Hours stay below 24, minutes below 60 and seconds below 60, because each step subtracts
        // the larger units first. For example, 3_723_000 ms is 0 d, 1 h, 2 min, 3 s, giving "01",
        // "02", "03".
        val days = TimeUnit.MILLISECONDS.toDays(millis).toInt()

        val hours = (millis -
                TimeUnit.DAYS.toMillis(days.toLong()))
            .milliseconds
            .inWholeHours
            .toInt()
        val minutes = (millis - TimeUnit.DAYS.toMillis(days.toLong()) -
                TimeUnit.HOURS.toMillis(hours.toLong()))
            .milliseconds
            .inWholeMinutes
            .toInt()
        val seconds = ((millis - TimeUnit.DAYS.toMillis(days.toLong()) -
                TimeUnit.HOURS.toMillis(hours.toLong()) -
                TimeUnit.MINUTES.toMillis(minutes.toLong())) / TimeUnit.SECONDS.toMillis(
            1
        )).toInt()

        val hoursStr = (if (hours > 9) "" else "0") + hours
        val minutesStr = (if (minutes > 9) "" else "0") + minutes
        val secondsStr = (if (seconds > 9) "" else "0") + seconds

        // Beyond 7 whole days nothing is shown. From 1 to 7 days, only the day count is shown.
        if(days>7) return null

        if (days > 0) {
            return resources.getQuantityString(
                R.plurals.countdown_days_left,
                days,
                days
            )
        }

        return resources.getString(R.string.countdown_channel,
            hoursStr,
            minutesStr,
            secondsStr)
    }

    /**
     * @param resources
     * @param stringRes format string resource
     * @param millis Remaining time in millis
     * @return formatted time in minutes and seconds
     */
    @JvmStatic
    fun formatRemainingTimeHours(resources: Resources, stringRes: Int, millis: Long): String {
        val minutesAndSeconds: Pair<String, String> = formattedMinutesAndSeconds(millis)
        return resources.getString(stringRes, minutesAndSeconds.first, minutesAndSeconds.second)
    }

    @Composable
    fun formatRemainingTimeDays(millis: Long): String? {
        val days = TimeUnit.MILLISECONDS.toDays(millis).toInt()

        val hours = (millis -
                TimeUnit.DAYS.toMillis(days.toLong()))
            .milliseconds
            .inWholeHours
            .toInt()
        val minutes = (millis - TimeUnit.DAYS.toMillis(days.toLong()) -
                TimeUnit.HOURS.toMillis(hours.toLong()))
            .milliseconds
            .inWholeMinutes
            .toInt()
        val seconds = ((millis - TimeUnit.DAYS.toMillis(days.toLong()) -
                TimeUnit.HOURS.toMillis(hours.toLong()) -
                TimeUnit.MINUTES.toMillis(minutes.toLong())) / TimeUnit.SECONDS.toMillis(
            1
        )).toInt()

        val hoursStr = (if (hours > 9) "" else "0") + hours
        val minutesStr = (if (minutes > 9) "" else "0") + minutes
        val secondsStr = (if (seconds > 9) "" else "0") + seconds

        // Same rules as the Resources overload, resolved through Compose resources.
        return when {
            days > 7 -> null
            days > 0 -> pluralStringResource(R.plurals.countdown_days_left, days, days)
            else -> stringResource(
                R.string.countdown_channel,
                hoursStr,
                minutesStr,
                secondsStr)
        }
    }

    /**
     * @param stringRes Format of the string, i.e. the string resource
     *
     * @param millis Remaining time in millis

     * @return formatted time in minutes and seconds
     */
    @Composable
    fun formatRemainingTimeHours(stringRes: Int, millis: Long): String {
        val minutesAndSeconds: Pair<String, String> = formattedMinutesAndSeconds(millis)
        return stringResource(stringRes, minutesAndSeconds.first, minutesAndSeconds.second)
    }

    /**
     * Minutes are neither padded nor capped at 60, and seconds get one leading zero. For example,
     * 125_000 ms gives ("2", "05"), and 3_725_000 ms gives ("62", "05").
     */
    private fun formattedMinutesAndSeconds(millis: Long): Pair<String, String> {
        val minutes = millis / TimeUnit.MINUTES.toMillis(1)
        val seconds = (millis - TimeUnit.MINUTES.toMillis(minutes)) / TimeUnit.SECONDS.toMillis(
            1
        )

        val minutesStr = minutes.toString()
        val secondsStr = (if (seconds > 9) "" else "0") + seconds
        return minutesStr to secondsStr
    }

    /**
     * Takes seconds, not millis. For example, 125 gives "2:05".
     */
    fun formatRemainingTimeCart(seconds: Long): String {
        val millis = TimeUnit.SECONDS.toMillis(seconds)
        val minutes = millis / TimeUnit.MINUTES.toMillis(1)
        val secondsLeft = (millis - minutes * TimeUnit.MINUTES.toMillis(1)) / TimeUnit.SECONDS
            .toMillis(1)

        val secondsLeftStr = (if (secondsLeft > 9) "" else "0") + secondsLeft
        return "$minutes:$secondsLeftStr"
    }

    /**
     * @param millis we expect a value bigger or equal to 0
     * @return a string containing the (rounded down) full minutes represented
     * by the given milliseconds
     */
    @JvmStatic
    fun formatRemainingTimeInMinutes(millis: Long): String {
        // Integer division rounds down, so 119_999 ms gives "1".
        val minutesLeft = millis / TimeUnit.MINUTES
            .toMillis(1)
        return minutesLeft.toString()
    }

    fun atoStringToDate(dateAsString: String?): Date? {
        return stringToDate(dateAsString, ATO_DATETIME_FORMAT)
    }

    /**
     * Returns String of Date in the Format "dd.MM.yyyy HH:mm"
     * @return String of Date in the Format "dd.MM.yyyy HH:mm"
     */
    fun atoDateToString(date: Date): String {
        return dateToString(date,
            "dd.MM.yyyy HH:mm",
            Locale.getDefault())
    }

    /**
     * Returns Date of available until String
     * @return Date representation of string using format "yyyy-MM-dd' 'HH:mm:ss"
     */
    fun availableUntilStringToDate(dateAsString: String?): Date? {
        return stringToDate(
            dateAsString,
            AVAILABLE_UNTIL_DATETIME_FORMAT
        )
    }

    /**
     * Returns null for null or unparseable input. A new formatter per call avoids sharing a
     * SimpleDateFormat across threads. Locale.ENGLISH keeps parsing independent of the device
     * locale.
     */
    private fun stringToDate(dateAsString: String?, dateFormat: String): Date? {
        dateAsString?.let {
            val format = SimpleDateFormat(dateFormat, Locale.ENGLISH)
            try{
                // parse(String) reads from the start and ignores trailing text.
                return format.parse(dateAsString)
            }catch (pe: ParseException){ }
        }
        return null
    }

    private fun dateToString(date: Date, dateFormat: String, locale: Locale): String {
        val dateFormatter = SimpleDateFormat(dateFormat, locale)
        return dateFormatter.format(date)
    }

    private fun currentTimeInMillis(): Long {
        val cal = Calendar.getInstance()
        cal.time = Date()
        return cal.timeInMillis
    }

    fun calculateTimeInMillisUntil(availableUntil: String): Long {
        return calculateTimeInMillisUntil(
            availableUntil,
            AVAILABLE_UNTIL_DATETIME_FORMAT
        )
    }

    /**
     * Parsing and re-formatting with the same pattern normalises the input. For example, "2019-7-2
     * 10:00" becomes "2019-07-02".
     */
    fun formatShortOrderDate(dateAsString: String?, locale: Locale): String? {
        val orderDate = stringToDate(
            dateAsString,
            SHORT_ORDER_DATE_FORMAT
        )
        if (orderDate != null) {
            return dateToString(orderDate, SHORT_ORDER_DATE_FORMAT, locale)
        }
        return null
    }

    fun contactScreenFormatShortOrderDate(dateAsString: String?): String? {
        val orderDate = stringToDate(
            dateAsString,
            SHORT_ORDER_DATE_FORMAT
        )
        if (orderDate != null) {
            return dateToString(
                orderDate,
                "dd.MM.yyyy",
                Locale.getDefault()
            )
        }
        return null
    }

    /**
     *
     * @param d1 Älteres Date
     * @param d2 Neueres Date
     * @return Differenz in vollen Stunden
     */
    fun getDifferenceInHours(d1: Date, d2: Date): Long {
        // abs makes the argument order irrelevant. The conversion truncates, so 90 minutes gives
        // 1.
        val diff = abs(d2.time - d1.time)
        val inHours = TimeUnit.HOURS.convert(
            diff,
            TimeUnit.MILLISECONDS
        )
        Timber.d("getDifferenceInHours returns: $inHours")
        return inHours
    }

    /**
     * The result is negative once the date has passed. If parsing fails, parseDate gives -1, so
     * the result is roughly minus the current time.
     */
    private fun calculateTimeInMillisUntil(dateAsString: String?, dateFormat: String): Long {
        // the time that remains from calculating the available until date
        // minus the current time in millis
        return parseDate(dateAsString, dateFormat) - currentTimeInMillis()
    }

    /**
     * Catching Throwable also covers a null result from parse() hitting !!.
     */
    private fun parseDate(dateAsString: String?, dateFormat: String): Long {
        dateAsString?.let {
            val date = Calendar.getInstance()
            val format = SimpleDateFormat(dateFormat, Locale.ENGLISH)
            try {
                date.time = format.parse(dateAsString)!!
                return date.timeInMillis
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }
        // return invalid timestamp just in case
        return -1
    }

}
