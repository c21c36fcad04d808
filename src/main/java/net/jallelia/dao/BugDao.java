/*
 * Loads bugs from the JSON bug-list file whose path comes from the config, and offers lookup and
 * removal by id. Each call rereads the file, and removal writes the shortened list back through
 * the bug service.
 */
package net.jallelia.dao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.jallelia.model.Bug;
import net.jallelia.service.BugService;
import net.jallelia.util.ConfigUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BugDao {
    private static final Logger log = LoggerFactory.getLogger(BugDao.class);

    /**
     * @return 生成的BugList.json文件中的List<Bug>
     */
    public static List<Bug> findTaskBugList() {
        Gson gson = new Gson();
        List<Bug> bugList = new ArrayList<>();

        try (InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(ConfigUtil.getBugListPath()), StandardCharsets.UTF_8)) {
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            // Only the first line is parsed, so the whole JSON array must sit on one line; a
            // missing or empty first line yields an empty list.
            String strLine = bufferedReader.readLine();
            if (strLine != null && !strLine.isEmpty()) {
                bugList = gson.fromJson(strLine, new TypeToken<List<Bug>>() {
                }.getType());
            }
        } catch (IOException e) {
            // A missing or unreadable file is only logged, and the caller gets the empty list
            // rather than an exception.
            log.error(e.getLocalizedMessage());
        }

        return bugList;
    }


    /**
     * @param id bug id
     * @return bug
     */
    public static Bug findById(String id) {
        Bug bug = new Bug();
        List<Bug> bugList = findTaskBugList();
        // There is no break, so if several bugs share the id the last one wins; with no match a
        // blank Bug is returned.
        for (Bug b :
                bugList) {
            if (b.getId().equals(id)) {
                bug = b;
            }
        }
        return bug;
    }

    public static void remove(String id) {
        List<Bug> bugList = findTaskBugList();
        for (Bug b :
                bugList) {
            if (b.getId().equals(id)) {
                bugList.remove(b);
                // Leaving the loop right after removal keeps the for-each iterator from stepping
                // over the modified list, and removes only the first bug with that id.
                break;
            }
        }
        try {
            BugService.saveBugList(bugList);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

}
