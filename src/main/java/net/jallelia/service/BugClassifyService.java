/*
 * Predicts a label for bug text with a trained Weka FilteredClassifier. getLabelByClassify loads
 * label names through the DAO, and makeInstance builds a one-row dataset whose class attribute
 * lists those labels and whose content attribute holds the text. The predicted class index is then
 * mapped back to a label name. Empty input or any failure yields an empty string.
 */
package net.jallelia.service;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import net.jallelia.dao.Label2ReasonAndSolutionDao;
import net.jallelia.model.Label2ReasonAndSolution;

import weka.classifiers.meta.FilteredClassifier;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instances;

@Slf4j
public class BugClassifyService {
    /**
     * 对缺陷进行分类,使用已训练好的分类模型
     *
     *  @param bugInfoContent
     * @param model
     * @return 返回分类结果
     */
    public static String getLabelByClassify( String bugInfoContent, FilteredClassifier model){
        try {
            // Null or empty text returns "" without querying the DAO.
            if (bugInfoContent == null || bugInfoContent.isEmpty()) {
                return "";
            }

            List<Label2ReasonAndSolution> allClassifyList = Label2ReasonAndSolutionDao.findAll();
            // The list order fixes each label's index in the class attribute, so the model's
            // predicted index is read against this order.
            List<String> labelList = allClassifyList.stream().map(Label2ReasonAndSolution::getLabel).collect(Collectors.toList());

            return makeInstance(model, labelList, bugInfoContent);
        }
        catch (Exception e){
            // Catches failures from the DAO lookup and from building the instance, turning them
            // into "".
            log.error("wordclassify error ,  detail message:{}",e);
            return "";
        }
    }

    /**
     * weka实例化
     * @param model
     * @param varietyOfLabel
     * @param bugInfoContent
     * @return
     */
    public static String makeInstance(FilteredClassifier model, List<String> varietyOfLabel, String bugInfoContent) {

        List<String> fvNominalVal = new ArrayList<>(varietyOfLabel);
        // 类型选择
        Attribute labelAttribute = new Attribute("@@label@@", fvNominalVal);
        // 值选择
        Attribute contentAttribute = new Attribute("content", (List<String>) null);
        // 属性集合设置
        ArrayList<Attribute> fvWekaAttributes = new ArrayList<>();
        //类型加入属性集合中
        fvWekaAttributes.add(labelAttribute);
        fvWekaAttributes.add(contentAttribute);

        // 数据集命名
        Instances instances = new Instances("bugContent_classify", fvWekaAttributes, 1);
        //设置类型的index,为index=0
        instances.setClassIndex(0);
        // Both values start missing, and only the content is set, since the label is what gets
        // predicted.
        DenseInstance instance = new DenseInstance(2);
        //weka已经初始化，设置属性的值
        instance.setValue(contentAttribute, bugInfoContent);

        //数据集加入准备好的实例
        instances.add(instance);

        try {

            // classifyInstance returns the class value index as a double. For example, labels
            // [crash, ui, network] and a pred of 2.0 give "network".
            double pred = model.classifyInstance(instances.instance(0));
            return instances.classAttribute().value((int) pred);
        } catch (Exception e) {

            log.info(e.getMessage());
            return "";
        }
    }
}
