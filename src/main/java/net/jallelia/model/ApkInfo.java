/*
 * Lombok data bean of app package metadata, all kept as strings: label, package, version, SDK
 * levels, icon URL, start and end times.
 */
package net.jallelia.model;

import lombok.Data;

@Data
public class ApkInfo {

    private String label;

    private String packageName;

    private String versionName;

    private String sdkVersion;

    private String minSdkVersion;

    private String targetSdkVersion;

    private String iconUrl;

    private String startTime;

    private String endTime;

}
