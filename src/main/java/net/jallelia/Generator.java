/*
 * Command-line entry point that runs one classification pass. It loads configuration from the two
 * arguments, parses and classifies bugs, then writes the task result, the test report data and the
 * app score.
 */
package net.jallelia;

import java.util.List;

import net.jallelia.logic.AppScoreLogic;
import net.jallelia.logic.AutoTestReportLogic;
import net.jallelia.logic.BugLogic;
import net.jallelia.logic.TaskLogic;
import net.jallelia.model.Bug;
import net.jallelia.util.ConfigUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Generator {
    private static final Logger log = LoggerFactory.getLogger(Generator.class);


    /**
     * 输入两个参数：TaskID、 classifierName
     */
    public static void main(String[] args) {
        if (args.length != 2)
            throw new IllegalArgumentException("only accept two parameter: <traceId> <classifierName>");

        try {
            // Must run first, because the later steps read the task id, classifier name, device
            // list and paths from ConfigUtil. A non-numeric first argument throws here and is
            // caught below, so "success" is printed only when every step completes.
            ConfigUtil.initConfig(Long.parseLong(args[0]), args[1]);
            List<Bug> taskBugList = BugLogic.parseBugList();
            BugLogic.classifyAndSaveBugList(taskBugList);
            TaskLogic.updateBugClassifyResult();
            AutoTestReportLogic.genAndSaveFrontData();
            AppScoreLogic.genAndSaveFrontData();
            System.out.println("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
