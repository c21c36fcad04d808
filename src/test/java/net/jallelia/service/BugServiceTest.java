/*
 * Tests BugService steps one at a time: folding similar bugs of the same label, placing a bug
 * among the test actions, and dropping ignored bugs. Each test first points ConfigUtil.resultDir
 * at a fresh temp directory, so BugDao.findTaskBugList sees only what that test's calls stored.
 */
package net.jallelia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.jallelia.dao.BugDao;
import net.jallelia.model.Action;
import net.jallelia.model.ActivityNode;
import net.jallelia.model.Bug;
import net.jallelia.model.BugClassifyResult;
import net.jallelia.model.Logcat;
import net.jallelia.util.ConfigUtil;
import net.jallelia.util.TimeTransferUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BugServiceTest {

    /**
     * Two bugs with this same text and label are similar enough to be folded.
     */
    private static final String NULL_POINTER = "java.lang.NullPointerException: Attempt to invoke virtual method 'double android.location.Location.getLatitude()' on a null object reference";

    @BeforeEach
    void useResultDir(@TempDir Path resultDir) {
        // resultDir is used as a string prefix, so the separator is appended here.
        ConfigUtil.resultDir = resultDir + File.separator;
    }

    @Test
    void deduplicateKeepsDissimilarBugsAndOtherLabels() throws Exception {
        Bug first = bug("空指针异常", "W", NULL_POINTER);
        // Same label, but a different message and stack frame, so it must not be folded into the
        // first.
        Bug dissimilar = bug("空指针异常", "W", "java.lang.NullPointerException\n\tat com.example.util.ImageLoader.load(ImageLoader.java:120)");
        // Same text as the first but a different label, so the two are never compared.
        Bug otherLabel = bug("其他", "W", NULL_POINTER);
        List<Bug> bugList = new ArrayList<>(List.of(first, otherLabel, dissimilar));

        BugService.deduplicate(bugList);

        // Nothing is removed, nothing is folded into the first, and all three are stored.
        assertEquals(3, bugList.size());
        assertEquals(0, first.getFolds());
        assertEquals(3, BugDao.findTaskBugList().size());
    }

    @Test
    void deduplicateDropsTheFoldedIdFromTheResult() throws Exception {
        Bug first = bug("空指针异常", "W", NULL_POINTER);
        Bug similar = bug("空指针异常", "W", NULL_POINTER);
        // Both are stored first, so the test can check that folding also removes the folded bug
        // from the store.
        BugService.saveBugList(List.of(first, similar));

        BugClassifyResult result = BugService.deduplicate(new BugClassifyResult(List.of(first, similar)));

        // Only the first bug's id stays under the label, and the frequency drops from 2 to 1.
        assertEquals(List.of(first.getId()), result.getClassifiedBugsOnLabel().get("空指针异常"));
        assertEquals(1L, result.getLabelFrequency().get("空指针异常"));
        assertEquals(1, BugDao.findTaskBugList().size());
    }

    @Test
    void aBugBeforeTheFirstActivityGetsTheActionsUpToIt() throws Exception {
        // Action times put a comma before the milliseconds, while logcat times use a dot and
        // LOGCAT_DATE_FORMAT.
        Action action = new Gson().fromJson("{\"timeBeforeAction\":\"2020-05-12 10:00:08,000\"}", Action.class);
        LinkedList<ActivityNode> testPath = new LinkedList<>(List.of(new ActivityNode(TimeTransferUtil.parseDateStrToTimeStamp("2020-05-12 10:00:10.000", TimeTransferUtil.LOGCAT_DATE_FORMAT), "MainActivity")));
        // At 10:00:05 this log comes before the only path node, which starts at 10:00:10.
        Logcat early = new Logcat("2020-05-12 10:00:05.000", "4321", "AndroidRuntime", "E", NULL_POINTER);

        List<Bug> bugList = BugService.parseBugList(List.of(action), testPath, List.of(early), 1001L, null);

        assertEquals(1, bugList.size());
        // No action comes before the bug; the action at 10:00:08 comes after it and before the
        // first activity starts, so it is a next action.
        assertEquals(List.of(), bugList.get(0).getPreActions());
        assertEquals(List.of(action), bugList.get(0).getNextActions());
    }

    @Test
    void ignoredBugsAreDroppedUnlessWarningOrWorse() {
        Bug info = bug("忽略", "I", "Rejecting re-init on previously-failed class java.lang.Class<a.B>: java.lang.NoClassDefFoundError");
        Bug error = bug("忽略", "E", "Rejecting re-init on previously-failed class java.lang.Class<a.C>: java.lang.NoClassDefFoundError");
        List<Bug> bugList = new ArrayList<>(List.of(info, error));

        BugService.handleIgnoredBugs(bugList);

        assertEquals(List.of(error), bugList);
        assertEquals("其他", error.getLabel());
        assertEquals(1, BugDao.findTaskBugList().size());
    }

    /**
     * Every helper bug shares the time 10:00:14, pid 4321 and tag System.err; only label, level
     * and content vary.
     */
    private static Bug bug(String label, String type, String content) {
        Bug bug = new Bug();
        bug.setLabel(label);
        bug.setBugInfo(new Logcat("2020-05-12 10:00:14.000", "4321", "System.err", type, content));
        return bug;
    }
}
