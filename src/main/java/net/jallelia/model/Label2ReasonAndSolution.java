/*
 * Pairs a label with lists of possible reasons and recommended solutions; both lists start empty,
 * never null.
 */
package net.jallelia.model;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class Label2ReasonAndSolution {
    private String label;
    private List<String> reasons = new ArrayList<>();//可能的原因
    private List<String> solutions = new ArrayList<>();//推荐的解决方案
}
