/*
 * Loads label-to-reason-and-solution records once, when the class is first used, and serves them
 * from memory. The source is a UTF-8 file with one JSON object per line.
 * ConfigUtil.label2ReasonAndSolutionPath must hold that path before the class is first touched,
 * since the static block reads it only once. findAll returns the shared list itself, while
 * findByLabel returns a new filtered list.
 */
package net.jallelia.dao;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.jallelia.model.Label2ReasonAndSolution;
import net.jallelia.util.ConfigUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Label2ReasonAndSolutionDao {
    private static final Logger log = LoggerFactory.getLogger(Label2ReasonAndSolutionDao.class);

    private static List<Label2ReasonAndSolution> label2ReasonAndSolutionList;

    static {
        label2ReasonAndSolutionList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(ConfigUtil.label2ReasonAndSolutionPath), StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

            String strLine;
            // Each line is parsed on its own by Gson. A malformed line raises Gson's
            // JsonSyntaxException, which is not an IOException and so is not caught below.
            while ((strLine = bufferedReader.readLine()) != null) {
                Label2ReasonAndSolution label2ReasonAndSolution = gson.fromJson(strLine, Label2ReasonAndSolution.class);
                label2ReasonAndSolutionList.add(label2ReasonAndSolution);
            }
            bufferedReader.close();
        } catch (IOException e) {
            log.error(e.getLocalizedMessage());
        }
    }


    public static List<Label2ReasonAndSolution> findAll() {
        return label2ReasonAndSolutionList;
    }

    public static List<Label2ReasonAndSolution> findByLabel(String label) {
        List<Label2ReasonAndSolution> res = new ArrayList<>();
        for (Label2ReasonAndSolution label2ReasonAndSolution : label2ReasonAndSolutionList) {
            // This is an exact, case-sensitive match, and the method returns an empty list when no
            // record matches.
            if (label2ReasonAndSolution.getLabel().equals(label)) {
                res.add(label2ReasonAndSolution);
            }
        }
        return res;
    }

    /**
     * Debug entry point that prints the record count and then each record.
     */
    public static void main(String[] args) {
        System.out.println("Size: " + label2ReasonAndSolutionList.size());
        for (Label2ReasonAndSolution l :
                label2ReasonAndSolutionList) {
            System.out.println(l);
        }
    }
}
