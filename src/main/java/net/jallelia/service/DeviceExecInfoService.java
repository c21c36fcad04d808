/*
 * Reads one device's execution summary, a file of name=value lines, into a DeviceExecInfo. Fields
 * stay unset for keys the file lacks, and a missing file yields an empty object instead of an
 * error.
 */
package net.jallelia.service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import net.jallelia.model.DeviceExecInfo;
import net.jallelia.util.ConfigUtil;

public class DeviceExecInfoService {
    /**
     * Read errors are printed rather than thrown, and any keys parsed before the failure are kept.
     */
    public static DeviceExecInfo parseDeviceExecInfo(String udid) {
        DeviceExecInfo deviceExecInfo = new DeviceExecInfo();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(ConfigUtil.getDeviceExecInfoPath(udid)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return deviceExecInfo;
        }
        String strLine;
        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            while ((strLine = bufferedReader.readLine()) != null) {
                // Lines without '=' are skipped, so the split below always yields two parts.
                if (!strLine.contains("="))
                    continue;
                // The limit of 2 splits at the first '=' only, so a value may contain '='.
                // "MaxMem=" still yields two parts, with an empty value.
                String[] nameAndValue = strLine.split("=", 2);
                String name = nameAndValue[0];
                String value = nameAndValue[1];
                // Names must match exactly, case included, and unknown names are ignored. Values
                // are kept as raw strings.
                switch (name) {
                    case "MaxMem":
                        deviceExecInfo.setMaxMem(value);
                        break;
                    case "MaxBatteryTemperature":
                        deviceExecInfo.setMaxBatteryTemperature(value);
                        break;
                    case "MaxNetwork":
                        deviceExecInfo.setMaxNetwork(value);
                        break;
                    case "MaxCpu":
                        deviceExecInfo.setMaxCpu(value);
                        break;
                    case "ColdStartTime":
                        deviceExecInfo.setColdStartTime(value);
                        break;
                    case "startTime":
                        deviceExecInfo.setStartTime(value);
                        break;
                    case "endTime":
                        deviceExecInfo.setEndTime(value);
                        break;
                    case "AppPid":
                        deviceExecInfo.setAppPid(value);
                    default:
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceExecInfo;
    }
}
