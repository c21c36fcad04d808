/*
 * Pairs a bug id, label and key word with lists of reasons and solutions to show as suggestions.
 */
package net.jallelia.model.forFront.enterprise;

import java.util.List;

import lombok.Data;

@Data
public class BugSuggest {

    private String bugId;
    private String label;
    private String keyWord;
    private List<String> reasons;
    private List<String> solutions;

}
