/*
 * Front-end app info built by copying each ApkInfo property into this subclass.
 */
package net.jallelia.model.forFront.enterprise;

import lombok.NoArgsConstructor;
import net.jallelia.model.ApkInfo;

/**
 * App基础信息，字段与ApkInfo相同
 */
@NoArgsConstructor
public class AppBaseInfo extends ApkInfo {

    /**
     * Copies field by field through setters, so later setter calls on apkInfo do not change this
     * object; a null apkInfo throws NullPointerException, and a field added to ApkInfo must be
     * copied here too.
     */
    public AppBaseInfo(ApkInfo apkInfo) {
        setLabel(apkInfo.getLabel());
        setPackageName(apkInfo.getPackageName());
        setVersionName(apkInfo.getVersionName());
        setSdkVersion(apkInfo.getSdkVersion());
        setMinSdkVersion(apkInfo.getMinSdkVersion());
        setTargetSdkVersion(apkInfo.getTargetSdkVersion());
        setIconUrl(apkInfo.getIconUrl());
        setStartTime(apkInfo.getStartTime());
        setEndTime(apkInfo.getEndTime());
    }
}
