/*
 * Reads one device's static description, a file of name=value lines such as model, brand and
 * resolution, into a DeviceInfo. Keys absent from the file leave fields unset, and a missing file
 * returns an empty DeviceInfo.
 */
package net.jallelia.service;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import net.jallelia.model.DeviceInfo;
import net.jallelia.util.ConfigUtil;

public class DeviceInfoService {
    /**
     * Read errors are printed rather than thrown, and the object keeps every field parsed before
     * the failure.
     */
    public static DeviceInfo parseDeviceInfo(String udid) {
        DeviceInfo deviceInfo = new DeviceInfo();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(new FileInputStream(ConfigUtil.getDeviceInfoPath(udid)), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return deviceInfo;
        }
        String strLine;
        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            while ((strLine = bufferedReader.readLine()) != null) {
                if (!strLine.contains("="))
                    continue;
                // Splitting at the first '=' only keeps any later '=' inside the value.
                String[] nameAndValue = strLine.split("=", 2);
                String name = nameAndValue[0];
                String value = nameAndValue[1];
                // Names are matched exactly, case included, so "power" would not set Power; other
                // names are skipped.
                switch (name) {
                    case "udid":
                        deviceInfo.setUdid(value);
                        break;
                    case "os":
                        deviceInfo.setOs(value);
                        break;
                    case "deviceModel":
                        deviceInfo.setDeviceModel(value);
                        break;
                    case "brand":
                        deviceInfo.setBrand(value);
                        break;
                    case "deviceName":
                        deviceInfo.setDeviceName(value);
                        break;
                    case "resolution":
                        deviceInfo.setResolution(value);
                        break;
                    case "Power":
                        deviceInfo.setPower(value);
                        break;
                    default:
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
}
