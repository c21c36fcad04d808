/*
 * One pie chart slice: a name and its Long value.
 */
package net.jallelia.model.forFront.enterprise;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PieChartItem {

    private String name;

    private Long value;

}
