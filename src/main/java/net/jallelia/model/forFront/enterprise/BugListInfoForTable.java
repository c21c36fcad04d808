/*
 * Bundles the bug rows for a table with the label and type strings that are offered as selectable
 * choices.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class BugListInfoForTable {

    // list-table card
    // 用来展示Bug列表
    List<AutoReportBug> bugList = new ArrayList<>();

    // checkbox card
    // 用来表示有哪些Bug可以被选择
    List<String> labels = new ArrayList<>();
    List<String> types = new ArrayList<>();
}
