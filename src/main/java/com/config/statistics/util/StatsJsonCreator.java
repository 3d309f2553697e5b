package com.config.statistics.util;

import com.config.config.ConfigManager;
import com.config.statistics.model.StatisticsModel;

/**
 * Writes a statistics trail as JSON.
 */
public class StatsJsonCreator {

    public static String toJson(StatisticsModel model) {
        return ConfigManager.getGson().toJson(model);
    }
}
