/*
 * Trains a NaiveBayes model once before all tests, then checks three things. First, the saved
 * model labels a null pointer message and an evaluation file is written. Second, a failed training
 * leaves the saved model loadable. Third, an ML-classified report of task 1001 gives each label
 * the reasons its DAO entry holds.
 */
package net.jallelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.jallelia.SampleTask;
import net.jallelia.constant.ClassifyAlgorithms;
import net.jallelia.dao.Label2ReasonAndSolutionDao;
import net.jallelia.model.Bug;
import net.jallelia.service.BugClassifyService;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * MlClassifier在每个JVM中只加载一次模型，所以先训练再运行ML报告
 */
class MlClassifierUtilTest {

    @BeforeAll
    static void train() throws Exception {
        // The arguments are the training ARFF in projectDir and the algorithm constant's string
        // form.
        MlClassifierUtil.main(new String[]{ConfigUtil.projectDir + File.separator + "TrainData.arff", String.valueOf(ClassifyAlgorithms.NaiveBayes)});
    }

    @Test
    void savesAModelThatClassifies() throws Exception {
        String content = "java.lang.NullPointerException: Attempt to invoke virtual method 'android.content.res.Resources android.content.Context.getResources()' on a null object reference";
        // loadModel reads from ConfigUtil.classifierPath, where the training in train saved the
        // model.
        assertEquals("空指针异常", BugClassifyService.getLabelByClassify(content, MlClassifierUtil.loadModel(ConfigUtil.classifierPath)));
        // The evaluation file in projectDir is named after the algorithm and starts with its name
        // and error rate.
        String evaluation = Files.readString(new File(ConfigUtil.projectDir, "NaiveBayesEvaluation.txt").toPath());
        assertTrue(evaluation.startsWith("algorithmName: NaiveBayes\nerrorRate: "), evaluation);
    }

    @Test
    void aFailedTrainingKeepsTheSavedModel(@TempDir Path dir) throws Exception {
        // 数值型的类别属性，朴素贝叶斯无法训练
        Path trainData = Files.writeString(dir.resolve("Numeric.arff"), "@relation numeric\n@attribute label numeric\n@attribute content string\n@data\n1,'java.lang.NullPointerException'\n");
        // Training throws IllegalStateException, yet the model saved by train can still be loaded
        // afterwards.
        assertThrows(IllegalStateException.class, () -> MlClassifierUtil.main(new String[]{trainData.toString(), String.valueOf(ClassifyAlgorithms.NaiveBayes)}));
        assertNotNull(MlClassifierUtil.loadModel(ConfigUtil.classifierPath));
    }

    @Test
    void reportsTheSampleTaskWithTheModel() throws Exception {
        Map<String, Bug> bugs = SampleTask.report("ML");
        assertEquals(4, bugs.size());
        for (String label : new String[]{"数字格式异常", "空指针异常", "权限异常", "其他"}) {
            // Each label's reasons must equal those of the first DAO entry for that label.
            assertEquals(Label2ReasonAndSolutionDao.findByLabel(label).get(0).getReasons(), bugs.get(label).getReasons());
        }
    }
}
