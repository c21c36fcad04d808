/*
 * Builds parsed device details for each configured device and writes the enterprise FrontData as
 * UTF-8 JSON to its configured path. The two methods share only ConfigUtil and do not call each
 * other.
 */
package net.jallelia.service;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import net.jallelia.model.DeviceInfo;
import net.jallelia.model.forFront.enterprise.FrontData;
import net.jallelia.util.ConfigUtil;

@Slf4j
public class AutoTestReportService {

    public static List<DeviceInfo> getDeviceInfoList() {
        //获取设备信息
        List<DeviceInfo> deviceInfoList = new ArrayList<>();
        // Keeps the order of ConfigUtil.deviceList; an empty list gives an empty result.
        for (String device : ConfigUtil.deviceList) {
            deviceInfoList.add(DeviceInfoService.parseDeviceInfo(device));
        }
        return deviceInfoList;
    }

    public static void saveFrontData(FrontData frontData) {
        // Replaces the file's contents with Gson's JSON of the whole FrontData; on IOException
        // only the message is logged and nothing is thrown.
        try {
            BufferedWriter frontDataWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(new File(ConfigUtil.getEntFrontDataPath())),
                            StandardCharsets.UTF_8));
            frontDataWriter.write(new Gson().toJson(frontData));
            frontDataWriter.flush();
            frontDataWriter.close();
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
    }
}
