/*
 * Turns server timestamps into display strings: relative times, chat headers, contact-list dates
 * and post times, plus age and star sign from a birthday. Every method parses and formats through
 * the private parse and format helpers, which build a new SimpleDateFormat in Locale.CHINA each
 * time. Calendar-day logic goes through daysBefore, which clears the time of day on both dates
 * before comparing.
 */
package com.solradex.common.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间 "yyyy-MM-dd HH:mm:ss"、生日 "yyyy-MM-dd" 的显示。解析不了的时间原样显示
 */
public class DateTimeUtils {

    /**
     * Millisecond units for bucketing: 90 minutes is 5,400,000 ms, which is at least HOUR and
     * below DAY.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Holds thirteen entries so month + 1 still works in December: late December maps to index 12,
     * which repeats the first sign.
     */
    private static final String[] CONSTELLATIONS = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * 每月里下一个星座开始的日子，如 1 月 20 日起是水瓶座
     */
    private static final int[] CONSTELLATION_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * 现在的时间
     */
    public static String getDateTime() {
        return format(new Date(), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 聊天的时间头，精确到分钟：同一分钟里的消息共用一个
     */
    public static String strToDate2(String time) {
        // Parsing stops after the minutes and ignores trailing text, so 10:05:59 formats as 10:05.
        Date date = parse(time, "yyyy-MM-dd HH:mm");
        return date == null ? nonNull(time) : format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * 相对时间：刚刚、N分钟前、N小时前、N天前（30 天内），更早写日期
     */
    public static String getStandardDate(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return nonNull(time);
        }
        // A timestamp ahead of the device clock makes diff negative, which falls into the first
        // branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division floors: 119 seconds shows as 1 minute, and 150 minutes shows as 2
            // hours.
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // From 30 full days on, only the date is shown.
        return format(date, "yyyy-MM-dd");
    }

    /**
     * 最近联系人：今天写时分，昨天写"昨天"，今年写月日，更早写年月日
     */
    public static String getStandardDate2(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return nonNull(time);
        }
        // Counts calendar days, not 24-hour spans: 23:50 yesterday is 1 even when only ten minutes
        // have passed.
        int days = daysBefore(date);
        if (days == 0) {
            return format(date, "HH:mm");
        } else if (days == 1) {
            return "昨天";
        }
        // The year comes from isThisYear, which compares four-digit year strings.
        return format(date, isThisYear(date) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * 句子的发布时间：一天内同 getStandardDate，昨天写"昨天 时:分"，今年写月日时分，更早写年月日
     */
    public static String getStandardDate3(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return nonNull(time);
        }
        // The 24-hour check comes first, so a time from yesterday that is less than a day old
        // shows in hours rather than as yesterday.
        if (System.currentTimeMillis() - date.getTime() < DAY) {
            return getStandardDate(time);
        } else if (daysBefore(date) == 1) {
            return format(date, "昨天 HH:mm");
        }
        return format(date, isThisYear(date) ? "MM-dd HH:mm" : "yyyy-MM-dd");
    }

    /**
     * 周岁：今年的生日还没到就少一岁
     */
    public static int getAge(String birthday) {
        Date date = parse(birthday, "yyyy-MM-dd");
        if (date == null) {
            return 0;
        }
        Calendar birth = Calendar.getInstance();
        birth.setTime(date);
        Calendar now = Calendar.getInstance();
        // Takes the year difference, then subtracts one if this year's birthday has not come yet.
        // Someone born on the 10th of a month is one year younger on the 9th of that month.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday later than today would give a negative age, so it is clamped to 0.
        return Math.max(age, 0);
    }

    public static String getConstellation(String birthday) {
        Date date = parse(birthday, "yyyy-MM-dd");
        if (date == null) {
            return "";
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar months are 0-based, so month indexes both arrays directly.
        int month = c.get(Calendar.MONTH);
        // Before the boundary day this month's index is used, and on or after it the next one. For
        // month index 2 and day 21, the boundary is 21, so index 3 (白羊座) is chosen.
        return CONSTELLATIONS[c.get(Calendar.DAY_OF_MONTH) < CONSTELLATION_DAYS[month] ? month : month + 1];
    }

    /**
     * date 在几个日历日以前，今天为 0
     */
    private static int daysBefore(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        // Both sides are at midnight, so the gap is whole days except across a daylight-saving
        // shift, where rounding absorbs the extra or missing hour.
        return (int) Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (double) DAY);
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    private static boolean isThisYear(Date date) {
        // Compares the four-digit year of the date with the current year, as text.
        return format(date, "yyyy").equals(format(new Date(), "yyyy"));
    }

    private static Date parse(String time, String pattern) {
        try {
            // Builds a new formatter per call, so no SimpleDateFormat is shared between threads.
            // Null input, or text that does not match the start of the pattern, throws and becomes
            // null.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static String nonNull(String time) {
        return time == null ? "" : time;
    }
}
