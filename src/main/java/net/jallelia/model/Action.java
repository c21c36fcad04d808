package net.jallelia.model;

import lombok.Data;

/**
 * 测试动作，TestAction.log中的一行
 */
@Data
public class Action {
    private String timeBeforeAction;//动作前的时间 yyyy-MM-dd HH:mm:ss,SSS
    private String timeAfterAction;//动作后的时间
    private String activityBeforeAction;//动作前的Activity
    private String activityAfterAction;//动作后的Activity
    private String message;//动作描述
    private String screenShot;//动作前最近一张截图
}
