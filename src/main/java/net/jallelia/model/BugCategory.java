/*
 * Holds one bug category's id, label, pattern and related lists, with Lombok generating accessors,
 * equality and both constructors.
 */
package net.jallelia.model;

import java.util.ArrayList;
import java.util.List;

@lombok.Data
@lombok.NoArgsConstructor
@lombok.AllArgsConstructor
public class BugCategory {
    private int id;
    private String label;
    private String contentPattern;
    /**
     * The no-argument constructor leaves these lists empty, while the all-argument constructor
     * replaces them with whatever is passed, including null.
     */
    private List<String> reasons = new ArrayList<>();//可能的原因
    private List<String> solutions = new ArrayList<>();//推荐的解决方案
    private List<String> inconsistenciesList = new ArrayList<>();//常出现的穿件不一致列表
    private List<BugType> bugTypeList = new ArrayList<>();
}
