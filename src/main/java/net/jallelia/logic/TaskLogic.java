/*
 * Rebuilds the task's classification summary from the stored bugs. It loads them through BugDao,
 * applies ignore handling and then deduplication in place, and saves a BugClassifyResult built
 * from the resulting list.
 */
package net.jallelia.logic;

import java.io.IOException;
import java.text.ParseException;
import java.util.List;

import net.jallelia.dao.BugDao;
import net.jallelia.model.Bug;
import net.jallelia.model.BugClassifyResult;
import net.jallelia.service.BugService;
import net.jallelia.service.TaskService;

public class TaskLogic {

    public static void updateBugClassifyResult() throws ParseException, IOException {
        List<Bug> bugList = BugDao.findTaskBugList();
        BugService.handleIgnoredBugs(bugList);
        BugService.deduplicate(bugList);
        BugClassifyResult bugClassifyResult = new BugClassifyResult(bugList);
        TaskService.saveBugClassifyResult(bugClassifyResult);
    }
}
