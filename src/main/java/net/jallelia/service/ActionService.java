/*
 * Reads a device's action log and turns actions into an ordered path of activities. parseAction
 * reads one JSON Action per line and attaches the screenshot file found for that action's
 * pre-action time. getTestPathFromActions walks such a list together with screenshot timestamps
 * and builds a chain of ActivityNode entries, each holding a time and a short activity name. The
 * two methods share no state. The earliest screenshot timestamp is the time of the path's first
 * node.
 */
package net.jallelia.service;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import net.jallelia.exception.TestPathException;
import net.jallelia.model.Action;
import net.jallelia.model.ActivityNode;
import net.jallelia.util.ConfigUtil;
import net.jallelia.util.TimeTransferUtil;

public class ActionService {

    /**
     * Throws IOException if the log cannot be opened or read. Throws ParseException when a time
     * string does not match ACTION_DATE_FORMAT.
     */
    public static List<Action> parseAction(String udid) throws IOException, ParseException {
        String actionFilePath = ConfigUtil.getActionPath(udid);

        List<Action> actionList = new ArrayList<>();
        Gson gson = new Gson();
        //string转json
        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(actionFilePath), StandardCharsets.UTF_8);
        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String strLine;
        // Each line must hold one complete JSON object. Lines are handled in file order, so the
        // returned list keeps log order.
        while ((strLine = bufferedReader.readLine()) != null) {
            Action action = gson.fromJson(strLine, Action.class);

            // The time before the action, not after it, selects the screenshot, so the file
            // matches the screen the action was performed on.
            Long actionTime = TimeTransferUtil.parseDateStrToTimeStamp(action.getTimeBeforeAction(), TimeTransferUtil.ACTION_DATE_FORMAT);
            String screenShotFileName = ScreenShotService.getScreenShotFileNameOfAction(udid, actionTime);
            String message = action.getMessage();
            if (message.contains("bounds")) {
                markScreenShot();
            }
            action.setScreenShot(screenShotFileName);

            actionList.add(action);
        }
        bufferedReader.close();
        return actionList;
    }

    /**
     * 对截图打标记并存储
     */
    private static void markScreenShot() {

    }

    /**
     * 推断的跳转路径其实就是跳转事件前后的Activity的名字构成的链表
     *
     * @param actionList
     * @param screenShotsTimeStampList
     * @return
     * @throws TestPathException
     */
    public static LinkedList<ActivityNode> getTestPathFromActions(List<Action> actionList, List<Long> screenShotsTimeStampList) throws ParseException, TestPathException {
        LinkedList<ActivityNode> testPath = new LinkedList<>();
        if (actionList == null || screenShotsTimeStampList.isEmpty())
            return testPath;
        // Sorting changes the caller's list in place. The smallest timestamp then becomes the time
        // of the path's first node.
        Collections.sort(screenShotsTimeStampList);
        Long startTime = screenShotsTimeStampList.get(0);

        boolean firstActivityFlag = true;//跳转路径的第一个node的点标志
        Long preActionTime = null;

        for (Action action : actionList) {
            //得到Activity的名字
            int indexOfActivityBeforeAction = action.getActivityBeforeAction().lastIndexOf(".") + 1;
            String activityBeforeAction = action.getActivityBeforeAction().substring(indexOfActivityBeforeAction);
            int indexOfActivityAfterAction = action.getActivityAfterAction().lastIndexOf(".") + 1;
            String activityAfterAction = action.getActivityAfterAction().substring(indexOfActivityAfterAction);
            // Node times come from the after-action time, unlike parseAction, which uses the
            // before-action time.
            Long actionTime = TimeTransferUtil.parseDateStrToTimeStamp(action.getTimeAfterAction(), TimeTransferUtil.ACTION_DATE_FORMAT);

            // Only the first action seeds the path, with its before-activity stamped at the start
            // time.
            if (firstActivityFlag) {
                testPath.addLast(new ActivityNode(startTime, activityBeforeAction));
                firstActivityFlag = false;
            }
            //判断跨activity标志为, 1. node之间activity不相等, 且该node为pathList的尾节点.
            ActivityNode tailActivityNode = testPath.getLast();

            //防止对同一个activity加了两次链表
            if (!tailActivityNode.getName().equals(activityBeforeAction)) {
                //取前后两次动作时间的中点
                testPath.addLast(new ActivityNode(preActionTime + (actionTime - preActionTime) / 2, activityBeforeAction));
            }

            //防止对同一个activity加了两次链表
            if (!(activityAfterAction.equals(activityBeforeAction)))
                testPath.addLast(new ActivityNode(actionTime, activityAfterAction));
            preActionTime = actionTime;

        }
        return testPath;
    }


}
