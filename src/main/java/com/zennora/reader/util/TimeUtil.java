/*
 * Static helpers that turn epoch milliseconds or seconds and date strings into text, and decide
 * whether two instants fall on the same local day. isSameDayOfMillis rejects pairs a day or more
 * apart, then compares the day indices from toDay, which shifts each instant by the default time
 * zone's offset. The string converters parse with one SimpleDateFormat pattern and print with
 * another, returning an empty string when parsing fails. formatDuration truncates milliseconds to
 * seconds for formatCountdown.
 */
package com.zennora.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {
    private static final int SECONDS_IN_DAY = 60 * 60 * 24;
    private static final long MILLIS_IN_DAY = 1000L * SECONDS_IN_DAY;
    /**
     * Shared by the one-argument timeStamp2DateDay; every other method builds its formatter per
     * call.
     */
    private static final SimpleDateFormat DATETIME_FORMATER =
            new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public static boolean isSameDayOfMillis(final long ms1, final long ms2) {
        final long interval = ms1 - ms2;
        // Instants a full day or more apart can never share a calendar day, so only closer pairs
        // reach the day comparison; both bounds are exclusive.
        if (interval < MILLIS_IN_DAY && interval > -1L * MILLIS_IN_DAY) {
            try {
                return toDay(ms1) == toDay(ms2);
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }
        return false;
    }

    private static long toDay(long ms) {
        // Adds the zone offset in force at that instant so the division counts local days: at +8
        // hours, 57,600,000 ms becomes 86,400,000 and maps to day 1 rather than day 0.
        return (ms + TimeZone.getDefault().getOffset(ms)) / MILLIS_IN_DAY;
    }

    public static String timeStamp2DateDay(long time,String formatt) {
        String formatStr = "yyyy-MM-dd";
        if (formatt != null && !formatt.isEmpty()) {
            formatStr = formatt;
        }

        final SimpleDateFormat format = new SimpleDateFormat(formatStr, Locale.CHINA);
        return format.format(new Date(time));
    }

    public static String timeMinute(int duration) {
        String minute;
        try {
            // Whole seconds first, then m is minutes within the hour and h the leftover seconds:
            // 125,000 ms gives "02:05", and since hours are not shown, 3,725,000 ms also gives
            // "02:05".
            int s = duration / 1000;
            int m = (s / 60) % 60;
            int h = s % 60;

            minute = String.format("%02d:%02d", m, h);
        } catch (Exception e) {
            e.printStackTrace();
            minute = "00:00";
        }
        return minute;
    }

    public static String todayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        Date date = new Date();
        return formatter.format(date);
    }

    public static String timeStamp2DateDay(long time) {
        return DATETIME_FORMATER.format(new Date(time));
    }

    public static boolean isSameDay(String time1, String time2) {
        // Either side empty by StringUtils.isEmpty gives false; otherwise the strings are compared
        // as text, ignoring case, with no date parsing.
        if (StringUtils.isEmpty(time1) || StringUtils.isEmpty(time2)) {
            return false;
        }
        return time1.equalsIgnoreCase(time2);
    }

    public static String longDateToShort(String date) {
        String shortDate = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Input that does not match yyyy-MM-dd HH:mm:ss throws here, so the method returns the
            // empty string.
            Date parsedDate = sdf.parse(date);
            shortDate = new SimpleDateFormat("yyyy年MM月").format(parsedDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return shortDate;
    }

    public static String translateTimeFormatter(String time ,String sourcePattern,String formater){
        String targetDate = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat(sourcePattern);
            Date parsedDate = sdf.parse(time);
            targetDate = new SimpleDateFormat(formater).format(parsedDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return targetDate;
    }

    public static String longDateToShortEx(String date) {
        String shortDate = "";
        try{
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsedDate = sdf.parse(date);
            shortDate = new SimpleDateFormat("MM-dd HH:mm").format(parsedDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return shortDate;
    }


    /**
     * Formats a remaining time in seconds as "HH:mm:ss", with a leading day count past a day:
     * 3725 gives "01:02:05" and 90061 gives "1天01:01:01". Zero or less gives "00:00:00".
     */
    public static String formatCountdown(long seconds) {
        // Negative input is clamped so every field prints as zero instead of carrying a minus
        // sign.
        if (seconds < 0) {
            seconds = 0;
        }
        long days = seconds / 86400;
        // Hours take the remainder within a day so they never repeat the day count; minutes and
        // seconds wrap at an hour and a minute.
        String hms = String.format(Locale.CHINA, "%02d:%02d:%02d", seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60);
        return days > 0 ? days + "天" + hms : hms;
    }

    /**
     * formatCountdown of a time in milliseconds.
     */
    public static String formatDuration(long millis) {
        // Integer division drops the remainder: 1,999 ms counts as one second.
        return formatCountdown(millis / 1000);
    }
}
