/*
 * Maps a timestamp to a screenshot of a device. The screenshots sit in the directory that
 * ConfigUtil.getScreenShotDirPath gives for a udid, and each file name carries its capture time
 * after the first underscore. getTimeStampList turns those file names into times. The two lookups
 * then merge the query time into the sorted list and read its neighbours: one returns the image
 * URL of the screenshot taken before an action, the other the time of the screenshot closest to a
 * logcat entry.
 */
package net.jallelia.service;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.jallelia.util.ConfigUtil;

/**
 * 截图文件相关服务
 */
public class ScreenShotService {

    /**
     * 根据操作时间戳，返回操作时间之前最近一张截图的OSS地址
     *
     * @param actionTimeStamp 时间戳
     * @return 截图的OSS地址或空串（没找到）
     */
    public static String getScreenShotFileNameOfAction(String udid, Long actionTimeStamp) {
        String screenShotsDir = ConfigUtil.getScreenShotDirPath(udid);
        List<Long> screenShotsTimeList = getTimeStampList(screenShotsDir);
        if (screenShotsTimeList.isEmpty()) {
            return "";
        }
        // Sorting first makes the two ends of the list the earliest and latest capture times.
        Collections.sort(screenShotsTimeList);
        Long startTimeStamp = screenShotsTimeList.get(0);
        Long stopTimeStamp = screenShotsTimeList.get(screenShotsTimeList.size() - 1);
        // Actions before the first screenshot, or 3000 or more after the last one, get no image;
        // with shots at 1000 and 5000, an action at 7999 passes and one at 8000 returns "".
        if (actionTimeStamp < startTimeStamp || actionTimeStamp >= stopTimeStamp + 3000) {
            return "";
        }
        // Inserting the action time and sorting again puts it right after the screenshots taken
        // before it, so the element just ahead is the latest earlier shot: shots 1000, 2000 and
        // 3000 with an action at 2500 give index 2 and the URL for 2000.
        screenShotsTimeList.add(actionTimeStamp);
        Collections.sort(screenShotsTimeList);
        int indexOfActionTime = screenShotsTimeList.indexOf(actionTimeStamp);
        // Earlier actions were rejected above, so index 0 is reached only when the action equals
        // the earliest capture time, and that screenshot is used.
        if (indexOfActionTime == 0) {
            return ConfigUtil.IMG_URL_PREFIX + udid + "_" + screenShotsTimeList.get(0) + ".png";
        }
        return ConfigUtil.IMG_URL_PREFIX + udid + "_" + screenShotsTimeList.get(indexOfActionTime - 1) + ".png";
    }


    /**
     * 根据logcat时间戳，返回最近的截图时间戳
     *
     * @param udid
     * @param logcatTimeStamp
     * @return
     */
    public static Long getScreenShotTimeOfLogcat(String udid, Long logcatTimeStamp) {
        String screenShotsDir = ConfigUtil.getScreenShotDirPath(udid);
        List<Long> screenShotsTimeList = getTimeStampList(screenShotsDir);
        if (screenShotsTimeList.isEmpty()) {
            return -1L;
        }
        // Uses the same insert-and-sort step, so the neighbours of the logcat time are the shots
        // just before and just after it.
        screenShotsTimeList.add(logcatTimeStamp);
        Collections.sort(screenShotsTimeList);
        int indexOfLogcatTime = screenShotsTimeList.indexOf(logcatTimeStamp);
        Long screenShotTimeStamp;
        // At either end only one neighbour exists, so that one is taken; otherwise the nearer shot
        // wins and a tie goes to the earlier one, e.g. shots 1000 and 2000 with logcat 1500 give
        // 1000.
        if (indexOfLogcatTime == 0) {
            screenShotTimeStamp = screenShotsTimeList.get(1);
        } else if (indexOfLogcatTime == screenShotsTimeList.size() - 1) {
            screenShotTimeStamp = screenShotsTimeList.get(indexOfLogcatTime - 1);
        } else {
            Long preTime = logcatTimeStamp - screenShotsTimeList.get(indexOfLogcatTime - 1);
            Long afterTime = screenShotsTimeList.get(indexOfLogcatTime + 1) - logcatTimeStamp;
            if (preTime <= afterTime) {
                screenShotTimeStamp = screenShotsTimeList.get(indexOfLogcatTime - 1);
            } else {
                screenShotTimeStamp = screenShotsTimeList.get(indexOfLogcatTime + 1);
            }
        }
        return screenShotTimeStamp;
    }


    /**
     * 获取截图的时间戳列表
     *
     * @param screenShotsDir
     * @return
     */
    public static List<Long> getTimeStampList(String screenShotsDir) {
        List<Long> timeStampList = new ArrayList<>();
        File file = new File(screenShotsDir);
        if (file == null) {
            return timeStampList;
        }
        // File.list gives null when the path is not a readable directory, so a missing directory
        // yields an empty list.
        String[] screenShotFileList = file.list();
        if (screenShotFileList == null || screenShotFileList.length == 0) {
            return timeStampList;
        }
        for (String s : screenShotFileList) {
            if (s.contains("DS_Store")) {
                continue;
            }
            // The time is the text between the first underscore and the following dot:
            // "x_12345.png" gives 12345.
            String timestamp = s.split("_")[1].split("\\.")[0];
            if (timestamp != null && !timestamp.isEmpty()) {
                timeStampList.add(Long.parseLong(timestamp));
            }

        }
        return timeStampList;
    }
}
