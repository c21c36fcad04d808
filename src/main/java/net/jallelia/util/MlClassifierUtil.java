/*
 * Trains, evaluates, saves and loads Weka text classifiers. main reads an ARFF file whose first
 * attribute is the class and whose last attribute is the text. evaluateAndLearn wraps the chosen
 * algorithm in a FilteredClassifier that turns that text into word-vector attributes, builds it on
 * all the data and prints a ten-fold cross-validation. saveModel stores the model with Java
 * serialization and loadModel reads it back, while saveEvaluation writes a second cross-validation
 * report to a text file. The algorithm is chosen by an index whose display names come from
 * ClassifyAlgorithms.getAlgorithms().
 */
package net.jallelia.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import net.jallelia.constant.ClassifyAlgorithms;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import weka.classifiers.Evaluation;
import weka.classifiers.bayes.NaiveBayes;
import weka.classifiers.functions.LibSVM;
import weka.classifiers.meta.FilteredClassifier;
import weka.classifiers.rules.ZeroR;
import weka.classifiers.trees.J48;
import weka.classifiers.trees.RandomTree;
import weka.core.Instances;
import weka.filters.unsupervised.attribute.StringToWordVector;

/**
 * ML分类算法 辅助类
 */
public class MlClassifierUtil {

    private static final Logger logger = LoggerFactory.getLogger(MlClassifierUtil.class);
    /**
     * Timestamp pattern with millisecond precision, in SimpleDateFormat syntax.
     */
    public static final String TRAINDATA_VERSION_DATEFORMAT = "yyyy-MM-dd HH:mm:ss.SSS";


    /**
     * 训练模型
     *
     * @param trainData 训练数据
     * @return
     * @Description 基于训练数据构造分类器
     */
    public static FilteredClassifier evaluateAndLearn(Instances trainData, int algorithmIndex) {
        try {
            // The filter lives inside the classifier, so the same word vectorisation is applied to
            // any text classified later with the returned model.
            StringToWordVector filter = new StringToWordVector();
            //只在最后一个属性（文本属性）上使用过滤器
            filter.setAttributeIndices("last");
            FilteredClassifier classifier = new FilteredClassifier();
            classifier.setFilter(filter);
            classifier = setClassifyAlgorithm(classifier, algorithmIndex);
            // The model handed back is the one built on the full data set; the cross-validation
            // below only measures it.
            classifier.buildClassifier(trainData);
            //评估模型
            Evaluation eval = new Evaluation(trainData);
            // Ten folds with a fixed seed of 1 give the same fold split on every run, so main's
            // second evaluation splits the data the same way.
            eval.crossValidateModel(classifier, trainData, 10, new Random(1));

            System.out.println("=====使用分类算法：" + ClassifyAlgorithms.getAlgorithms().get(algorithmIndex) + "模型错误率=====：：" + eval.errorRate());
            System.out.println("=====eval.toClassDetailsString():" + eval.toClassDetailsString());
            System.out.println("=====eval.toSummaryString()" + eval.toSummaryString());
            System.out.println("=====eval.toMatrixString" + eval.toMatrixString());
            //训练完后再将索引设为0，预测时无分类属性
            trainData.setClassIndex(0);
            return classifier;
        } catch (Exception e) {
            // Any exception from filtering, building or evaluating is logged and turns into null,
            // which main treats as failed training.
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * @param fileName
     * @throws IOException
     * @Description 序列化模型文件
     */
    public static void saveModel(String fileName, FilteredClassifier classifier) throws IOException {
        File saveFile = new File(fileName);
        // Missing parent directories are created so the output stream can open the file.
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        // Serialization（序列化对象）
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fileName));
        //Writes a serializable object and its superclasses end to
        //the ObjectOutputStream.
        out.writeObject(classifier);
        out.close();
    }

