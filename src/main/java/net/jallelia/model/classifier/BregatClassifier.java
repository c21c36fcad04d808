/*
 * Assigns a bug a label by testing its content against the category rules loaded from the
 * configured category file. classify walks the rules in file order and stops at the first rule
 * whose pattern matches, copying that category onto the bug. Each rule is turned into a Java regex
 * by escaping regex metacharacters and expanding % into a wildcard. main runs one rule against a
 * sample stack trace and prints the result.
 */
package net.jallelia.model.classifier;

import java.util.List;
import java.util.regex.Pattern;

import net.jallelia.constant.BugLabel;
import net.jallelia.model.Bug;
import net.jallelia.model.BugCategory;
import net.jallelia.util.BregatClassifierUtil;
import net.jallelia.util.ConfigUtil;

/**
 * 利用正则表达式进行分类
 *
 */
public class BregatClassifier implements BugClassifier {

    /**
     * Loaded once when the class initialises and shared by every call, so rule order in the file
     * decides precedence.
     */
    private static final List<BugCategory> BUG_CATEGORY_LIST = BregatClassifierUtil.loadBugCategory(ConfigUtil.bugCategoryPath);

    @Override
    public String classify(Bug bug) {

        // Kept when no rule matches, in which case the bug is not modified.
        String label = BugLabel.OTHER;
        for (BugCategory bugCategory : BUG_CATEGORY_LIST) {
            // 如果能匹配上，则赐予该label
            if (patternMatching(bugCategory.getContentPattern(), bug.getBugInfo().getContent())) {
                label = bugCategory.getLabel();
                // Only the first matching category is recorded; the break stops later, possibly
                // broader rules from overriding it.
                bug.setLabelReasonSolution(bugCategory);
                break;
            }
        }
        return label;
    }

    /**
     * 将bug分类的规则（Pattern）转换为正则表达式，并进行匹配
     *
     * @param pattern 分类规则
     * @param content 待匹配的内容
     * @return 是否匹配上
     */
    private static boolean patternMatching(String pattern, String content) {

        pattern = escapeExprSpecialWord(pattern);
        // Pattern.matches must match the whole content, so a rule usually needs % at both ends to
        // match text anywhere.
        return Pattern.matches(pattern, content);
    }

    /**
     * 1、转义正则特殊字符 （$()*+.[]?^{}|）
     * 2、将%替换为([\s\S]*)
     */
    private static String escapeExprSpecialWord(String keyword) {
        if (!keyword.isEmpty()) {
            // 需要按照这个表里的来转义
            //  \表示转义符
            String[] fbsArr = {"$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
            for (String key : fbsArr) {
                if (keyword.contains(key)) {
                    keyword = keyword.replace(key, "\\" + key);
                }
            }
            // Done after escaping so the inserted brackets and * stay live, e.g. "a.b%" becomes
            // "a\.b([\s\S]*)"; [\s\S] also spans line breaks.
            keyword = keyword.replace("%", "([\\s\\S]*)");
        }
        return keyword;
    }

    /**
     * 用于测试bug分类是否正确
     */
    public static void main(String[] args) {

        String content = "java.lang.NumberFormatException: Invalid double: \"\"\n" +
                "\tat java.lang.StringToReal.invalidReal(StringToReal.java:63)\n" +
                "\tat java.lang.StringToReal.parseDouble(StringToReal.java:267)\n" +
                "\tat java.lang.Double.parseDouble(Double.java:301)\n" +
                "\tat com.example.android.solarcompass.LocationActivity$1.onClick(LocationActivity.java:68)\n" +
                "\tat android.view.View.performClick(View.java:5233)\n" +
                "\tat android.view.View$PerformClick.run(View.java:21209)\n" +
                "\tat android.os.Handler.handleCallback(Handler.java:739)\n" +
                "\tat android.os.Handler.dispatchMessage(Handler.java:95)\n" +
                "\tat android.os.Looper.loop(Looper.java:152)\n" +
                "\tat android.app.ActivityThread.main(ActivityThread.java:5507)\n" +
                "\tat java.lang.reflect.Method.invoke(Native Method)\n" +
                "\tat com.android.internal.os.ZygoteInit$MethodAndArgsCaller.run(ZygoteInit.java:726)\n" +
                "\tat com.android.internal.os.ZygoteInit.main(ZygoteInit.java:616)";

        String pattern = "";

        for (BugCategory bugCategory : BUG_CATEGORY_LIST) {

            // If several rules share this label, the last one wins.
            if ("数字格式异常".equals(bugCategory.getLabel())) {
                pattern = bugCategory.getContentPattern();
            }
        }

        pattern = escapeExprSpecialWord(pattern);
        System.out.println(pattern);

        boolean isMatch = Pattern.matches(pattern, content);

        System.out.println(isMatch);

    }

}
