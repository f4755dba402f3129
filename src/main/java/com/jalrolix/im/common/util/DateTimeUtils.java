package com.jalrolix.im.common.util;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. Without a pattern, dates are written and read as "dd/MM/yyyy", the mask of the
 * to_date(?, 'dd/MM/yyyy') binds. Null in gives null out; text that does not fit the pattern
 * throws IllegalArgumentException.
 */
public class DateTimeUtils {

    /**
     * Also the read mask of convertStringToDateTimeVunt and the fallback of
     * convertStringToDateTime.
     */
    private static final String DATE = "dd/MM/yyyy";
    private static final String DATE_TIME = "dd/MM/yyyy HH:mm:ss";

    /**
     * A new formatter on every call, since SimpleDateFormat is not thread-safe and these methods
     * are static.
     */
    public static String convertDateTimeToString(Date date, String pattern) {
        return date == null ? null : new SimpleDateFormat(pattern).format(date);
    }

    /** The day of the date as "dd/MM/yyyy". */
    public static String convertDateTimeToString(Date date) {
        return convertDateTimeToString(date, DATE);
    }

    /** The day of the date as "yyyy-MM-dd". */
    public static String convertDateToString(Date date) {
        return convertDateTimeToString(date, "yyyy-MM-dd");
    }

    /**
     * The current time, written in the default time zone.
     */
    public static String getSysDateTime(String pattern) {
        return convertDateTimeToString(new Date(), pattern);
    }

    /** Reads "dd/MM/yyyy HH:mm:ss"; a bare "dd/MM/yyyy" gives midnight. */
    public static Date convertStringToDateTime(String date) {
        try {
            // The full pattern is tried first: DATE alone also accepts a date-time, reads only its
            // leading date and drops the time.
            return parse(date, DATE_TIME);
        } catch (IllegalArgumentException e) {
            // When neither pattern fits, the exception of this second attempt is the one thrown.
            return parse(date, DATE);
        }
    }

    /** Reads "dd/MM/yyyy" as midnight of that day. */
    public static Date convertStringToDateTimeVunt(String date) {
        return parse(date, DATE);
    }

    /**
     * Negative days go back; months and years roll over, so 30/01/2020 plus 2 days is 01/02/2020.
     */
    public static Date addDate(Date date, int days) {
        Calendar cal = calendar(date);
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    /**
     * Keeps the milliseconds of the date.
     */
    public static Timestamp date2Timestamp(Date date) {
        return date == null ? null : new Timestamp(date.getTime());
    }

    /** The four-digit year of a date written in the pattern. */
    public static String getYearOfDate(String date, String pattern) {
        // Null text gives null, since parse and convertDateTimeToString both pass null through.
        return convertDateTimeToString(parse(date, pattern), "yyyy");
    }

    /** 1 January of the year of the date, both written in the pattern. */
    public static String getFirstDayOfYear(String date, String pattern) {
        // The time of day is kept, so a pattern with a time writes the input's time on 1 January.
        Calendar cal = calendar(parse(date, pattern));
        cal.set(Calendar.DAY_OF_YEAR, 1);
        return convertDateTimeToString(cal.getTime(), pattern);
    }

    /** 31 December of the year of the date, both written in the pattern. */
    public static String getLastDayOfYear(String date, String pattern) {
        Calendar cal = calendar(parse(date, pattern));
        // getActualMaximum gives 366 in a leap year and 365 otherwise, so this is always 31
        // December.
        cal.set(Calendar.DAY_OF_YEAR, cal.getActualMaximum(Calendar.DAY_OF_YEAR));
        return convertDateTimeToString(cal.getTime(), pattern);
    }

    public static String getFirstDayOfMonth(Date date, String pattern) {
        Calendar cal = calendar(date);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return convertDateTimeToString(cal.getTime(), pattern);
    }

    public static String getLastDayOfMonth(Date date, String pattern) {
        Calendar cal = calendar(date);
        // The real month length: 29 for February 2024, 28 for February 2023.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return convertDateTimeToString(cal.getTime(), pattern);
    }

    private static Date parse(String date, String pattern) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        // Non-lenient, so 31/02/2021 is rejected instead of rolling over to 3 March.
        format.setLenient(false);
        try {
            // Surrounding spaces are trimmed; the error message keeps the text as given.
            return format.parse(date.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("Date '" + date + "' does not fit " + pattern, e);
        }
    }

    private static Calendar calendar(Date date) {
        // Default time zone and locale.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal;
    }
}
