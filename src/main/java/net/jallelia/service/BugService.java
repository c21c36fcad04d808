/*
 * Turns exceptional logcat entries into Bug records placed on the test path, then cleans up
 * classified bugs: it relabels or drops ignored ones, folds near-duplicate contents, counts bugs
 * per type and trims large labels. parseBugList finds the two ActivityNode times around each log
 * time and collects the actions recorded inside that window. The BugClassifyResult methods keep
 * the per-label id lists and counts in step with BugDao, deleting folded or dropped records. The
 * List<Bug> variants edit the list in place and then overwrite the JSON bug file through
 * saveBugList.
 */
package net.jallelia.service;

import com.google.gson.Gson;

import info.debatty.java.stringsimilarity.NormalizedLevenshtein;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import net.jallelia.constant.BugLabel;
import net.jallelia.constant.BugLevel;
import net.jallelia.dao.BugDao;
import net.jallelia.model.Action;
import net.jallelia.model.ActivityNode;
import net.jallelia.model.Bug;
import net.jallelia.model.BugClassifyResult;
import net.jallelia.model.DeviceInfo;
import net.jallelia.model.Logcat;
import net.jallelia.util.ConfigUtil;
import net.jallelia.util.TimeTransferUtil;

public class BugService {
    /**
     * Minimum NormalizedLevenshtein similarity (1 minus edit distance over the longer length) for
     * two bug contents to be folded. Two 100-character contents that are 10 edits apart score 0.9
     * and fold; 20 edits score 0.8 and stay apart.
     */
    private static final double SIMILARITY_STANDARD = 0.85;

    /**
     * Builds one Bug per exceptional logcat, in input order, and returns an empty list if any
     * input list is null. A ParseException from any time string aborts the whole call.
     */
    public static List<Bug> parseBugList(List<Action> actionList, LinkedList<ActivityNode> testPath, List<Logcat> exceptionalLogcatList, Long taskId, DeviceInfo deviceInfo) throws ParseException {
        List<Bug> bugList = new ArrayList<>();
        if (actionList == null || testPath == null || exceptionalLogcatList == null)
            return bugList;
        for (Logcat logcat : exceptionalLogcatList) {
            Bug bug = new Bug();
            Long logcatTime = TimeTransferUtil.parseDateStrToTimeStamp(logcat.getTime(), TimeTransferUtil.LOGCAT_DATE_FORMAT);
            ActivityNode currentActivityNode = findCurrentActivityNode(logcatTime, testPath);
            ActivityNode nextActivityNode = null;
            // When no node was found, indexOf is -1, so the next node becomes the first one. A log
            // before the whole path therefore gets the first node's time as its end bound.
            int currentNodeIndex = testPath.indexOf(currentActivityNode);
            if(currentNodeIndex + 1 < testPath.size()){
                nextActivityNode = testPath.get(currentNodeIndex + 1);
            }
            bug = bindActivityToBug(bug, testPath, currentActivityNode);
            // A bound of -1 lets findPreActions take every action up to the log, and lets
            // findNextActions take every action from the log onward.
            Long startTime = currentActivityNode != null ? currentActivityNode.getTime() : -1L;
            Long endTime = nextActivityNode != null ? nextActivityNode.getTime() : -1L;
            List<Action> preActions = findPreActions(logcatTime, actionList, startTime);
            List<Action> nextActions = findNextActions(logcatTime, actionList, endTime);
            bug.setPreActions(preActions);
            bug.setNextActions(nextActions);
            bug.setBugInfo(logcat);
            bug.setTaskId(taskId);
            bug.setDeviceInfo(deviceInfo);
            bugList.add(bug);
        }
        return bugList;
    }

    /**
     * Writes the names of the nodes before, at and after the current node, using the string "null"
     * where a neighbour is missing. A null current node leaves the bug untouched, and indexOf uses
     * the first equal node's position.
     */
    private static Bug bindActivityToBug(Bug bug, LinkedList<ActivityNode> testPath, ActivityNode currentActivityNode) {
        ActivityNode preActivityNode = null, nextActivityNode = null;
        if (currentActivityNode == null)
            return bug;
        int currentNodeIndex = testPath.indexOf(currentActivityNode);
        if(currentNodeIndex > 0){
            preActivityNode = testPath.get(currentNodeIndex - 1);
        }
        if(currentNodeIndex + 1 < testPath.size()){
            nextActivityNode = testPath.get(currentNodeIndex + 1);
        }
        String preActivity = preActivityNode != null ? preActivityNode.getName() : "null";
        String currentActivity = currentActivityNode.getName();
        String nextActivity = nextActivityNode != null ? nextActivityNode.getName() : "null";
        bug.setPreActivity(preActivity);
        bug.setCurrentActivity(currentActivity);
        bug.setNextActivity(nextActivity);
        return bug;
    }

