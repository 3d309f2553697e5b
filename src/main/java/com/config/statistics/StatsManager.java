package com.config.statistics;

import com.config.config.ConfigManager;
import com.config.statistics.model.StatisticsModel;

/**
 * Reads statistics trails written by StatsJsonCreator.
 */
public class StatsManager {

    /**
     * Returns an empty trail for an empty or unreadable text.
     */
    public static StatisticsModel parseStats(String json) {
        StatisticsModel model = null;
        try {
            model = ConfigManager.getGson().fromJson(json, StatisticsModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model != null ? model : new StatisticsModel();
    }
}
