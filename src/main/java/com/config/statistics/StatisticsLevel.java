package com.config.statistics;

/**
 * One step of a statistics trail: the id of a page (or content item) and its text.
 */
public class StatisticsLevel {

    private int level;
    private String content;

    public StatisticsLevel(int level, String content) {
        this.level = level;
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }
}