    /**
     * Returns the first node whose time and the next node's time enclose the log time, both ends
     * inclusive, so a boundary time goes to the earlier node. With times 100, 200, 300: 150 and
     * 200 give the node at 100, 300 gives the node at 200, 350 gives the last node, and 50 gives
     * null. An empty path yields a fresh ActivityNode.
     */
    private static ActivityNode findCurrentActivityNode(Long logcatTimeStamp, LinkedList<ActivityNode> testPath) {
        if (testPath == null || testPath.size() == 0)
            return new ActivityNode();
        for(int i = 0; i + 1 < testPath.size(); i++){
            ActivityNode activityNode = testPath.get(i);
            ActivityNode nextActivityNode = testPath.get(i + 1);
            if(logcatTimeStamp <= nextActivityNode.getTime() && logcatTimeStamp >= activityNode.getTime()){
                return activityNode;
            }
        }
        ActivityNode lastNode = testPath.getLast();
        if(logcatTimeStamp > lastNode.getTime()){
            return lastNode;
        }
        return null;
    }

    /**
     * Keeps actions after the log time and at most at the end bound. With a negative bound it
     * keeps actions at or after the log time, so an action stamped exactly at the log time lands
     * in both lists.
     */
    private static List<Action> findNextActions(Long logcatTime, List<Action> actionList, Long endTime) throws ParseException {
        List<Action> nextActions = new ArrayList<>();
        for (Action action : actionList) {
            Long actionTime = TimeTransferUtil.parseDateStrToTimeStamp(action.getTimeBeforeAction(), TimeTransferUtil.ACTION_DATE_FORMAT);
            //if endTime < 0, the current activity node is the last one
            if (endTime < 0) {
                if (actionTime >= logcatTime) {
                    nextActions.add(action);
                }
            } else {
                if (actionTime > logcatTime && actionTime <= endTime) {
                    nextActions.add(action);
                }
            }
        }
        return nextActions;
    }

    /**
     * Keeps actions strictly after the start bound and at or before the log time, in list order.
     */
    private static List<Action> findPreActions(Long logcatTime, List<Action> actionList, Long startTime) throws ParseException {
        List<Action> preActions = new ArrayList<>();
        for (Action action : actionList) {
            Long actionTime = TimeTransferUtil.parseDateStrToTimeStamp(action.getTimeBeforeAction(), TimeTransferUtil.ACTION_DATE_FORMAT);
            if (actionTime > startTime && actionTime <= logcatTime) {
                preActions.add(action);
            }
        }
        return preActions;
    }

    /**
     * Resolves the IGNORE label. Each ignored bug whose type is not Warning, Error or Fatal is
     * deleted from BugDao; the rest move to OTHER, whose id list and count grow by one per bug.
     * Returns null for a null or empty result, and the result unchanged when IGNORE has no ids.
     */
    public static BugClassifyResult ignoreBugs(BugClassifyResult bugClassifyResult) {
        if (bugClassifyResult == null || bugClassifyResult.getClassifiedBugsOnLabel().isEmpty())
            return null;
        List<String> ignoreBugIdList = bugClassifyResult.getClassifiedBugsOnLabel().get(BugLabel.IGNORE);
        List<Bug> ignoreBugList = findByBugIdList(ignoreBugIdList);
        if (ignoreBugList == null || ignoreBugIdList.isEmpty())
            return bugClassifyResult;
        Iterator<Bug> bugIterator = ignoreBugList.iterator();
        while (bugIterator.hasNext()) {
            Bug bug = bugIterator.next();
            if (!checkErrorType(bug.getBugInfo().getType())) {
                bugIterator.remove();
                BugDao.remove(bug.getId());
            } else {
                List<String> otherLabelBugIds = bugClassifyResult.getClassifiedBugsOnLabel().get(BugLabel.OTHER);
                // A missing OTHER list means OTHER has no count yet, so the count starts at 0
                // before the increment below.
                if (otherLabelBugIds == null) {
                    otherLabelBugIds = new ArrayList<>();
                    bugClassifyResult.getLabelFrequency().put(BugLabel.OTHER, 0L);
                }
                bug.setLabel(BugLabel.OTHER);
                otherLabelBugIds.add(bug.getId());
                // This put matters only for a newly created list; an existing list is already the
                // one held in the map.
                bugClassifyResult.getClassifiedBugsOnLabel().put(BugLabel.OTHER, otherLabelBugIds);
                Long labelFrequency = bugClassifyResult.getLabelFrequency().get(BugLabel.OTHER);
                bugClassifyResult.getLabelFrequency().put(BugLabel.OTHER, labelFrequency + 1);
                bugIterator.remove();
            }
        }
        // IGNORE is dropped from both maps only after every ignored bug was deleted or moved.
        bugClassifyResult.getClassifiedBugsOnLabel().remove(BugLabel.IGNORE);
        bugClassifyResult.getLabelFrequency().remove(BugLabel.IGNORE);
        return bugClassifyResult;
    }

