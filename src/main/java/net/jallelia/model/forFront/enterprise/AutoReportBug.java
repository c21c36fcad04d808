/*
 * One row of a bug list, taking id, label and type from a Bug.
 */
package net.jallelia.model.forFront.enterprise;

import lombok.Data;
import net.jallelia.model.Bug;

/**
 * Bug列表中的一行
 */
@Data
public class AutoReportBug {

    private String id;

    private String label;

    private String type;

    /**
     * bug and its getBugInfo() result must be non-null, or this throws NullPointerException.
     */
    public AutoReportBug(Bug bug) {
        this.id = bug.getId();
        this.label = bug.getLabel();
        this.type = bug.getBugInfo().getType();
    }
}
