/*
 * Classifies a bug with a Weka model. BugClassifyService labels the bug's content text. The
 * reasons and solutions stored for that label are then attached to the bug, and the label is
 * returned.
 */
package net.jallelia.model.classifier;

import java.util.List;

import net.jallelia.dao.Label2ReasonAndSolutionDao;
import net.jallelia.model.Bug;
import net.jallelia.model.Label2ReasonAndSolution;
import net.jallelia.service.BugClassifyService;
import net.jallelia.util.ConfigUtil;
import net.jallelia.util.MlClassifierUtil;

import weka.classifiers.meta.FilteredClassifier;

/**
 * 利用机器学习算法进行分类
 *
 */
public class MlClassifier implements BugClassifier {

    /**
     * Loaded once at class initialisation from the configured path and shared by every instance,
     * so all calls use the same model.
     */
    private static final FilteredClassifier MODEL = MlClassifierUtil.loadModel(ConfigUtil.classifierPath);

    @Override
    public String classify(Bug bug) {

        String label = BugClassifyService.getLabelByClassify(bug.getBugInfo().getContent(), MODEL);
        List<Label2ReasonAndSolution> label2ReasonAndSolutionList = Label2ReasonAndSolutionDao.findByLabel(label);
        bug.setLabelReasonSolution(label2ReasonAndSolutionList);
        return label;
    }
}
