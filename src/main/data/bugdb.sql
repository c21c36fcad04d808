-- 缺陷类别库：TempUtil.queryBugCategory2Json 按列的位置读取
-- 1 id, 2 label, 3 content_pattern, 4 reasons(;分隔), 5 solutions(;分隔), 9 inconsistencies(,分隔)
CREATE DATABASE IF NOT EXISTS bugdb DEFAULT CHARACTER SET utf8mb4;
USE bugdb;

DROP TABLE IF EXISTS BugCategory_new;
CREATE TABLE BugCategory_new (
    id              INT PRIMARY KEY,
    label           VARCHAR(64)   NOT NULL,
    content_pattern VARCHAR(512)  NOT NULL,
    reasons         VARCHAR(1024) NOT NULL,
    solutions       VARCHAR(1024) NOT NULL,
    keyword         VARCHAR(128),
    create_time     DATETIME,
    update_time     DATETIME,
    inconsistencies VARCHAR(512)
) DEFAULT CHARACTER SET utf8mb4;

INSERT INTO BugCategory_new VALUES
(1, '空指针异常', 'java.lang.NullPointerException%',
 '对象未初始化就被使用;方法返回了null而调用方未做判空',
 '使用对象前进行判空;检查对象的初始化时机与生命周期',
 'NullPointerException', NULL, NULL, '对象状态不一致,生命周期不一致'),
(2, '数字格式异常', 'java.lang.NumberFormatException%',
 '将空串或非数字的字符串转换为数字;输入框的内容未经校验',
 '转换前校验输入格式;捕获NumberFormatException并提示用户',
 'NumberFormatException', NULL, NULL, '输入格式不一致'),
(3, '权限异常', 'java.lang.SecurityException%',
 '未声明或未获得所需的权限;调用了受保护的系统接口',
 '在AndroidManifest.xml中声明权限;运行时动态申请权限',
 'SecurityException', NULL, NULL, '权限模型不一致,系统版本不一致'),
(4, '忽略', 'Rejecting re-init on previously-failed class%',
 '虚拟机输出的类加载提示，不影响应用运行',
 '无需处理',
 NULL, NULL, NULL, NULL);
