/*
 * Static helpers that turn millisecond timestamps and durations into display text, and parse
 * colon-separated time text back into numbers. Each formatting call builds its own
 * SimpleDateFormat, so it uses the device's default time zone and locale. The duration helpers
 * split a value into days, hours, minutes and seconds with the same modulo chain. The holder
 * singleton exists only for getInstance, since no method needs an instance.
 */
package com.cn.talvivia.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间工具类
 */

public class TimeUtil {

    private TimeUtil() {

    }

    /**
     * Holder idiom: INSTANCE is created when TimeUtilHodler is first loaded, which happens on the
     * first call here, and class loading makes that thread-safe.
     */
    public static TimeUtil getInstance() {
        return TimeUtilHodler.INSTANCE;
    }

    private static class TimeUtilHodler {
        private static final TimeUtil INSTANCE = new TimeUtil();
    }

    /**
     * 毫秒转mm:ss
     *
     * @param mills 当前时长或总时长
     */
    public static String mill2Date(long mills) {
        // The value is treated as a point in time, so hours are dropped: 3,725,000 ms (1 h 2 min 5
        // s) prints as 02:05.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        String currentStr = simpleDateFormat.format(new Date(mills));
        return currentStr;
    }

    /**
     * 时间戳转xxxx-xx-xx xx:xx:xx
     */
    public static String stamp2DataStr4(long time) {
        if (time <= 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentStr = simpleDateFormat.format(new Date(time));
        return currentStr;
    }

    /**
     * 时间戳转xxxx-xx-xx
     */
    public static String stamp2Date(long time) {
        // Only exactly zero gives empty text; a negative value still formats as a date before
        // 1970.
        if (time == 0) {
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentStr = simpleDateFormat.format(new Date(time));
        return currentStr;
    }

    /**
     * 时长转计算完的xx天xx小时xx分xx秒
     */
    public static String computingTime(long time) {
        if (time <= 0) {
            return "";
        }
        // The days*24 and days*60 added below are subtracted again when printing, so each printed
        // part is a plain remainder. For example, 90,061,000 ms gives days 1, hours 25, minutes 61
        // and seconds 1, which prints as 1天1小时1分1秒.
        long days = time / (60 * 60 * 1000 * 24);
        long hours = (time % (60 * 60 * 1000 * 24)) / (60 * 60 * 1000) + days * 24;
        long minutes = ((time % (60 * 60 * 1000 * 24)) % (60 * 60 * 1000)) / (60 * 1000) + days * 60;
        long seconds = (((time % (60 * 60 * 1000 * 24)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        if (days > 0) {
            return days + "天" + (hours - days * 24) + "小时" + (minutes - days * 60) + "分" + (seconds) + "秒";
        } else if (hours > 0) {
            return (hours - days * 24) + "小时" + (minutes - days * 60) + "分" + (seconds) + "秒";
        } else if (minutes > 0) {
            return (minutes - days * 60) + "分" + (seconds) + "秒";
        } else if (seconds > 0) {
            return (seconds) + "秒";
        }
        // Reached only for 1 to 999 ms, where every part is zero.
        return "";
    }

    /**
     * 时长转计算完的按照规则eg:(00:30)
     */
    public static String computingTimeNew(long time) {
        if (time <= 0) {
            return "";
        }
        // Same split as computingTime. At one hour or more it returns the same 天/小时/分/秒 text;
        // below that it zero-pads to mm:ss, so 65,000 ms gives "01:05" and 45,000 ms gives
        // "00:45".
        long days = time / (60 * 60 * 1000 * 24);
        long hours = (time % (60 * 60 * 1000 * 24)) / (60 * 60 * 1000) + days * 24;
        long minutes = ((time % (60 * 60 * 1000 * 24)) % (60 * 60 * 1000)) / (60 * 1000) + days * 60;
        long seconds = (((time % (60 * 60 * 1000 * 24)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;

        if (days > 0) {
            return days + "天" + (hours - days * 24) + "小时" + (minutes - days * 60) + "分" + (seconds) + "秒";
        } else if (hours > 0) {
            return (hours - days * 24) + "小时" + (minutes - days * 60) + "分" + (seconds) + "秒";
        } else if (minutes > 0) {
            if (minutes < 10) {
                if (seconds < 10) {
                    return "0" + (minutes - days * 60) + ":0" + (seconds);
                } else {
                    return "0" + (minutes - days * 60) + ":" + (seconds);
                }
            } else {
                if (seconds < 10) {
                    return (minutes - days * 60) + ":0" + (seconds);
                } else {
                    return (minutes - days * 60) + ":" + (seconds);
                }
            }
        } else if (seconds > 0) {
            if (seconds < 10) {
                return "00:0" + (seconds);
            }
            return "00:" + (seconds);
        }
        return "";
    }

    /**
     * mm:ss字符串转毫秒
     *
     * @param date  eg:29:29
     */
    public static long minSec2Millis(String date) {
        if (MTextUtils.getInstance().isEmpty(date)) {
            return 0;
        }
        // Expects at least two parts, so "29:29" gives 1,769,000. A string with no colon throws
        // IndexOutOfBoundsException, and a part that is not a number throws NumberFormatException.
        List<String> stringList = Arrays.asList(date.split(":"));
        return Integer.valueOf(stringList.get(0)) * 60 * 1000 + Integer.valueOf(stringList.get(1)) * 1000;
    }

    /**
     * 时间戳转10-23 21:03格式
     */
    public static String milliToDate7(long time) {
        // No guard for zero here, so 0 prints the epoch in local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
        String currentStr = simpleDateFormat.format(new Date(time));
        return currentStr;
    }

    /**
     * (时:)分:秒字符串转秒，如：01:23转83秒，01:01:23转3683秒
     */
    public static long str2Time_Sec(String str){
        if (MTextUtils.getInstance().isEmpty(str)){
            return 0;
        }
        // Any number of parts is folded in base 60, so a bare "90" returns 90. A part that is not
        // a number throws NumberFormatException.
        String[] parts = str.split(":");
        if (parts == null){
            return 0;
        }
        // "01:23" gives 83, "01:01:23" gives 3683.
        long sec = 0;
        for (String s : parts) sec = sec * 60 + Long.valueOf(s);
        return sec;
    }

    /**
     * 秒数转今日学习的分钟或小时文案
     */
    public static String time2Str(long seconds) {
        if (seconds == 0) {
            return "0  分钟\n今日学习";
        }
        // A dot separator whatever the locale, so Float.valueOf can read the text back.
        DecimalFormat fnum = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        // Minutes are rounded to one decimal only to decide whether to switch units. For example,
        // 5,400 s is 90.0 minutes, which prints as "1.5  小时".
        float minutes = Float.valueOf(fnum.format(seconds / 60f));
        if (minutes >= 60) {
            float hours = Float.valueOf(fnum.format(minutes / 60));
            return hours + "  小时\n今日学习";
        }
        // The minute text uses integer division, so 150 s shows as 2 and 59 s shows as 0.
        return seconds / 60 + "  分钟\n今日学习";
    }

    /**
     * 毫秒转秒
     */
    public static String time2Str_Sec(long millis) {
        if (millis <= 0) {
            return "";
        }
        // Truncates, so 1,500 ms gives "1s".
        long seconds = millis / 1000;
        return seconds + "s";
    }

    /**
     * 毫秒转分钟或小时
     */
    public static String time2Str_Min(long millis) {
        // Both units truncate: 9,000,000 ms is 150 minutes, which gives "2小时". Values under a
        // minute give "0分钟".
        long minutes = millis / 1000 / 60;
        if (minutes >= 60) {
            return (minutes / 60) + "小时";
        }
        return minutes + "分钟";
    }

    /**
     * 毫秒转秒
     */
    public static Long time2_Sec(long time) {
        // The long quotient is autoboxed into a Long.
        return time/1000;
    }

    /**
     * Date转yyyy-MM-dd HH:mm:ss
     */
    public static String time2Str(Date date) {
        // This overload is picked by the Date parameter, not by the name it shares with
        // time2Str(long).
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

}
