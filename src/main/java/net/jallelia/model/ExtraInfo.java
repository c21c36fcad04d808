/*
 * Groups per-task fields (success flags, device details, peak resource readings and timings) into
 * one mutable record. Lombok's @Data generates the getters, setters, equals, hashCode and
 * toString, so the class carries no logic of its own.
 */
package net.jallelia.model;

import lombok.Data;

@Data
public class ExtraInfo {
    private int taskID;
    private String packageName;
    private boolean installSuccessFlag;
    private boolean uninstallSuccessFlag;
    private boolean coverInstallSuccessFlag;
    private boolean launchSuccessFlag;
    private boolean passTestFlag;
    private String androidVersion;
    private String model;
    private String brand;
    private float maxCpuRate;
    private long maxMem;
    private long maxNetwork;
    private int maxBatteryTemperature;
    private float coldStartTime;
    private float installTime;
    /**
     * Start and stop times are stored as strings, unlike the numeric timing fields, so they must
     * be parsed before any arithmetic or ordering.
     */
    private String installStartTime;
    private String launchStartTime;
    private String uninstallStartTime;
    private String execStartTime;
    private String execStopTime;
    private int power;
    private long execTime;
    private String appLabel;
    private String appPid;
}
