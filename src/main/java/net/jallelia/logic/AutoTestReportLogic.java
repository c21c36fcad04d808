/*
 * Builds the data for the automated test report and saves it: app details, label and type pie
 * charts, per-label device clusters, device and bug tables, and the raw bug list. Bug data comes
 * from the JSON bug file, which each BugDao call rereads. Label and type counts come from the
 * task's classification result. The helpers share no state and can run in any order.
 */
package net.jallelia.logic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jallelia.dao.BugDao;
import net.jallelia.model.Bug;
import net.jallelia.model.DeviceInfo;
import net.jallelia.model.forFront.enterprise.AppBaseInfo;
import net.jallelia.model.forFront.enterprise.AutoReportBug;
import net.jallelia.model.forFront.enterprise.BugCluster;
import net.jallelia.model.forFront.enterprise.BugDistribution;
import net.jallelia.model.forFront.enterprise.BugListInfoForTable;
import net.jallelia.model.forFront.enterprise.DeviceListInfoForTable;
import net.jallelia.model.forFront.enterprise.FrontData;
import net.jallelia.model.forFront.enterprise.PieChartItem;
import net.jallelia.service.ApkInfoService;
import net.jallelia.service.AutoTestReportService;
import net.jallelia.service.TaskService;
import net.jallelia.util.ConfigUtil;

public class AutoTestReportLogic {


    /**
     * Each helper fetches its own data, so the bug file is read several times for one report
     * before the bundle is saved as one FrontData.
     */
    public static void genAndSaveFrontData() {
        FrontData frontData = new FrontData(
                getAppBaseInfo(),
                getBugDistribution(),
                getBugClusterList(),
                getDeviceListInfoForTable(),
                getBugListInfoForTable(),
                getBugList()
        );
        AutoTestReportService.saveFrontData(frontData);
    }

    /**
     * Wraps every bug for the table and collects distinct labels and types in first-seen order;
     * for example, labels crash, anr, crash give [crash, anr].
     */
    public static BugListInfoForTable getBugListInfoForTable() {
        BugListInfoForTable bugListInfoForTable = new BugListInfoForTable();
        List<Bug> bugList = BugDao.findTaskBugList();

        List<String> labels = new ArrayList<>();
        List<String> types = new ArrayList<>();
        List<AutoReportBug> autoReportBugs = new ArrayList<>();

        for (Bug bug :
                bugList) {
            AutoReportBug autoReportBug = new AutoReportBug(bug);
            autoReportBugs.add(autoReportBug);
            if (!labels.contains(autoReportBug.getLabel())) {
                labels.add(autoReportBug.getLabel());
            }
            if (!types.contains(autoReportBug.getType())) {
                types.add(autoReportBug.getType());
            }
        }

        bugListInfoForTable.setLabels(labels);
        bugListInfoForTable.setTypes(types);
        bugListInfoForTable.setBugList(autoReportBugs);
        return bugListInfoForTable;
    }

    public static List<Bug> getBugList() {
        return BugDao.findTaskBugList();
    }

    public static AppBaseInfo getAppBaseInfo() {
        AppBaseInfo appBaseInfo = new AppBaseInfo();
        // With no configured device, APK parsing is skipped and an empty AppBaseInfo is returned.
        if (!ConfigUtil.deviceList.isEmpty()) {
            appBaseInfo = new AppBaseInfo(ApkInfoService.parseApkInfo());
        }
        return appBaseInfo;
    }

    /**
     * Turns the classification result's label and type frequency maps into pie-chart items, one
     * per key.
     */
    public static BugDistribution getBugDistribution() {
        BugDistribution bugDistribution = new BugDistribution();

        List<PieChartItem> labels = new ArrayList<>();
        List<PieChartItem> types = new ArrayList<>();
        Map<String, Long> labelCount = new HashMap<>();
        Map<String, Long> typeCount = new HashMap<>();

        HashMap<String, Long> labelFrequency = TaskService.findBugClassifyResult().getLabelFrequency();
        HashMap<String, Long> typeFrequency = TaskService.findBugClassifyResult().getTypeFrequency();

        for (String label :
                labelFrequency.keySet()) {
            // Keys of a key set are distinct, so each count starts at 0 and ends equal to its
            // frequency; for example, crash=4 yields the item (crash, 4).
            if (!labelCount.containsKey(label)) {
                labelCount.put(label, 0L);
            }
            labelCount.put(label, labelCount.get(label) + labelFrequency.get(label));
        }

        for (String type :
                typeFrequency.keySet()) {
            if (!typeCount.containsKey(type)) {
                typeCount.put(type, 0L);
            }
            typeCount.put(type, typeCount.get(type) + typeFrequency.get(type));
        }

        // HashMap iteration order is unspecified, so pie items come in no fixed order.
        for (Map.Entry<String, Long> labelCountEntry :
                labelCount.entrySet()) {
            PieChartItem labelChartItem = new PieChartItem(labelCountEntry.getKey(), labelCountEntry.getValue());
            labels.add(labelChartItem);
        }

        for (Map.Entry<String, Long> typeCountEntry :
                typeCount.entrySet()) {
            PieChartItem typeChartItem = new PieChartItem(typeCountEntry.getKey(), typeCountEntry.getValue());
            types.add(typeChartItem);
        }

        bugDistribution.setLabels(labels);
        bugDistribution.setTypes(types);
        return bugDistribution;
    }

