package net.jallelia.service;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import lombok.extern.slf4j.Slf4j;
import net.jallelia.model.forFront.education.AppScore;
import net.jallelia.util.ConfigUtil;

@Slf4j
public class AppScoreService {

    public static AppScore calculateAppScore() {
        /** 计算评分 */
        AppScore appScore = new AppScore();
        return appScore;
    }

    public static void saveFrontData(AppScore appScore) {
        try {
            BufferedWriter frontDataWriter = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(new File(ConfigUtil.getEduFrontDataPath())),
                            StandardCharsets.UTF_8));
            frontDataWriter.write(new Gson().toJson(appScore));
            frontDataWriter.flush();
            frontDataWriter.close();
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
    }
}
