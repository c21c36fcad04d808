/*
 * Lombok data bean describing a device as plain strings: udid, OS, model, brand, name, resolution
 * and power.
 */
package net.jallelia.model;

import lombok.Data;

@Data
public class DeviceInfo {

    private String udid;

    private String os;

    private String deviceModel;

    private String brand;

    private String deviceName;

    private String resolution;

    private String power;

}
