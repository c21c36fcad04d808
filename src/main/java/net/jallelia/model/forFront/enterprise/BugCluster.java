/*
 * Groups display data for one bug label: a device count, a model, an OS and a resolution value,
 * and a pie-chart item list for each of those three.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BugCluster {

    private String bugLabel;

    private Long troubleDeviceCount;

    private String maxModel;

    private String maxOs;

    private String maxResolution;

    private List<PieChartItem> modelPie = new ArrayList<>();

    private List<PieChartItem> osPie = new ArrayList<>();

    private List<PieChartItem> resolutionPie = new ArrayList<>();

}
