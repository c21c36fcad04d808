/*
 * Carries two pie-chart item lists, one for labels and one for types.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BugDistribution {

    private List<PieChartItem> labels = new ArrayList<>();

    private List<PieChartItem> types = new ArrayList<>();

}
