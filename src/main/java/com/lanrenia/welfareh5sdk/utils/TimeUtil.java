/*
 * Turns a count of seconds into clock-style duration strings, and turns a Unix timestamp in
 * seconds, given as a digit string, into formatted date or time text. The three public duration
 * formatters pick a branch by range and pad each field to two digits through the private helpers
 * transformMinutesTime (below an hour to mm:ss) and transformSecondsTime (0 to 59 to two digits);
 * transformAllTime also reuses transformTime for the part under a day.
 */
package com.lanrenia.welfareh5sdk.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    /**
     * Below an hour the result is mm:ss, from one to twenty-three hours it is hh:mm:ss, and from a
     * full day on it is only the whole day count followed by 天, with the remainder dropped;
     * negative input gives "-1". For example 125 gives "02:05", 3725 gives "01:" plus
     * transformMinutesTime(125), that is "01:02:05", and 90000 gives "1天".
     */
    public static String transformMinuteTime(int allSeconds) {
        if (allSeconds >= 0) {
            if (allSeconds >= 0 && allSeconds < 10) {
                return "00:0" + allSeconds;
            } else if (10 <= allSeconds && allSeconds < 60) {
                return "00:" + allSeconds;
            } else if (60 <= allSeconds && allSeconds < (60 * 10)) {
                return "0" + (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 10) <= allSeconds && allSeconds < (60 * 60)) {
                return (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 60) <= allSeconds && allSeconds < (60 * 60 * 10)) {
                return "0" + (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if ((60 * 60 * 10) <= allSeconds && allSeconds < (60 * 60 * 24)) {
                return (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if (60 * 60 * 24 <= allSeconds) {
                return (allSeconds / (60 * 60 * 24)) + "天";
            }
        } else {
            if (allSeconds == 0) {
                return "00:00:00";
            }
        }
        return "-1";
    }

    /**
     * Same ranges as transformMinuteTime, but every result below a day has all three fields, so
     * 125 gives "00:02:05" rather than "02:05"; a day or more still gives only the day count.
     */
    public static String transformTime(int allSeconds) {
        if (allSeconds >= 0) {
            if (allSeconds >= 0 && allSeconds < 10) {
                return "00:00:0" + allSeconds;
            } else if (10 <= allSeconds && allSeconds < 60) {
                return "00:00:" + allSeconds;
            } else if (60 <= allSeconds && allSeconds < (60 * 10)) {
                return "00:0" + (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 10) <= allSeconds && allSeconds < (60 * 60)) {
                return "00:" + (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 60) <= allSeconds && allSeconds < (60 * 60 * 10)) {
                return "0" + (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if ((60 * 60 * 10) <= allSeconds && allSeconds < (60 * 60 * 24)) {
                return (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if (60 * 60 * 24 <= allSeconds) {
                return (allSeconds / (60 * 60 * 24)) + "天";
            }
        } else {
            if (allSeconds == 0) {
                return "00:00:00";
            }
        }
        return "-1";
    }

    /**
     * Unlike transformTime, a day or more keeps the remainder: the day count and 天 are followed by
     * transformTime of the seconds left over, so 90000 gives "1天" plus transformTime(3600), that
     * is "1天01:00:00".
     */
    public static String transformAllTime(int allSeconds) {


        if (allSeconds >= 0) {
            if (allSeconds >= 0 && allSeconds < 10) {
                return "00:00:0" + allSeconds;
            } else if (10 <= allSeconds && allSeconds < 60) {
                return "00:00:" + allSeconds;
            } else if (60 <= allSeconds && allSeconds < (60 * 10)) {
                return "00:0" + (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 10) <= allSeconds && allSeconds < (60 * 60)) {
                return "00:" + (allSeconds / 60) + ":" + transformSecondsTime(allSeconds % 60);
            } else if ((60 * 60) <= allSeconds && allSeconds < (60 * 60 * 10)) {
                return "0" + (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if ((60 * 60 * 10) <= allSeconds && allSeconds < (60 * 60 * 24)) {
                return (allSeconds / (60 * 60)) + ":" + transformMinutesTime(allSeconds % (60 * 60));
            } else if (60 * 60 * 24 <= allSeconds) {
                return (allSeconds / (60 * 60 * 24)) + "天" + transformTime(allSeconds % (60 * 60 * 24));
            }
        } else {
            if (allSeconds == 0) {
                return "00:00:00";
            }
        }
        return "-1";
    }

    /**
     * Formats 0 to 3599 seconds as mm:ss and gives "-1" otherwise; callers pass a remainder modulo
     * 3600, so 125 gives "02:05".
     */
    private static String transformMinutesTime(int seconds) {

        if (seconds >= 0) {
            if (seconds >= 0 && seconds < 10) {
                return "00:0" + seconds;
            } else if (10 <= seconds && seconds < 60) {
                return "00:" + seconds;
            } else if (60 <= seconds && seconds < (60 * 10)) {
                return "0" + (seconds / 60) + ":" + transformSecondsTime(seconds % 60);
            } else if ((60 * 10) <= seconds && seconds < (60 * 60)) {
                return (seconds / 60) + ":" + transformSecondsTime(seconds % 60);
            }
        }

        return "-1";
    }

    /**
     * Pads 0 to 9 with a leading zero and returns 10 to 59 as they are, so 7 gives "07"; anything
     * else gives "-1".
     */
    private static String transformSecondsTime(int seconds) {

        if (seconds >= 0 && seconds < 10) {
            return "0" + seconds;
        } else if (seconds >= 0 && seconds < 60) {
            return "" + seconds;
        }
        return "-1";
    }

    public static String transformDateTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Appending "000" multiplies the seconds by 1000, so "1" becomes 1000 milliseconds; a
        // non-numeric string makes Long.parseLong throw NumberFormatException. A new
        // SimpleDateFormat per call means no formatter is shared between callers, and it formats
        // in the default time zone.
        return sdf.format(new Date(Long.parseLong(time + "000")));
    }

    public static String transformDate(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(Long.parseLong(time + "000")));
    }

    public static String transformTimeWithoutSecounds(String time) {
        // Keeps only the hour and minute, in 24-hour form.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(Long.parseLong(time + "000")));
    }
}
