/*
 * Checks BregatClassifier: its main prints a pattern and whether it matched, and classify returns
 * the label whose pattern matches the content from its start, fills the bug's solutions, and
 * otherwise falls back to 其他 with no reasons.
 */
package net.jallelia.model.classifier;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.jallelia.SampleTask;
import net.jallelia.model.Bug;
import net.jallelia.model.Logcat;

import org.junit.jupiter.api.Test;

class BregatClassifierTest {

    @Test
    void mainMatchesTheNumberFormatPattern() throws Exception {
        String out = SampleTask.output(() -> BregatClassifier.main(new String[0]));
        // The [\s\S]* tail lets the pattern run across the newlines of a stack trace.
        assertEquals(List.of("java\\.lang\\.NumberFormatException([\\s\\S]*)", "true"), out.lines().toList());
    }

    @Test
    void labelsByAPatternOverTheWholeContentElseOther() {
        Bug nullPointer = bug("java.lang.NullPointerException: Attempt to invoke virtual method on a null object reference\n\tat a.B.c(B.java:1)");
        assertEquals("空指针异常", new BregatClassifier().classify(nullPointer));
        assertEquals(List.of("使用对象前进行判空", "检查对象的初始化时机与生命周期"), nullPointer.getSolutions());

        // 模式从内容开头匹配：只在后面提到的异常不算
        Bug other = bug("java.lang.RuntimeException: Unable to start activity\nCaused by: java.lang.NullPointerException");
        assertEquals("其他", new BregatClassifier().classify(other));
        assertEquals("其他", other.getLabel());
        assertTrue(other.getReasons().isEmpty());
    }

    /**
     * Only bugInfo is set, at level E with tag AndroidRuntime, so classification depends on the
     * content alone.
     */
    private static Bug bug(String content) {
        Bug bug = new Bug();
        bug.setBugInfo(new Logcat("2020-05-12 10:00:00.000", "1", "AndroidRuntime", "E", content));
        return bug;
    }
}
