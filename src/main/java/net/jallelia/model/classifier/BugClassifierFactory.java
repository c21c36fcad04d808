/*
 * Maps a classifier name to a new BugClassifier instance, matching the names case-insensitively.
 */
package net.jallelia.model.classifier;

/**
 * bug分类器工厂，按需生成具体的bug分类器
 */
public class BugClassifierFactory {

    public static BugClassifier getClassifier(String classifierName) {

        // A null name and an unrecognised name both return null, so callers must check the result
        // before classifying.
        if (classifierName == null) {
            return null;
        }

        if (classifierName.equalsIgnoreCase("BREGAT")) {
            return new BregatClassifier();
        }
        if (classifierName.equalsIgnoreCase("ML")) {
            return new MlClassifier();
        }

        return null;
    }
}
