/*
 * Holds the enterprise report's data for the front end (app info, bug distribution, clusters,
 * table data and raw bugs), which AutoTestReportService serializes to JSON as one object.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import net.jallelia.model.Bug;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class FrontData {

    private AppBaseInfo appBaseInfo;

    private BugDistribution bugDistribution;

    private List<BugCluster> bugClusterList;

    private DeviceListInfoForTable deviceListInfoForTable;

    private BugListInfoForTable bugListInfoForTable;

    private List<Bug> bugList;

}
