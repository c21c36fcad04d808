/*
 * Writes partial task files into a temp result directory and checks how the parsers handle missing
 * files, blank lines and empty values. ApkInfo.log sits at the top; each device directory holds
 * DeviceInfo.log, DeviceExecInfo.log, Logcat.log, TestAction.log and ScreenShots. The last test
 * sets ConfigUtil.taskId and adds the device to ConfigUtil.deviceList so that
 * BugLogic.parseBugList can find it.
 */
package net.jallelia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.jallelia.logic.BugLogic;
import net.jallelia.model.ApkInfo;
import net.jallelia.model.DeviceExecInfo;
import net.jallelia.model.DeviceInfo;
import net.jallelia.util.ConfigUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * 任务目录中缺失或不完整的日志文件
 */
class TaskLogParsingTest {

    /**
     * Fields are split by ||: time, pid, tag, level, message, in the order the Logcat constructor
     * takes them.
     */
    private static final String EXCEPTION = "2020-05-12 10:00:01.000||4321||AndroidRuntime||E||java.lang.NullPointerException\n";

    @TempDir
    Path resultDir;

    @BeforeEach
    void useResultDir() {
        ConfigUtil.resultDir = resultDir + File.separator;
    }

    @Test
    void missingInfoFilesGiveEmptyInfo() throws Exception {
        // An empty file is enough for the device to have a screenshot.
        write("d/ScreenShots/d_1589248800000.png", "");
        write("d/Logcat.log", EXCEPTION);

        // Each missing info file gives an object equal to a default one instead of an error.
        assertEquals(new ApkInfo(), ApkInfoService.parseApkInfo());
        assertEquals(new DeviceInfo(), DeviceInfoService.parseDeviceInfo("d"));
        assertEquals(new DeviceExecInfo(), DeviceExecInfoService.parseDeviceExecInfo("d"));
        // 没有应用的pid，就没有属于应用的日志
        assertEquals(List.of(), LogcatService.parseLogcat("d"));
    }

    @Test
    void linesWithoutAValueAreSkipped() throws Exception {
        // The blank line is skipped, "versionName=" yields an empty string, and the icon URL keeps
        // its later '=' because only the first one splits key from value.
        write("ApkInfo.log", "label=SolarCompass\n\nversionName=\niconUrl=https://icons.example/a.png?size=48\n");
        write("d/DeviceInfo.log", "udid=d\n\nPower=\n");
        write("d/DeviceExecInfo.log", "AppPid=4321\n\nMaxCpu=\n");

        ApkInfo apkInfo = ApkInfoService.parseApkInfo();
        assertEquals(List.of("SolarCompass", "", "https://icons.example/a.png?size=48"), List.of(apkInfo.getLabel(), apkInfo.getVersionName(), apkInfo.getIconUrl()));
        DeviceInfo deviceInfo = DeviceInfoService.parseDeviceInfo("d");
        assertEquals(List.of("d", ""), List.of(deviceInfo.getUdid(), deviceInfo.getPower()));
        DeviceExecInfo deviceExecInfo = DeviceExecInfoService.parseDeviceExecInfo("d");
        assertEquals(List.of("4321", ""), List.of(deviceExecInfo.getAppPid(), deviceExecInfo.getMaxCpu()));
    }

    @Test
    void aDeviceWithoutScreenshotsHasNoBugs() throws Exception {
        // The action has no screenShot field.
        write("d/TestAction.log", "{\"timeBeforeAction\":\"2020-05-12 10:00:00,500\",\"timeAfterAction\":\"2020-05-12 10:00:01,500\",\"activityBeforeAction\":\"a.MainActivity\",\"activityAfterAction\":\"a.LocationActivity\",\"message\":\"click\"}\n");
        write("d/DeviceExecInfo.log", "AppPid=4321\n");
        write("d/Logcat.log", EXCEPTION);
        ConfigUtil.taskId = 1003L;
        ConfigUtil.deviceList.add("d");

        // The log has an exception from the app's pid, but with no screenshot directory the device
        // gives no bugs.
        assertEquals(List.of(), BugLogic.parseBugList());
    }

    private void write(String path, String text) throws IOException {
        // Parent directories are created so a nested device path can be written in one call.
        Path file = resultDir.resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }
}
