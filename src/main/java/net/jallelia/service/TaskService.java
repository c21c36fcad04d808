/*
 * Stores one BugClassifyResult as JSON at ConfigUtil.getBugClassifyResultPath and reads it back
 * with Gson. saveBugClassifyResult replaces the file content, and findBugClassifyResult parses
 * only the first line, which matches the single line Gson writes.
 */
package net.jallelia.service;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import net.jallelia.model.BugClassifyResult;
import net.jallelia.util.ConfigUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分类任务相关逻辑
 */
public class TaskService {

    private static final Logger log = LoggerFactory.getLogger(TaskService.class);

    /**
     * 存储缺陷分类信息
     *
     * @param bugClassifyResult
     * @throws IOException
     */
    public static void saveBugClassifyResult(BugClassifyResult bugClassifyResult) throws IOException {
        // FileOutputStream without append truncates the file, so each save replaces the earlier
        // result rather than adding to it.
        BufferedWriter bugWriter = new BufferedWriter(new OutputStreamWriter(
                new FileOutputStream(new File(ConfigUtil.getBugClassifyResultPath())),
                StandardCharsets.UTF_8));
        bugWriter.write(new Gson().toJson(bugClassifyResult));
        bugWriter.flush();
        bugWriter.close();
    }

    /**
     * 从BUG分类保存文件中读取BugClassifyResult信息
     *
     * @return
     */
    public static BugClassifyResult findBugClassifyResult() {
        Gson gson = new Gson();
        BugClassifyResult bugClassifyResult = new BugClassifyResult();
        // A missing or unreadable file is logged and a fresh BugClassifyResult is returned instead
        // of null; an empty first line gives the same fresh object.
        try (InputStreamReader inputStreamReader = new InputStreamReader(
                new FileInputStream(ConfigUtil.getBugClassifyResultPath()),
                StandardCharsets.UTF_8)) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String strLine = bufferedReader.readLine();
            if (strLine != null && !strLine.isEmpty()) {
                bugClassifyResult = gson.fromJson(strLine, BugClassifyResult.class);
            }
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
        return bugClassifyResult;
    }
}
