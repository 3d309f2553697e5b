package com.config.statistics;

import android.app.Activity;
import android.os.Bundle;

import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsJsonCreator;
import com.helper.util.EncryptUtil;

/**
 * Keeps the statistics trail of one screen. The screen starts from the trail it was opened with
 * (the "statistics" extra, else the one LastStats holds), adds its own pages, and on resume leaves
 * its trail in LastStats for the screens it opens. Trails are handed out and read back as
 * EncryptUtil text, the form PDFFileDownloadActivity merges a stored trail from.
 */
public class StatsSuperClass implements StatsInterface {

    public static final String EXTRA_STATISTICS = "statistics";

    private final Activity activity;
    private String parentStatistics;
    private StatisticsModel model = new StatisticsModel();
    private boolean onDestroyEnabled;
    private boolean onResumeDisabled;

    public StatsSuperClass(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle extras) {
        parentStatistics = extras != null && extras.getString(EXTRA_STATISTICS) != null
                ? extras.getString(EXTRA_STATISTICS) : LastStats.get(activity);
        model = StatsManager.parseStats(EncryptUtil.decode(parentStatistics));
    }

    public void onResume() {
        if (!onResumeDisabled) {
            LastStats.save(activity, getStatistics(true));
        }
    }

    /**
     * With setEnableOnDestroyMethod, closing the screen gives LastStats back the trail it was
     * opened with.
     */
    public void onDestroy() {
        if (onDestroyEnabled) {
            LastStats.save(activity, parentStatistics);
        }
    }

    /**
     * Adds this screen's pages and content to the given trail (e.g. one that came with a
     * downloaded item), keeping the item's own content.
     */
    public void addMoreDetails(StatisticsModel other) {
        other.getLevels().addAll(model.getLevels());
        if (other.getContent() == null) {
            other.setContent(model.getContent());
        }
    }

    @Override
    public StatisticsModel getStatisticsModel() {
        return model;
    }

    @Override
    public StatsSuperClass getSuperClass() {
        return this;
    }

    @Override
    public StatisticsLevel getStatisticsLevel(int level, String content) {
        return new StatisticsLevel(level, content);
    }

    @Override
    public String getStatistics() {
        return getStatistics(true);
    }

    /**
     * The trail as encoded JSON; without maintainState the pages added since the screen opened are
     * dropped afterwards.
     */
    @Override
    public String getStatistics(boolean maintainState) {
        String json = EncryptUtil.encode(StatsJsonCreator.toJson(model));
        if (!maintainState) {
            model = StatsManager.parseStats(EncryptUtil.decode(parentStatistics));
        }
        return json;
    }

    /**
     * The trail with one more page, leaving the kept trail as it is.
     */
    @Override
    public String getStatisticsWithoutMaintainState(StatisticsLevel currentPage, String pageContent) {
        StatisticsModel copy = StatsManager.parseStats(StatsJsonCreator.toJson(model));
        copy.getLevels().add(new StatisticsLevel(currentPage.getLevel(), pageContent));
        return EncryptUtil.encode(StatsJsonCreator.toJson(copy));
    }

    /**
     * Starts a new trail with the page.
     */
    @Override
    public void addNewStatistics(StatisticsLevel page) {
        model = new StatisticsModel();
        model.getLevels().add(page);
    }

    @Override
    public void addStatistics(StatisticsLevel page) {
        model.getLevels().add(page);
    }

    @Override
    public void addStatisticsContent(StatisticsLevel page) {
        model.setContent(page);
    }

    @Override
    public void addStatistics(StatisticsLevel page, String pageContent) {
        model.getLevels().add(new StatisticsLevel(page.getLevel(), pageContent));
    }

    @Override
    public void setEnableOnDestroyMethod() {
        onDestroyEnabled = true;
    }

    @Override
    public void setDisableOnResumeMethod() {
        onResumeDisabled = true;
    }
}
