/*
 * Holds a mutable list of bugs, empty when constructed.
 */
package net.jallelia.model;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class BugType {
    public List<Bug> bugList;

    public BugType(){
        bugList = new ArrayList<>();
    }
}
