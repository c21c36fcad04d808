/*
 * Runs the generator on an empty task directory 1002 and expects success and an appScore.json
 * equal to a default AppScore.
 */
package net.jallelia.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;

import java.nio.file.Files;
import java.nio.file.Paths;

import net.jallelia.Generator;
import net.jallelia.SampleTask;
import net.jallelia.model.forFront.education.AppScore;
import net.jallelia.util.ConfigUtil;

import org.junit.jupiter.api.Test;

class AppScoreServiceTest {

    @Test
    void aTaskWithoutDevicesScoresZero() throws Exception {
        // createDirectories does nothing if the directory exists, so a rerun still works.
        Files.createDirectories(Paths.get(ConfigUtil.projectDir, "1002"));
        String out = SampleTask.output(() -> Generator.main(new String[]{"1002", "BREGAT"}));
        assertTrue(out.contains("success"), out);
        assertEquals(new AppScore(), new Gson().fromJson(SampleTask.read("appScore.json"), AppScore.class));
    }
}
