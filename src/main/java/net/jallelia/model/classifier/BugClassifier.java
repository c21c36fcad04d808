package net.jallelia.model.classifier;

import net.jallelia.model.Bug;

/**
 * 在给定前提条件下，分类结果要相同。
 * 对于不同的条件，分类结果应不同。
 */
public interface BugClassifier {

    /**
     * 应用不同的分类器对bug进行分类
     *
     * @param bug 待分类的bug
     * @return bug的标签名
     */
    String classify(Bug bug);

}
