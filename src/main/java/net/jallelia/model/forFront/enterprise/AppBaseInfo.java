package net.jallelia.model.forFront.enterprise;

import lombok.Data;
import lombok.NoArgsConstructor;
import net.jallelia.model.ApkInfo;

@Data
@NoArgsConstructor
public class AppBaseInfo {

    private String label;

    private String packageName;

    private String versionName;

    private String sdkVersion;

    private String minSdkVersion;

    private String targetSdkVersion;

    private String iconUrl;

    private String startTime;

    private String endTime;

    public AppBaseInfo(ApkInfo apkInfo) {
        this.label = apkInfo.getLabel();
        this.packageName = apkInfo.getPackageName();
        this.versionName = apkInfo.getVersionName();
        this.sdkVersion = apkInfo.getSdkVersion();
        this.minSdkVersion = apkInfo.getMinSdkVersion();
        this.targetSdkVersion = apkInfo.getTargetSdkVersion();
        this.iconUrl = apkInfo.getIconUrl();
        this.startTime = apkInfo.getStartTime();
        this.endTime = apkInfo.getEndTime();
    }
}
