/*
 * Test helpers: copy a sample task from src/test/data into ConfigUtil.projectDir, run code while
 * capturing System.out, and read a file from ConfigUtil.resultDir. report joins them: copy task
 * 1001, run Generator.main with the given classifier, require "success" in the captured output,
 * then index the bugs that run stored by label.
 */
package net.jallelia;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.jallelia.dao.BugDao;
import net.jallelia.model.Bug;
import net.jallelia.util.ConfigUtil;

/**
 * 测试辅助：把样例任务复制到jar所在目录，截获标准输出
 */
public class SampleTask {

    /**
     * Like Runnable, but lets a lambda throw checked exceptions.
     */
    public interface Job {
        void run() throws Exception;
    }

    private static void copy(String taskId) throws IOException {
        Path source = Paths.get("src", "test", "data", taskId);
        Path target = Paths.get(ConfigUtil.projectDir, taskId);
        if (Files.exists(target)) {
            try (Stream<Path> paths = Files.walk(target)) {
                // Reverse order lists children before their parents, so each directory is already
                // empty when it is deleted.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            }
        }
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                // Files.walk yields the source root first, and it relativizes to an empty path, so
                // the target directory is created before its contents; Files.copy throws if the
                // target exists, hence the deletion above.
                Files.copy(path, target.resolve(source.relativize(path).toString()));
            }
        }
    }

    /**
     * 用给定的分类器为样例任务1001生成报告
     *
     * @return 报告中的bug，按label索引
     */
    public static Map<String, Bug> report(String classifierName) throws Exception {
        copy("1001");
        String out = output(() -> Generator.main(new String[]{"1001", classifierName}));
        assertTrue(out.contains("success"), out);
        // toMap throws on a duplicate label, so each label must be stored at most once.
        return BugDao.findTaskBugList().stream().collect(Collectors.toMap(Bug::getLabel, bug -> bug));
    }

    public static String output(Job job) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush plus UTF-8 on both ends keeps the Chinese labels intact in the returned text.
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            job.run();
        } finally {
            // Restored in finally so a throwing job does not leave System.out redirected for later
            // tests.
            System.setOut(out);
        }
        return buffer.toString(StandardCharsets.UTF_8);
    }

    public static String read(String fileName) throws IOException {
        return Files.readString(Paths.get(ConfigUtil.resultDir, fileName));
    }
}
