/*
 * Declares the trail operations a screen exposes. StatsSuperClass implements them over one
 * StatisticsModel and hands trails out as EncryptUtil-encoded JSON text.
 */
package com.config.statistics;

import com.config.statistics.model.StatisticsModel;

/**
 * The statistics calls of a screen; BaseStatsActivity hands them to its StatsSuperClass.
 */
public interface StatsInterface {

    StatisticsModel getStatisticsModel();

    StatsSuperClass getSuperClass();

    StatisticsLevel getStatisticsLevel(int level, String content);

    String getStatistics();

    String getStatistics(boolean maintainState);

    String getStatisticsWithoutMaintainState(StatisticsLevel currentPage, String pageContent);

    void addNewStatistics(StatisticsLevel page);

    void addStatistics(StatisticsLevel page);

    /**
     * In StatsSuperClass this replaces the trail's single content item instead of appending a
     * page.
     */
    void addStatisticsContent(StatisticsLevel page);

    void addStatistics(StatisticsLevel page, String pageContent);

    void setEnableOnDestroyMethod();

    void setDisableOnResumeMethod();
}