    /**
     * 保存评估结果到文件
     *
     * @param fileName
     * @param evaluation
     * @throws Exception
     */
    public static void saveEvaluation(String fileName, Evaluation evaluation, String algorithm) throws Exception {
        File saveFile = new File(fileName);
        if (!saveFile.getParentFile().exists()) {
            saveFile.getParentFile().mkdirs();
        }
        // The report is written in this order: algorithm name, error rate, per-class details,
        // confusion matrix and summary; an existing file is overwritten.
        FileWriter fileWriter = new FileWriter(fileName);
        // Using BufferedWriter, FileWriter writes each character one-at-a-time to the file
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        bufferedWriter.write("algorithmName: " + algorithm);
        bufferedWriter.newLine();
        bufferedWriter.write("errorRate: " + evaluation.errorRate());
        bufferedWriter.newLine();
        bufferedWriter.write(evaluation.toClassDetailsString());
        bufferedWriter.newLine();
        bufferedWriter.write(evaluation.toMatrixString());
        bufferedWriter.newLine();
        bufferedWriter.write(evaluation.toSummaryString());

        // Always close files.
        bufferedWriter.flush();
        bufferedWriter.close();
    }

    /**
     * 读取模型文件
     *
     * @param fileName
     * @return
     * @Description 反序列化模型文件
     */
    public static FilteredClassifier loadModel(String fileName) {
        // Any failure, including a file that holds an object of another type, is logged and gives
        // null.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fileName))) {
            //Reads in and returns an object.
            return (FilteredClassifier) in.readObject();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return null;
    }

    /**
     * 训练模型并保存模型与评估结果
     *
     * @param args 训练数据文件(arff)、分类算法序号(ClassifyAlgorithms)
     */
    public static void main(String[] args) throws Exception {
        // The file is read as UTF-8 ARFF; class index 0 makes the first attribute the label to
        // predict.
        Instances trainData = new Instances(new BufferedReader(new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)));
        trainData.setClassIndex(0);
        // args[1] is the algorithm index, the same value that selects the classifier in
        // setClassifyAlgorithm.
        int algorithmIndex = Integer.parseInt(args[1]);
        String algorithm = ClassifyAlgorithms.getAlgorithms().get(algorithmIndex);
        FilteredClassifier classifier = evaluateAndLearn(trainData, algorithmIndex);
        if (classifier == null)
            throw new IllegalStateException("训练失败，未保存模型：" + algorithm);
        // The model is saved before the second evaluation, so it is stored even if writing the
        // report fails.
        saveModel(ConfigUtil.classifierPath, classifier);

        // Uses the same ten folds and seed as evaluateAndLearn; these figures are written to
        // projectDir as "<algorithm>Evaluation.txt".
        Evaluation evaluation = new Evaluation(trainData);
        evaluation.crossValidateModel(classifier, trainData, 10, new Random(1));
        saveEvaluation(ConfigUtil.projectDir + File.separator + algorithm + "Evaluation.txt", evaluation, algorithm);
    }

    /**
     * 设置分类算法
     *
     * @param filteredClassifier
     * @param algorithmIndex
     * @return
     */
    private static FilteredClassifier setClassifyAlgorithm(FilteredClassifier filteredClassifier, int algorithmIndex) {
        // An index with no matching case returns the wrapper unchanged, keeping whatever base
        // classifier FilteredClassifier starts with.
        switch (algorithmIndex) {
            case ClassifyAlgorithms.RandomTree: // 随机树
                filteredClassifier.setClassifier(new RandomTree());
                return filteredClassifier;
            case ClassifyAlgorithms.NaiveBayes: // 朴素贝叶斯
                filteredClassifier.setClassifier(new NaiveBayes());
                return filteredClassifier;
            case ClassifyAlgorithms.J48: // J48决策树
                filteredClassifier.setClassifier(new J48());
                return filteredClassifier;
            case ClassifyAlgorithms.LibSVM: // 支持向量机
                filteredClassifier.setClassifier(new LibSVM());
                return filteredClassifier;

            case ClassifyAlgorithms.ZeroR: // ZeroR基线分类器
                filteredClassifier.setClassifier(new ZeroR());
                return filteredClassifier;
            default:
                return filteredClassifier;
        }
    }
}
