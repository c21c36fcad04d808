/*
 * Lists the stages of a test task, each paired with a numeric status code from -1 to 4.
 */
package net.jallelia.model.forFront.enterprise;

public enum MidlleTaskStatus {
    INIT_STATUS(-1),
    WAIT_TO_PUSH(0),
    TESTING(1), //服务运行中
    ANALYZING(2),  //结果分析中
    FINISHED_SUCCESS(3),  //完成
    FINISHED_FAILED(4);  //失败


    /**
     * Fixed per constant; getTestStatus returns it, so ANALYZING gives 2.
     */
    private Integer testStatus;

    MidlleTaskStatus(Integer testStatus) {
        this.testStatus = testStatus;
    }

    public Integer getTestStatus() {
        return this.testStatus;
    }

}
