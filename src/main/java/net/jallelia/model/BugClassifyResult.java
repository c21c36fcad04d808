/*
 * Groups bug ids by their label and by their bug-info type, and counts how many bugs fall under
 * each key. The list constructor walks the bugs once and passes each id to mapAdd twice: once for
 * the label maps and once for the type maps. Each id map therefore shares its keys with its
 * frequency map, and each count equals its list's size.
 */
package net.jallelia.model;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Setter
@Getter
@ToString
@EqualsAndHashCode
@NoArgsConstructor          // 默认创建无参构造函数
@AllArgsConstructor         // 默认创建全参构造函数
public class BugClassifyResult {

    private HashMap<String, List<String>> classifiedBugsOnLabel = new HashMap<>();

    private HashMap<String, Long> labelFrequency = new HashMap<>();

    private HashMap<String, List<String>> classifiedBugsOnType = new HashMap<>();

    private HashMap<String, Long> typeFrequency = new HashMap<>();

    public BugClassifyResult(List<Bug> bugList) {
        // 遍历缺陷链表，将缺陷id分别加入按label和type分类的hashmap和各个label和type的频次统计hashmap
        for (Bug bug : bugList) {
            String label = bug.getLabel();
            String type = bug.getBugInfo().getType();

            mapAdd(classifiedBugsOnLabel, labelFrequency, label, bug.getId());
            mapAdd(classifiedBugsOnType, typeFrequency, type, bug.getId());
        }
    }

    /**
     * Repeated ids are appended and counted again. Ids "a" then "b" under "ui" give ["a","b"] and
     * a count of 2.
     */
    private void mapAdd(HashMap<String, List<String>> bugMap, HashMap<String, Long> countMap, String key, String bugId) {
        if (bugMap.containsKey(key)) {
            bugMap.get(key).add(bugId);
            countMap.put(key, countMap.get(key) + 1);
        } else {
            List<String> bugIds = new ArrayList<>();
            bugIds.add(bugId);
            bugMap.put(key, bugIds);
            countMap.put(key, 1L);
        }
    }
}
