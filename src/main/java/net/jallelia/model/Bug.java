/*
 * Holds one detected bug from a test task: the activities and action chains around it, its log
 * details, and the label, reasons and solutions attached later through either
 * setLabelReasonSolution overload.
 */
package net.jallelia.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.jallelia.constant.BugLabel;

/**
 * Bug信息
 */
@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class Bug {
    /**
     * Each new instance gets a fresh random UUID with its dashes removed, and the all-args
     * constructor overwrites it.
     */
    private String id = UUID.randomUUID().toString().replace("-", "");//区分bug的id
    private Long taskId;//所属的测试任务ID
    private DeviceInfo deviceInfo;//设备信息
    private String label = BugLabel.OTHER; //bug类别
    private String preActivity;//事件发生前的Activity信息
    private String currentActivity;//事件发生时的Activity信息
    private String nextActivity;//事件发生后的Activity信息
    private Logcat bugInfo;//bug详细信息
    private List<Action> preActions;//测试用例 label事件之前的动作链条
    private List<Action> nextActions;//测试用例 label事件之后的动作链条
    /**
     * Both lists start empty and mutable so the list overload can append to them directly.
     */
    private List<String> reasons = new ArrayList<>();//导致的原因
    private List<String> solutions = new ArrayList<>();//对应的解决方案
    private int folds = 0;//该bug相似的数量
    private long duration = 0L;//bug发生的时长

    /**
     * Leaves taskId and deviceInfo null, label OTHER and folds and duration at zero.
     */
    public Bug(String preActivity, String currentActivity, String nextActivity, Logcat bugInfo, List<Action> preActions, List<Action> nextActions) {
        this.preActivity = preActivity;
        this.currentActivity = currentActivity;
        this.nextActivity = nextActivity;
        this.bugInfo = bugInfo;
        this.preActions = preActions;
        this.nextActions = nextActions;
    }

    /**
     * The label comes from the first entry only, but reasons and solutions from every entry are
     * appended. For entries labelled A then B, the label is A with both entries' reasons; a second
     * call appends them again.
     */
    public void setLabelReasonSolution(List<Label2ReasonAndSolution> label2ReasonAndSolutionList) {
        if (label2ReasonAndSolutionList == null || label2ReasonAndSolutionList.isEmpty()) return;
        setLabel(label2ReasonAndSolutionList.get(0).getLabel());
        for (Label2ReasonAndSolution label2ReasonAndSolution : label2ReasonAndSolutionList) {
            reasons.addAll(label2ReasonAndSolution.getReasons());
            solutions.addAll(label2ReasonAndSolution.getSolutions());
        }
    }

    /**
     * Replaces the label and both lists outright instead of appending.
     */
    public void setLabelReasonSolution(BugCategory bugCategory) {
        if (bugCategory == null) return;
        label = bugCategory.getLabel();
        reasons = bugCategory.getReasons();
        solutions = bugCategory.getSolutions();
    }

}
