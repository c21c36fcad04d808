/*
 * Loads the BugCategory list from a UTF-8 file whose first line holds a JSON array, and returns an
 * empty list when nothing can be read.
 */
package net.jallelia.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.jallelia.model.BugCategory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 贝格特分类算法 辅助类
 */
public class BregatClassifierUtil {

    private static final Logger log = LoggerFactory.getLogger(BregatClassifierUtil.class);


    /**
     * 加载文件中存储的bugCategoryList
     *
     * @param filePath
     * @return
     */
    public static List<BugCategory> loadBugCategory(String filePath) {
        // An IO failure is logged and leaves the empty list in place; only the first line is
        // parsed, so the array must be written on one line.
        Gson gson = new Gson();
        List<BugCategory> bugCategoryList = new ArrayList<>();
        try (InputStreamReader inputStreamReader = new InputStreamReader(
                new FileInputStream(filePath),
                StandardCharsets.UTF_8)) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String strLine = bufferedReader.readLine();
            if (strLine != null && !strLine.isEmpty()) {
                // The anonymous TypeToken keeps the element type BugCategory, which a plain
                // List.class would lose to erasure, so Gson builds BugCategory objects instead of
                // maps.
                bugCategoryList = gson.fromJson(strLine,
                        new TypeToken<List<BugCategory>>() {
                        }.getType());
            }
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
        return bugCategoryList;
    }




}
