/*
 * Scores the app in five areas from the current task's bugs and writes the result as UTF-8 JSON to
 * the education front-data path. calculateAppScore counts bug occurrences by level and by content,
 * then score turns each count into a percentage of the configured device count. saveFrontData is
 * called separately with the AppScore that calculateAppScore returns.
 */
package net.jallelia.service;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;
import net.jallelia.constant.BugLevel;
import net.jallelia.dao.BugDao;
import net.jallelia.model.Bug;
import net.jallelia.model.forFront.education.AppScore;
import net.jallelia.util.ConfigUtil;

@Slf4j
public class AppScoreService {

    public static AppScore calculateAppScore() {
        /** 计算评分 */
        AppScore appScore = new AppScore();
        // With no devices the score would divide by zero, so the AppScore is returned without any
        // field set here.
        int deviceCount = ConfigUtil.deviceList.size();
        if (deviceCount == 0) {
            return appScore;
        }
        long fatalCount = 0, errorCount = 0, allCount = 0, anrCount = 0, securityCount = 0;
        for (Bug bug : BugDao.findTaskBugList()) {
            // 每个bug计一次，再加上被折叠的相似bug数
            long occurrences = 1 + bug.getFolds();
            String type = bug.getBugInfo().getType();
            String content = bug.getBugInfo().getContent();
            // Every bug counts toward compatibility, and one bug can add to several other counts
            // too, so a Fatal bug mentioning ANR adds to both stability and performance.
            allCount += occurrences;
            if (BugLevel.Fatal.equals(type)) fatalCount += occurrences;
            if (BugLevel.Error.equals(type)) errorCount += occurrences;
            // Plain substring matches on the content, so any mention of "ANR" counts.
            if (content.contains("ANR")) anrCount += occurrences;
            if (content.contains("SecurityException")) securityCount += occurrences;
        }
        appScore.setStability(score(deviceCount, fatalCount));
        appScore.setRobustness(score(deviceCount, errorCount));
        appScore.setCompatibility(score(deviceCount, allCount));
        appScore.setPerformance(score(deviceCount, anrCount));
        appScore.setSafety(score(deviceCount, securityCount));
        return appScore;
    }

    /**
     * 100 * max(0, 设备数 - 出现次数) / 设备数
     */
    private static float score(int deviceCount, long occurrences) {
        // Each occurrence takes away one device's share: 5 devices with 2 occurrences gives
        // 100*3/5 = 60, while 7 occurrences clamps to 0.
        return 100f * Math.max(0, deviceCount - occurrences) / deviceCount;
    }

    public static void saveFrontData(AppScore appScore) {
        try {
            // Replaces any existing file's contents; an IOException is logged and not thrown.
            BufferedWriter frontDataWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(new File(ConfigUtil.getEduFrontDataPath())),
                            StandardCharsets.UTF_8));
            frontDataWriter.write(new Gson().toJson(appScore));
            frontDataWriter.flush();
            frontDataWriter.close();
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
    }
}
