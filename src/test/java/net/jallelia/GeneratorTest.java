/*
 * Runs the generator end to end over sample task 1001 and checks the stored bugs, the label counts
 * and the two JSON files that the run writes, then checks that a bad argument count is rejected.
 * The first test depends on SampleTask.report, which copies the task fresh, runs Generator.main
 * with the classifier name and reads back the stored bugs. The JSON files are then read from the
 * result directory that the same run wrote.
 */
package net.jallelia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jallelia.model.Bug;
import net.jallelia.model.forFront.education.AppScore;
import net.jallelia.model.forFront.enterprise.FrontData;
import net.jallelia.service.TaskService;

import org.junit.jupiter.api.Test;

class GeneratorTest {

    @Test
    void reportsTheSampleTaskWithBregat() throws Exception {
        // 另一进程的日志、时间窗之外的日志与被忽略的日志都不成为bug，两个相似的空指针异常折叠为一个
        Map<String, Bug> bugs = SampleTask.report("BREGAT");
        // Comparing the whole key set means no extra label may appear; report builds the map with
        // toMap, so a label occurring twice would already have thrown.
        assertEquals(Set.of("数字格式异常", "空指针异常", "权限异常", "其他"), bugs.keySet());

        Bug numberFormat = bugs.get("数字格式异常");
        assertEquals("emulator-5554", numberFormat.getDeviceInfo().getUdid());
        // The bug sits in LocationActivity; the activities on either side of it in the path are
        // both MainActivity.
        assertEquals(List.of("MainActivity", "LocationActivity", "MainActivity"),
                List.of(numberFormat.getPreActivity(), numberFormat.getCurrentActivity(), numberFormat.getNextActivity()));
        assertEquals("2020-05-12 10:00:08,000", numberFormat.getPreActions().get(0).getTimeBeforeAction());
        assertEquals("2020-05-12 10:00:16,000", numberFormat.getNextActions().get(0).getTimeBeforeAction());
        // The content keeps the whole multi-line stack trace, so its last frame is still at the
        // end.
        assertTrue(numberFormat.getBugInfo().getContent().endsWith("\n\tat android.view.View.performClick(View.java:5233)"));
        // The screenshot path ends in the task directory, then a file name starting with the
        // device udid checked above.
        assertTrue(numberFormat.getBugInfo().getScreenShot().endsWith("/1001/emulator-5554_1589248810000.png"));
        assertEquals(List.of("转换前校验输入格式", "捕获NumberFormatException并提示用户"), numberFormat.getSolutions());

        Bug nullPointer = bugs.get("空指针异常");
        // One similar null pointer bug was folded into this one, so one remains and folds is 1.
        assertEquals(1, nullPointer.getFolds());
        assertEquals(500L, nullPointer.getDuration());

        // 最后一次跳转之后的崩溃
        Bug crash = bugs.get("其他");
        // The crash is logged at level F and falls into the fallback label.
        assertEquals("F", crash.getBugInfo().getType());
        // No jump follows the crash, so the next activity is the string "null", not a null
        // reference.
        assertEquals(List.of("MainActivity", "null"), List.of(crash.getCurrentActivity(), crash.getNextActivity()));

        // Frequencies are counted after folding, so the two null pointer logs count as 1.
        assertEquals(Map.of("数字格式异常", 1L, "空指针异常", 1L, "权限异常", 1L, "其他", 1L),
                TaskService.findBugClassifyResult().getLabelFrequency());
        FrontData report = new Gson().fromJson(SampleTask.read("reportData.json"), FrontData.class);
        assertEquals(4, report.getBugListInfoForTable().getBugList().size());
        assertEquals("SolarCompass", report.getAppBaseInfo().getLabel());
        assertEquals(2, report.getDeviceListInfoForTable().getDeviceInfoList().size());

        // 2台设备：1个Fatal，1个Error，共5次出现，无ANR，1个SecurityException
        AppScore appScore = new Gson().fromJson(SampleTask.read("appScore.json"), AppScore.class);
        assertEquals(new AppScore(100f, 0f, 50f, 50f, 50f), appScore);
    }

    @Test
    void rejectsAWrongArgumentCount() {
        // A single argument fails before any work is done, and the exact message is checked.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Generator.main(new String[]{"1001"}));
        assertEquals("only accept two parameter: <traceId> <classifierName>", e.getMessage());
    }
}
