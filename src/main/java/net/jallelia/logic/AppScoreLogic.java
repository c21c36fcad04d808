/*
 * Computes the app score through AppScoreService and saves it as front-end data. The class holds
 * no state, and this is the last step Generator runs.
 */
package net.jallelia.logic;

import net.jallelia.model.forFront.education.AppScore;
import net.jallelia.service.AppScoreService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AppScoreLogic {
    private static final Logger log = LoggerFactory.getLogger(AppScoreLogic.class);

    public static void genAndSaveFrontData() {
        AppScore appScore = AppScoreService.calculateAppScore();
        AppScoreService.saveFrontData(appScore);
    }
}
