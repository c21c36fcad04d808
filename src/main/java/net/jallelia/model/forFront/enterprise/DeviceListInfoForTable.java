/*
 * Bundles device rows for a table with brand, OS and resolution string lists; the generated
 * constructor takes all four lists in declaration order.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import net.jallelia.model.DeviceInfo;

@Data
@AllArgsConstructor
public class DeviceListInfoForTable {

    List<String> brands = new ArrayList<>();
    List<String> osList = new ArrayList<>();
    List<String> resolutions = new ArrayList<>();

    List<DeviceInfo> deviceInfoList = new ArrayList<>();


}
