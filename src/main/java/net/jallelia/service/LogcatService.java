/*
 * Extracts the app's exception reports from a device's logcat file as Logcat entries with their
 * stack trace appended and a screenshot URL attached. groupLogCatByComponent keeps only error and
 * trace lines from the app's process, bucketed by component. parseLogcat walks each bucket,
 * opening an entry at an exception line and appending the trace lines that follow. Entries must
 * fall between the first screenshot and 3000 past the last, and none spans two components.
 */
package net.jallelia.service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.jallelia.model.Logcat;
import net.jallelia.util.ConfigUtil;
import net.jallelia.util.TimeTransferUtil;

public class LogcatService {

    /**
     * With no screenshots there is no time window to match, so the result is empty.
     */
    public static List<Logcat> parseLogcat(String udid) throws IOException, ParseException {
       List<Long> screenShotsTimeList = ScreenShotService.getTimeStampList(ConfigUtil.getScreenShotDirPath(udid));
       Collections.sort(screenShotsTimeList);
       if (screenShotsTimeList.isEmpty())
           return new ArrayList<>();
       long startTime = screenShotsTimeList.get(0);
       long stopTime = screenShotsTimeList.get(screenShotsTimeList.size() -1);

        Logcat exceptionalLogcatCache = null;
        Long exceptionalScreenShotTimeStamp = null;
        List<Logcat> exceptionalLogcatList = new ArrayList<>();

        List<List<Logcat>> logCatGroupList = groupLogCatByComponent(udid);
        for (List<Logcat> logcatList : logCatGroupList) {
            for (Logcat logcat : logcatList) {
                // A trace line extends the open entry only while it lies inside the window.
                if (exceptionalLogcatCache != null && checkIsLogcatAfterException(logcat)) {
                    Long logcatTimeStamp = TimeTransferUtil.parseDateStrToTimeStamp(logcat.getTime(), TimeTransferUtil.LOGCAT_DATE_FORMAT);
                    if (logcatTimeStamp >= startTime && logcatTimeStamp <= stopTime + 3000L) {
                        String logcatContentAfterException = logcat.getContent();
                        exceptionalLogcatCache.setContent(exceptionalLogcatCache.getContent() + '\n' + logcatContentAfterException);
                        continue;
                    }
                } else if (exceptionalLogcatCache != null) {
                    flushLogcatCache(exceptionalLogcatCache, udid, exceptionalScreenShotTimeStamp, exceptionalLogcatList);
                    exceptionalScreenShotTimeStamp = null;
                    exceptionalLogcatCache = null;
                }
                // A trace line such as "Caused by" naming an exception also passes this test, but
                // it opens an entry only when no entry is open.
                if (checkIsException(logcat)) {
                    Long logcatTimeStamp = TimeTransferUtil.parseDateStrToTimeStamp(logcat.getTime(), TimeTransferUtil.LOGCAT_DATE_FORMAT);
                    if (logcatTimeStamp >= startTime && logcatTimeStamp <= stopTime + 3000L) {
                        exceptionalLogcatCache = logcat;
                        exceptionalScreenShotTimeStamp = ScreenShotService.getScreenShotTimeOfLogcat(udid, logcatTimeStamp);
                    }
                }
            }
            // flush the bug in the end
            if (exceptionalLogcatCache != null) {
                // Closing the entry at the end of each bucket keeps a trace from running into the
                // next component's lines.
                flushLogcatCache(exceptionalLogcatCache, udid, exceptionalScreenShotTimeStamp, exceptionalLogcatList);
                exceptionalScreenShotTimeStamp = null;
                exceptionalLogcatCache = null;
            }
        }
        return exceptionalLogcatList;
    }

    /**
     * Groups lines by component, in order of first appearance, keeping file order inside each
     * group. A line must split on "||" into exactly five fields, carry the AppPid from the exec
     * info, and be an exception or trace line. Without an AppPid, no line matches.
     */
    private static List<List<Logcat>> groupLogCatByComponent(String udid) throws IOException {
        List<List<Logcat>> logCatGroupList = new ArrayList<>();
        String logcatPath = ConfigUtil.getLogCatPath(udid);
        InputStreamReader logcatInStream = new InputStreamReader(new FileInputStream(logcatPath), StandardCharsets.UTF_8);
        BufferedReader logcatReader = new BufferedReader(logcatInStream);
        String appPid = DeviceExecInfoService.parseDeviceExecInfo(udid).getAppPid();
        String strLine;
        while ((strLine = logcatReader.readLine()) != null) {
            String[] logcatLine = strLine.split("\\|\\|");
            if (logcatLine.length != 5) {
                continue;
            }
            Logcat logcat = new Logcat(logcatLine[0], logcatLine[1], logcatLine[2], logcatLine[3], logcatLine[4]);
            if (!logcat.getPid().equals(appPid)) {
                continue;
            }
            if( !checkIsException(logcat) && !checkIsLogcatAfterException(logcat)){
                continue;
            }
            String component = logcatLine[2];
            boolean existFlag = false;
            for (int i = 0; i < logCatGroupList.size(); i++) {
                if (logCatGroupList.get(i).get(0).getComponent().equals(component)) {
                    logCatGroupList.get(i).add(logcat);
                    existFlag = true;
                }
            }
            if (!existFlag) {
                logCatGroupList.add(new ArrayList<>(Arrays.asList(logcat)));
            }
        }
        logcatReader.close();
        logcatInStream.close();
        return logCatGroupList;
    }

    private static void flushLogcatCache(Logcat logcat, String udid, Long screenShotTimeStamp, List<Logcat> logcatList) {
        // udid abc with screenshot time 1700 gives the prefix followed by abc_1700.png.
        logcat.setScreenShot(ConfigUtil.IMG_URL_PREFIX + udid + "_" + screenShotTimeStamp + ".png");
        logcatList.add(logcat);
    }

    /**
     * This is a case-insensitive substring test, so words that merely contain these letters also
     * match, for example "errors".
     */
    private static boolean checkIsException(Logcat logcat) {
        String content = logcat.getContent().toLowerCase();
        return content.contains("exception") || content.contains("anr") || content.contains("error") || content.contains("fatal");
    }

    /**
     * Case-sensitive prefixes of Java stack trace lines: a tab before "at" or "...", or "Caused
     * by".
     */
    private static boolean checkIsLogcatAfterException(Logcat logcat) {
        String content = logcat.getContent();
        return content.startsWith("\tat") || content.startsWith("Caused by") || content.startsWith("\t...");
    }
}
