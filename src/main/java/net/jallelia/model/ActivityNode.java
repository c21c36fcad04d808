/*
 * Holds one step of an Activity jump path: its entry timestamp and Activity name, with Lombok
 * accessors and both constructors.
 */
package net.jallelia.model;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 跳转路径上的一个Activity节点
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ActivityNode {
    private Long time;//进入该Activity的时间戳
    private String name;//Activity的名字
}
