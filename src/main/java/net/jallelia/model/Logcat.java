/*
 * Holds one parsed Logcat.log line plus the nearest screenshot; Lombok generates accessors and the
 * no-arg constructor.
 */
package net.jallelia.model;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Logcat.log中的一行：time||pid||component||type||content
 */
@Data
@NoArgsConstructor
public class Logcat {
    private String time;//yyyy-MM-dd HH:mm:ss.SSS
    private String pid;
    private String component;
    private String type;//BugLevel
    private String content;
    private String screenShot;//最近一张截图

    /**
     * Fills only the five logged fields; screenShot stays null until set separately.
     */
    public Logcat(String time, String pid, String component, String type, String content) {
        this.time = time;
        this.pid = pid;
        this.component = component;
        this.type = type;
        this.content = content;
    }
}
