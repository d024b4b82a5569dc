/*
 * Six log priorities from V at 0 to F at 5, each with a numeric level, a one-letter tag and a
 * description; WXLog passes the numeric level to Xlog as the minimum level written.
 */
package com.norletor.log.def;

/**
 * @Description
 * 日志输出的优先级，优先级高的日志会进行输出，优先级低的会被过滤
 * 0为VERBOSE，1为DEBUG，2为INFO，3为WARN，4为ERROR，5为F
 */
public enum LogLevel {

    V(0, "V", "verbose"),
    D(1, "D", "debug"),
    I(2, "I", "info"),
    W(3, "W", "warning"),
    E(4, "E", "error"),
    F(5, "F", "fatal");

    private final int level;

    private final String tag;

    private final String description;

    LogLevel(int level, String tag, String description) {
        this.level = level;
        this.tag = tag;
        this.description = description;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    public String getDescription() {
        return description;
    }
}
