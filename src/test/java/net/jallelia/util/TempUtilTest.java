/*
 * Exports the bug category table from the database at TempUtil.DB_URL and checks the labels, the
 * lists and the exported JSON file. The test is skipped, not failed, when no connection can be
 * opened.
 */
package net.jallelia.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.List;
import java.util.stream.Collectors;

import net.jallelia.model.BugCategory;

import org.junit.jupiter.api.Test;

/**
 * 需要已导入 src/main/data/bugdb.sql 的数据库（见README）
 */
class TempUtilTest {

    @Test
    void exportsTheCategoryTable() throws Exception {
        assumeTrue(databaseIsUp(), "bugdb is not reachable on localhost:3306");

        List<BugCategory> bugCategoryList = TempUtil.queryBugCategory2Json();
        // Four labels, in the order the export returns them.
        assertEquals(List.of("空指针异常", "数字格式异常", "权限异常", "忽略"),
                bugCategoryList.stream().map(BugCategory::getLabel).collect(Collectors.toList()));
        BugCategory nullPointer = bugCategoryList.get(0);
        assertEquals(List.of("对象未初始化就被使用", "方法返回了null而调用方未做判空"), nullPointer.getReasons());
        assertEquals(List.of("对象状态不一致", "生命周期不一致"), nullPointer.getInconsistenciesList());
        // A category with no inconsistencies gets an empty list, not null.
        assertTrue(bugCategoryList.get(3).getInconsistenciesList().isEmpty());
        // 导出的文件与随程序发布的BugCategory.json一致
        assertEquals(Files.readString(Paths.get("src", "main", "data", "BugCategory.json")), Files.readString(Paths.get(ConfigUtil.bugCategoryPath)));
    }

    private static boolean databaseIsUp() {
        // The connection is opened only as a probe and closed by try-with-resources; any
        // SQLException counts as unreachable.
        try (Connection connection = DriverManager.getConnection(TempUtil.DB_URL, TempUtil.USER, TempUtil.PASS)) {
            return true;
        } catch (SQLException e) {
            return false;
        }
    }
}
