/*
 * Maps integer algorithm codes to classifier names.
 */
package net.jallelia.constant;

import java.util.HashMap;

public class ClassifyAlgorithms extends HashMap<Integer, String> {

    public static final int RandomTree = 0;
    public static final int NaiveBayes = 1;
    public static final int J48 = 2;
    public static final int LibSVM = 3;
    public static final int ZeroR = 4;

    /**
     * Private, so every instance comes from getAlgorithms, and each call builds a fresh map
     * already holding all five entries.
     */
    private ClassifyAlgorithms() {
        put(RandomTree, "RandomTree");
        put(NaiveBayes, "NaiveBayes");
        put(J48, "J48");
        put(LibSVM, "LibSVM");
        put(ZeroR, "ZeroR");
    }

    public static ClassifyAlgorithms getAlgorithms() {
        return new ClassifyAlgorithms();
    }
}
