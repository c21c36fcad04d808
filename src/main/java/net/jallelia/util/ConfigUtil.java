/*
 * Holds static configuration for one test task, shared by the whole process. A static initializer
 * finds the directory holding the loaded jar or class folder and places three resource file paths
 * there. initConfig then sets the task id, classifier name, per-task result directory and image
 * URL prefix, and fills the device list from that directory. The path getters join resultDir with
 * fixed names, so call initConfig first; before that, resultDir is null and each path starts with
 * "null".
 */
package net.jallelia.util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 配置信息
 */
public class ConfigUtil {

    /**
     * 任务ID
     */
    public static Long taskId;
    public static String resultDir;
    public static String projectDir;

    public static final String IMG_OSS_PREFIX = "http://trace-images.example/trace_data/";
    public static String IMG_URL_PREFIX;

    public static String label2ReasonAndSolutionPath;
    public static String classifierPath;
    public static String bugCategoryPath;
    public static String classifierName;

    public static List<String> deviceList = new ArrayList<>();

    static {
        // The code source location is a URL path, so characters such as spaces may be
        // percent-encoded.
        String jarWholePath = ConfigUtil.class.getProtectionDomain().getCodeSource().getLocation().getFile();
        try {
            jarWholePath = URLDecoder.decode(jarWholePath, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Taking the parent gives the folder that contains the jar, where the resource files and
        // task folders are expected.
        projectDir = new File(jarWholePath).getParentFile().getAbsolutePath();
        label2ReasonAndSolutionPath = projectDir + File.separator + "Label2ReasonAndSolution.json";
        classifierPath = projectDir + File.separator + "Classifier.arff";
        bugCategoryPath = projectDir + File.separator + "BugCategory.json";

    }

    /**
     * 初始化任务配置
     *
     * @param taskId
     * @param classifierName
     */
    public static void initConfig(Long taskId, String classifierName) {
        ConfigUtil.taskId = taskId;
        ConfigUtil.classifierName = classifierName;
        // With projectDir "/opt/app" and taskId 42 this yields "/opt/app/42/"; the trailing
        // separator lets the getters append names directly.
        ConfigUtil.resultDir = projectDir + File.separator + taskId + File.separator;
        ConfigUtil.IMG_URL_PREFIX = IMG_OSS_PREFIX + taskId + "/";
        // Entries are appended to the shared deviceList without clearing it, so a second call adds
        // to the earlier entries.
        initDeviceList(resultDir);
    }


    /**
     * 初始化测试的设备列表
     *
     * @param resultDir
     */
    private static void initDeviceList(String resultDir) {
        File file = new File(resultDir);
        String[] fileNames = file.list();
        for (String fileName : fileNames) {
            // Any name containing a dot is skipped, such as bugList.json or ApkInfo.log, so only
            // dotless names, taken as device udids, remain.
            if (fileName.contains(".")) {
                continue;
            }
            if (fileName.endsWith("json")) {
                continue;
            }
            deviceList.add(fileName);
        }
    }



    /**
     * bug列表文件
     *
     * @return
     */
    public static String getBugListPath() {
        return resultDir + "bugList.json";
    }

    /**
     * 企业端报告数据
     *
     * @return
     */
    public static String getEntFrontDataPath() {
        return resultDir + "reportData.json";
    }

    /**
     * 教学端报告数据
     *
     * @return
     */
    public static String getEduFrontDataPath() {
        return resultDir + "appScore.json";
    }

    /**
     * bug分类结果文件
     *
     * @return
     */
    public static String getBugClassifyResultPath() {
        return resultDir + "bugClassifyResult.json";
    }

    /**
     * 获取测试设备信息log
     *
     * @param udid
     * @return
     */
    public static String getDeviceInfoPath(String udid) {
        // Per-device files sit in a subfolder named by the udid, for example
        // "/opt/app/42/<udid>/DeviceInfo.log".
        return resultDir + udid + File.separator + "DeviceInfo.log";
    }

    /**
     * 获取测试任务运行当前设备信息log
     *
     * @param udid
     * @return
     */
    public static String getDeviceExecInfoPath(String udid) {
        return resultDir + udid + File.separator + "DeviceExecInfo.log";
    }


    /**
     * 获取apk信息log
     *
     * @return
     */
    public static String getApkInfoPath() {
        return resultDir + "ApkInfo.log";
    }

    /**
     * 获取动作序列文件路径
     *
     * @param udid
     * @return
     */
    public static String getActionPath(String udid) {
        return resultDir + udid + File.separator + "TestAction.log";
    }

    /**
     * 获取截图目录路径
     *
     * @param udid
     * @return
     */
    public static String getScreenShotDirPath(String udid) {
        // Ends with "/" so screenshot file names can be appended directly.
        return resultDir + udid + File.separator + "ScreenShots/";
    }


    /**
     * 获取设备LogCat路径
     *
     * @param udid
     * @return
     */
    public static String getLogCatPath(String udid) {
        return resultDir + udid + File.separator + "Logcat.log";
    }



}
