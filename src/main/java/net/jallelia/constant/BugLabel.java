/*
 * Fixed label values that a bug's classification may carry.
 */
package net.jallelia.constant;

public class BugLabel {
    public static final String IGNORE = "忽略";
    public static final String OTHER = "其他";
}
