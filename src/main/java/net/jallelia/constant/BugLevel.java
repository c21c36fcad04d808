/*
 * Maps each Android Logcat priority, verbose through fatal, to its one-letter tag as a public
 * static string constant.
 */
package net.jallelia.constant;

/**
 * Priority levels of Android Logcat messages
 */
public class BugLevel {
    public static final String Verbose = "V";
    public static final String Debug = "D";
    public static final String Information = "I";
    public static final String Warning = "W";
    public static final String Error = "E";
    public static final String Fatal = "F";
}