    /**
     * Works like ignoreBugs but on the labels stored in the bugs themselves. IGNORE bugs of other
     * types leave the list, the rest become OTHER, and the whole list then overwrites the bug
     * file. A write failure surfaces as UncheckedIOException.
     */
    public static void handleIgnoredBugs(List<Bug> bugList) {
        if (bugList == null || bugList.isEmpty())
            return;
        Iterator<Bug> bugIterator = bugList.iterator();
        while (bugIterator.hasNext()) {
            Bug bug = bugIterator.next();
            if (BugLabel.IGNORE.equals(bug.getLabel())) {
                if (!checkErrorType(bug.getBugInfo().getType())) {
                    bugIterator.remove();
                } else {
                    bug.setLabel(BugLabel.OTHER);
                }
            }
        }
        try {
            saveBugList(bugList);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }


    /**
     * Looks up ids one at a time, in order, so the result lines up with the id list. Returns null
     * rather than an empty list for a null or empty id list, and callers test for that.
     */
    public static List<Bug> findByBugIdList(List<String> bugIdList) {
        if (bugIdList == null || bugIdList.isEmpty())
            return null;
        List<Bug> bugList = new ArrayList<>();
        for (String id : bugIdList) {
            bugList.add(BugDao.findById(id));
        }
        return bugList;
    }

    /**
     * True only for an exact match with Warning, Error or Fatal; a null type counts as not an
     * error.
     */
    private static boolean checkErrorType(String bugType) {
        if (bugType == null)
            return false;
        return bugType.equals(BugLevel.Warning) || bugType.equals(BugLevel.Error) || bugType.equals(BugLevel.Fatal);
    }

    /**
     * For each label, walks its bugs in id order and compares each one with the most recently kept
     * bug. A bug at or above SIMILARITY_STANDARD is folded, deleted from BugDao, removed from the
     * id list and subtracted from the count; a miss becomes the new reference. So contents A, A',
     * B, A'' fold A' into A but keep A'', because A'' is compared with B.
     */
    public static BugClassifyResult deduplicate(BugClassifyResult bugClassifyResult) throws ParseException {
        if (bugClassifyResult == null || bugClassifyResult.getClassifiedBugsOnLabel().isEmpty())
            return null;
        NormalizedLevenshtein normalizedLevenshtein = new NormalizedLevenshtein();
        Set<String> labels = bugClassifyResult.getClassifiedBugsOnLabel().keySet();
        for (String label : labels) {
            List<String> bugIds = bugClassifyResult.getClassifiedBugsOnLabel().get(label);
            List<Bug> bugList = BugService.findByBugIdList(bugIds);
            if (bugList == null || bugList.isEmpty())
                continue;
            Iterator<Bug> bugIterator = bugList.iterator();
            Bug labelBug = bugIterator.next();
            String labelBugContent = labelBug.getBugInfo().getContent();
            while (bugIterator.hasNext()) {
                Bug currentBug = bugIterator.next();
                String currentContent = currentBug.getBugInfo().getContent();
                double similarity = normalizedLevenshtein.similarity(labelBugContent, currentContent);
                if (similarity >= SIMILARITY_STANDARD) {
                    fold(labelBug, currentBug);
                    BugDao.remove(currentBug.getId());
                    bugIterator.remove();
                    // bugIds is the list held in the result's map, so this removal shows up in the
                    // returned result.
                    bugIds.remove(currentBug.getId());
                    bugClassifyResult.getLabelFrequency().put(label, bugClassifyResult.getLabelFrequency().get(label) - 1);
                } else {
                    labelBug = currentBug;
                    labelBugContent = currentContent;
                }
            }
        }
        return bugClassifyResult;
    }

    /**
     * Same chaining rule as the other deduplicate, but on the labels stored in the bugs. It makes
     * one pass over the whole list per distinct label, drops folded bugs from the list and then
     * rewrites the bug file. No BugDao records are touched.
     */
    public static void deduplicate(List<Bug> bugList) throws ParseException {
        if (bugList == null || bugList.isEmpty())
            return;
        NormalizedLevenshtein normalizedLevenshtein = new NormalizedLevenshtein();
        Set<String> labels = getAllLabels(bugList);
        for (String label : labels) {
            Bug labelBug = null;
            Iterator<Bug> bugIterator = bugList.iterator();
            while (bugIterator.hasNext()) {
                Bug currentBug = bugIterator.next();
                if (!label.equals(currentBug.getLabel()))
                    continue;
                if (labelBug != null && normalizedLevenshtein.similarity(labelBug.getBugInfo().getContent(), currentBug.getBugInfo().getContent()) >= SIMILARITY_STANDARD) {
                    fold(labelBug, currentBug);
                    bugIterator.remove();
                } else {
                    labelBug = currentBug;
                }
            }
        }
        try {
            saveBugList(bugList);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * 将相似的bug折叠进保留的bug：折叠数加一，时长为两者logcat时间之差
     */
    private static void fold(Bug labelBug, Bug currentBug) throws ParseException {
        labelBug.setFolds(labelBug.getFolds() + 1);
        // set duration
        long startTime = TimeTransferUtil.parseDateStrToTimeStamp(labelBug.getBugInfo().getTime(), TimeTransferUtil.LOGCAT_DATE_FORMAT);
        long endTime = TimeTransferUtil.parseDateStrToTimeStamp(currentBug.getBugInfo().getTime(), TimeTransferUtil.LOGCAT_DATE_FORMAT);
        // The duration is replaced, not summed, so it ends as the gap to the latest folded bug.
        // With the reference at 1000 and folds at 5000 and then 12000, it becomes 4000 and then
        // 11000.
        labelBug.setDuration(Math.abs(endTime - startTime));
    }

    /**
     * Adds every bug from BugDao.findTaskBugList to the result's type maps, keyed by its logcat
     * type, and raises that type's count by one. Existing entries are added to rather than reset,
     * so a second run counts each bug twice. Returns null for a null result or one with no labels.
     */
    public static BugClassifyResult updateBugTypeResult(BugClassifyResult bugClassifyResult) {
        if (bugClassifyResult == null || bugClassifyResult.getClassifiedBugsOnLabel().isEmpty())
            return null;

        List<Bug> bugList = BugDao.findTaskBugList();
        HashMap<String, List<String>> classifiedBugsOnType = bugClassifyResult.getClassifiedBugsOnType();
        HashMap<String, Long> typeFrequency = bugClassifyResult.getTypeFrequency();
        for (Bug bug : bugList) {
            String type = bug.getBugInfo().getType();
            String bugId = bug.getId();
            List<String> bugIds;
            if (!classifiedBugsOnType.containsKey(type)) {
                bugIds = new ArrayList<>();
                classifiedBugsOnType.put(type, bugIds);// add a type, the list bugIds is changed
                typeFrequency.put(type, 0L);
            } else {
                bugIds = classifiedBugsOnType.get(type);
            }
            bugIds.add(bugId);
            typeFrequency.put(type, typeFrequency.get(type) + 1);
        }
        return bugClassifyResult;
    }

    /**
     * Keeps at most the last 20 ids per label: with 25 ids, the first 5 are removed from BugDao.
     * Only the stored records go; the result's id lists and counts keep their sizes.
     */
    public static void deleteUnimportantBugs(BugClassifyResult bugClassifyResult) {
        HashMap<String, List<String>> classifiedBugsOnLabel = bugClassifyResult.getClassifiedBugsOnLabel();
        Set<String> labels = classifiedBugsOnLabel.keySet();
        for (String label : labels) {
            List<String> bugIds = classifiedBugsOnLabel.get(label);
            if (bugIds.size() > 20) {
                for (int i = 0; i < bugIds.size() - 20; i++) {
                    BugDao.remove(bugIds.get(i));
                }
            }
        }

    }

    /**
     * Returns the distinct labels in HashSet order. The order does not matter to deduplicate,
     * since each label's pass is independent.
     */
    private static Set<String> getAllLabels(List<Bug> bugList) {
        Set<String> allLabelSet = new HashSet<>();
        for (Bug bug : bugList) {
            allLabelSet.add(bug.getLabel());
        }
        return allLabelSet;
    }

    /**
     * Serialises the list with Gson and writes it in UTF-8, replacing any earlier content of the
     * file at the configured bug list path.
     */
    public static void saveBugList(List<Bug> bugList) throws IOException {
        BufferedWriter bugWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(ConfigUtil.getBugListPath())), StandardCharsets.UTF_8));
        bugWriter.write(new Gson().toJson(bugList));
        bugWriter.flush();
        bugWriter.close();
    }
}
