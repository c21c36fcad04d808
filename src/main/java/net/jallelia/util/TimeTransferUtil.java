/*
 * Turns time strings in the action, logcat and device-exec formats into Unix epoch milliseconds,
 * parsed in the default time zone.
 */
package net.jallelia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换工具类
 */
public class TimeTransferUtil {

    // 动作文件中的时间格式
    public static final String ACTION_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss,SSS";
    // logcat中的时间格式
    public static final String LOGCAT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    // device_info中exec_time格式
    public static final String DEVICE_EXEC_DATE_FORMAT = "yyyy年MM月dd日 HH:mm:ss";

    /**
     * 将输入特定格式的时间字符串转为unix时间戳（毫秒）
     *
     * @param dateStr
     * @param format
     * @return
     */
    public static Long parseDateStrToTimeStamp(String dateStr, String format) throws ParseException {
        // A new formatter per call is used because SimpleDateFormat is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        // Throws ParseException when the text's start does not match the format.
        return simpleDateFormat.parse(dateStr).getTime();
    }

}
