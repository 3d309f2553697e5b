package com.config.statistics.model;

import com.config.statistics.StatisticsLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * A statistics trail: the pages the user went through, and the content item in view.
 */
public class StatisticsModel {

    private List<StatisticsLevel> levels = new ArrayList<>();
    private StatisticsLevel content;

    public List<StatisticsLevel> getLevels() {
        return levels;
    }

    public StatisticsLevel getContent() {
        return content;
    }

    public void setContent(StatisticsLevel content) {
        this.content = content;
    }
}
