/*
 * Runs the DAO's main and checks it prints a size line and then one line per entry, six lines for
 * five entries, with the fallback label last.
 */
package net.jallelia.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.jallelia.SampleTask;

import org.junit.jupiter.api.Test;

class Label2ReasonAndSolutionDaoTest {

    @Test
    void mainListsEveryLabel() throws Exception {
        List<String> lines = SampleTask.output(() -> Label2ReasonAndSolutionDao.main(new String[0])).lines().toList();
        assertEquals("Size: 5", lines.get(0));
        assertEquals(6, lines.size());
        assertEquals("Label2ReasonAndSolution(label=其他, reasons=[未能归入已知类别的异常], solutions=[结合日志、截图与动作序列人工分析])", lines.get(5));
    }
}
