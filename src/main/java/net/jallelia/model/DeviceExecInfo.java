/*
 * Carries device peak readings, run times and the app pid as strings, with accessors generated by
 * Lombok.
 */
package net.jallelia.model;

import lombok.Data;

@Data
public class DeviceExecInfo {

    private String maxMem;

    private String maxBatteryTemperature;

    private String maxNetwork;

    private String maxCpu;

    private String coldStartTime;

    private String startTime;

    private String endTime;

    private String appPid;

}