    /**
     * Builds one cluster per label known to the classification result, summarizing the devices on
     * which bugs of that label occurred.
     */
    public static List<BugCluster> getBugClusterList() {
        List<BugCluster> bugClusterList = new ArrayList<>();


        Set<String> allLabelSet = getAllLabels();
        for (String label : allLabelSet) {
            // These counters are passed by value into getMax, so they stay 0 here, and only the
            // returned names are used.
            Long maxResolutionNum = 0L;
            String maxResolution = "";
            Long maxOSNum = 0L;
            String maxOS = "";
            Long maxModelNum = 0L;
            String maxModel = "";

            List<PieChartItem> modelPie = new ArrayList<>();
            List<PieChartItem> osPie = new ArrayList<>();
            List<PieChartItem> resolutionPie = new ArrayList<>();

            HashMap<String, Long> model2num = new HashMap<>();
            HashMap<String, Long> os2num = new HashMap<>();
            HashMap<String, Long> resolution2num = new HashMap<>();
            // The bug list is reread from file for every label; a label with no matching bug gets
            // a cluster with empty names and empty pies.
            List<Bug> bugList = BugDao.findTaskBugList();
            for (Bug bug :
                    bugList) {
                if (label.equals(bug.getLabel())) {
                    String model = bug.getDeviceInfo().getDeviceModel();
                    String os = bug.getDeviceInfo().getOs();
                    String resolution = bug.getDeviceInfo().getResolution();
                    mapAdd(model2num, model);
                    mapAdd(os2num, os);
                    mapAdd(resolution2num, resolution);

                }
            }

            maxModel = getMax(maxModelNum, maxModel, modelPie, model2num);
            maxOS = getMax(maxOSNum, maxOS, osPie, os2num);
            maxResolution = getMax(maxResolutionNum, maxResolution, resolutionPie, resolution2num);

            BugCluster bugCluster =
                    new BugCluster(label,
                            (long) model2num.size(),
                            maxModel,
                            maxOS,
                            maxResolution,
                            modelPie,
                            osPie,
                            resolutionPie
                    );
            bugClusterList.add(bugCluster);
        }
        return bugClusterList;
    }

    /**
     * Collects distinct brands, resolutions and OS versions in first-seen order, alongside the
     * full device list.
     */
    public static DeviceListInfoForTable getDeviceListInfoForTable() {

        List<DeviceInfo> deviceInfoList = AutoTestReportService.getDeviceInfoList();

        List<String> resolutions = new ArrayList<>();
        List<String> brands = new ArrayList<>();
        List<String> osList = new ArrayList<>();
        for (DeviceInfo deviceInfo :
                deviceInfoList) {
            if (!brands.contains(deviceInfo.getBrand())) {
                brands.add(deviceInfo.getBrand());
            }

            if (!resolutions.contains(deviceInfo.getResolution())) {
                resolutions.add(deviceInfo.getResolution());
            }

            if (!osList.contains(deviceInfo.getOs())) {
                osList.add(deviceInfo.getOs());
            }
        }
        // Argument order is brands, OS versions, resolutions, then the devices.
        return new DeviceListInfoForTable(brands, osList, resolutions, deviceInfoList);
    }


    /**
     * Adds one pie item per entry and returns the key with the strictly highest count; for
     * example, {A=2, B=3} gives B. Ties keep whichever entry came first in HashMap order, and an
     * empty map returns the passed default.
     */
    private static String getMax(Long maxNum, String max, List<PieChartItem> pie, HashMap<String, Long> string2Num) {
        if (!string2Num.isEmpty()) {
            for (Map.Entry<String, Long> entry : string2Num.entrySet()) {
                if (entry.getValue() > maxNum) {
                    maxNum = entry.getValue();
                    max = entry.getKey();
                }
                pie.add(new PieChartItem(entry.getKey(), entry.getValue()));
            }
        }
        return max;
    }

    /**
     * Counts occurrences: the first sighting of a key stores 1, and each later one adds 1.
     */
    private static void mapAdd(HashMap<String, Long> hashMap, String key) {
        if (hashMap.containsKey(key)) {
            hashMap.put(key, hashMap.get(key) + 1);
        } else {
            hashMap.put(key, 1L);
        }
    }

    /**
     * A HashSet of the classification result's label keys, so clusters come out in no fixed order.
     */
    private static Set<String> getAllLabels() {
        Set<String> allLabelSet = new HashSet<>();
        HashMap<String, Long> labelFrequency = TaskService.findBugClassifyResult().getLabelFrequency();
        allLabelSet.addAll(labelFrequency.keySet());
        return allLabelSet;
    }
}
