/*
 * Exports the bug categories stored in the BugCategory_new table to a JSON file. query runs a SQL
 * statement over a connection from getConnection. queryBugCategory2Json maps each row to a
 * BugCategory and writes the whole list with Gson to ConfigUtil.bugCategoryPath, in the
 * single-line form that loadBugCategory parses. main runs that export once.
 */
package net.jallelia.util;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.jallelia.constant.BugLabel;
import net.jallelia.model.BugCategory;

public class TempUtil {

    static final String JDBC_DRIVER = "com.mysql.cj.jdbc.Driver";
    static final String DB_URL = "jdbc:mysql://localhost:3306/bugdb?useUnicode=true&characterEncoding=utf-8&serverTimezone=Asia/Shanghai&useSSL=false";

    // 数据库的用户名与密码，需要根据自己的设置
    static final String USER = "YOUR_DB_USER";
    static final String PASS = "YOUR_DB_PASSWORD";

    /**
     * 建立数据库连接
     * @return Connection
     */
    private static Connection getConnection() {
        // On SQLException the stack trace is printed and null is returned.
        Connection conn = null;
        try {
            conn = DriverManager.getConnection(DB_URL, USER, PASS);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return conn;
    }

    /**
     * 查询
     * @param sql 查询SQL语句
     * @return 查询结果，出错时为null
     */
    public static ResultSet query(String sql ) {
        // Returns the ResultSet, or null when preparing or executing the statement fails.
        PreparedStatement preparedStatement = null;
        Connection conn = getConnection();
        ResultSet resultSet = null;
        try {
            preparedStatement = conn.prepareStatement(sql);
            resultSet = preparedStatement.executeQuery();

        } catch (Exception e) {
            System.out.println("查询错误，请检查！！");
            e.printStackTrace();
        }
        return resultSet;
    }

    public static List<BugCategory> queryBugCategory2Json() {
        List<BugCategory> bugCategoryList = new ArrayList<>();
        String sql = "SELECT * FROM BugCategory_new";
        ResultSet resultSet = query(sql);
        try {
            // Columns are read by position: 1 id, 2 label, 3 content pattern, 4 reasons and 5
            // solutions split on ';', and 9 inconsistencies split on ','; for example, "a;b"
            // becomes the two entries "a" and "b".
            while (resultSet.next()) {
                String id = resultSet.getString(1);
                String label = resultSet.getString(2);
                String contentPattern = resultSet.getString(3);
                List<String> reasons = new ArrayList<String>(Arrays.asList(resultSet.getString(4).split(";")));
                List<String> solutions = new ArrayList<>(Arrays.asList(resultSet.getString(5).split(";")));
                String inconsistencyString = resultSet.getString(9);
                List<String> inconsistenciesList = new ArrayList<>();
                // For rows labelled BugLabel.IGNORE, column 9 is not split, and their
                // inconsistency list stays empty.
                if (!BugLabel.IGNORE.equals(label)) {
                    inconsistenciesList = Arrays.asList(inconsistencyString.split(","));
                }
                // The id column must parse as an int; the final list argument always starts empty.
                BugCategory bugCategory = new BugCategory(Integer.parseInt(id), label, contentPattern, reasons, solutions, inconsistenciesList, new ArrayList<>());
                bugCategoryList.add(bugCategory);
            }

            resultSet.close();

            // The file is written only after every row has been read; any exception during reading
            // or writing is printed, and the list built so far is still returned.
            BufferedWriter bugWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(new File(ConfigUtil.bugCategoryPath)), StandardCharsets.UTF_8));
            bugWriter.write(new Gson().toJson(bugCategoryList));
            bugWriter.flush();
            bugWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bugCategoryList;
    }

    public static void main(String[] args) {
        queryBugCategory2Json();
    }
}
