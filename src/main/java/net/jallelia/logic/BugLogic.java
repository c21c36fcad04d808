/*
 * Builds the task's bug list from per-device test artifacts, then labels it with the configured
 * classifier and saves it. parseBugList walks ConfigUtil.deviceList and, for each device, parses
 * actions, exceptional logcat entries, screenshot timestamps and device info. It derives a test
 * path from the actions and screenshot times and hands everything to BugService to produce bugs.
 * classifyAndSaveBugList then classifies each bug and saves the list. ConfigUtil must be
 * initialized before either method runs.
 */
package net.jallelia.logic;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.jallelia.exception.TestPathException;
import net.jallelia.model.Action;
import net.jallelia.model.ActivityNode;
import net.jallelia.model.Bug;
import net.jallelia.model.DeviceInfo;
import net.jallelia.model.Logcat;
import net.jallelia.model.classifier.BugClassifier;
import net.jallelia.model.classifier.BugClassifierFactory;
import net.jallelia.service.ActionService;
import net.jallelia.service.BugService;
import net.jallelia.service.DeviceInfoService;
import net.jallelia.service.LogcatService;
import net.jallelia.service.ScreenShotService;
import net.jallelia.util.ConfigUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BugLogic {
    private static final Logger log = LoggerFactory.getLogger(BugLogic.class);

    /**
     * 用配置的分类器对bugList内容进行分类打标签并保存
     */
    public static void classifyAndSaveBugList(List<Bug> bugList) throws IOException {
        // Null or empty input saves nothing; this also covers the null that parseBugList returns
        // when there is no task id.
        if (bugList == null || bugList.isEmpty()) {
            return;
        }

        BugClassifier bugClassifier = BugClassifierFactory.getClassifier(ConfigUtil.classifierName);

        for (Bug bug :
                bugList) {
            // The same bug objects are saved right after the loop, so whatever classify sets on
            // each bug is what gets stored.
            bugClassifier.classify(bug);

        }
        BugService.saveBugList(bugList);
    }

    public static List<Bug> parseBugList() throws IOException, ParseException, TestPathException {
        // Without a task id there is nothing to parse, and the method returns null rather than an
        // empty list.
        if (ConfigUtil.taskId == null) {
            return null;
        }
        List<Bug> taskBugList = new ArrayList<>();

        for (String deviceId :
                ConfigUtil.deviceList) {
            List<Action> actionList = ActionService.parseAction(deviceId);
            // Empty results are only logged, not treated as fatal. Parsing carries on with the
            // null or empty value, and the later service calls receive it as is.
            if (actionList == null || actionList.isEmpty()) {
                log.error("actions解析为空----taskID为 " + ConfigUtil.taskId);
            }

            List<Logcat> exceptionalLogcatList = LogcatService.parseLogcat(deviceId);
            if (exceptionalLogcatList == null || exceptionalLogcatList.isEmpty()) {
                log.error("exceptionalLogcatList解析为空----taskID为 " + ConfigUtil.taskId);
            }

            List<Long> screenshotTimeList = ScreenShotService.getTimeStampList(ConfigUtil.getScreenShotDirPath(deviceId));
            if (screenshotTimeList == null || screenshotTimeList.isEmpty()) {
                log.error("screenshotTimeList解析为空----taskID为 " + ConfigUtil.taskId);
            }

            // The path is built from both the actions and the screenshot times, so gaps in either
            // input reach it.
            LinkedList<ActivityNode> testPath = ActionService.getTestPathFromActions(actionList, screenshotTimeList);
            if (testPath == null || testPath.isEmpty()) {
                log.error("testPath解析为空----taskID为 " + ConfigUtil.taskId);
            }
            DeviceInfo deviceInfo = DeviceInfoService.parseDeviceInfo(deviceId);

            // Bugs from every device accumulate into one list, and all of them carry the same task
            // id.
            taskBugList.addAll(BugService.parseBugList(actionList, testPath, exceptionalLogcatList, ConfigUtil.taskId, deviceInfo));
        }
        return taskBugList;
    }

}
