package net.jallelia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.jallelia.dao.BugDao;
import net.jallelia.model.Bug;
import net.jallelia.model.Logcat;
import net.jallelia.util.ConfigUtil;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BugServiceTest {

    private static final String NULL_POINTER = "java.lang.NullPointerException: Attempt to invoke virtual method 'double android.location.Location.getLatitude()' on a null object reference";

    @BeforeEach
    void useResultDir(@TempDir Path resultDir) {
        ConfigUtil.resultDir = resultDir + File.separator;
    }

    @Test
    void deduplicateKeepsDissimilarBugsAndOtherLabels() throws Exception {
        Bug first = bug("空指针异常", "W", NULL_POINTER);
        Bug dissimilar = bug("空指针异常", "W", "java.lang.NullPointerException\n\tat com.example.util.ImageLoader.load(ImageLoader.java:120)");
        Bug otherLabel = bug("其他", "W", NULL_POINTER);
        List<Bug> bugList = new ArrayList<>(List.of(first, otherLabel, dissimilar));

        BugService.deduplicate(bugList);

        assertEquals(3, bugList.size());
        assertEquals(0, first.getFolds());
        assertEquals(3, BugDao.findTaskBugList().size());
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

    private static Bug bug(String label, String type, String content) {
        Bug bug = new Bug();
        bug.setLabel(label);
        bug.setBugInfo(new Logcat("2020-05-12 10:00:14.000", "4321", "System.err", type, content));
        return bug;
    }
}
