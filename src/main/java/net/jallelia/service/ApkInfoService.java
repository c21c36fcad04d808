/*
 * Loads app metadata from a key=value text file at the configured path into an ApkInfo. Lines
 * without "=" and unrecognised keys are ignored. A missing file or a read error yields whatever
 * fields were filled so far, possibly none.
 */
package net.jallelia.service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import net.jallelia.model.ApkInfo;
import net.jallelia.util.ConfigUtil;

public class ApkInfoService {

    /**
     * 解析ApkInfo，获取App基础信息
     *
     * @return
     */
    public static ApkInfo parseApkInfo() {
        ApkInfo apkInfo = new ApkInfo();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(ConfigUtil.getApkInfoPath()), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // With no file, the returned ApkInfo has all fields unset rather than the method
            // throwing.
            return apkInfo;
        }
        String strLine;

        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            while ((strLine = bufferedReader.readLine()) != null) {
                // Blank lines, comments and any other text without "=" are skipped.
                if (!strLine.contains("="))
                    continue;
                // A limit of 2 splits only at the first "=", so "label=a=b" gives the value "a=b".
                // "label=" gives an empty value.
                String[] nameAndValue = strLine.split("=", 2);
                String name = nameAndValue[0];
                String value = nameAndValue[1];
                // Keys match case-sensitively. If a key repeats, the later line overwrites the
                // earlier value.
                switch (name) {
                    case "label":
                        apkInfo.setLabel(value);
                        break;
                    case "sdkVersion":
                        apkInfo.setSdkVersion(value);
                        break;
                    case "targetSdkVersion":
                        apkInfo.setTargetSdkVersion(value);
                        break;
                    case "versionName":
                        apkInfo.setVersionName(value);
                        break;
                    case "minSdkVersion":
                        apkInfo.setMinSdkVersion(value);
                        break;
                    case "iconUrl":
                        apkInfo.setIconUrl(value);
                        break;
                    case "packageName":
                        apkInfo.setPackageName(value);
                        break;
                    case "startTime":
                        apkInfo.setStartTime(value);
                        break;
                    case "endTime":
                        apkInfo.setEndTime(value);
                        break;
                }
            }
        } catch (IOException e) {
            // Fields parsed before the failure stay set in the returned object.
            e.printStackTrace();
        }
        return apkInfo;
    }

}
