/*
 * Forwards the activity's lifecycle callbacks and most StatsInterface calls to one
 * StatsSuperClass, which is built in onCreate from this activity and the launching intent's
 * extras. Before onCreate has run there is no delegate, so each forwarding method checks for it
 * first. In that case the getters return null or a fresh StatisticsModel, and the add and setter
 * methods do nothing. onResume and onDestroy call the delegate only after the framework's own
 * callback has run.
 */
package com.config.statistics;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.config.statistics.model.StatisticsModel;

/**
 * BaseStatsActivity
 * <p/>
 * Base activity that hands its lifecycle and statistics calls to a StatsSuperClass instance.
 * Activities that do not extend it can use a StatsSuperClass object instance in their code
 * and call each of its methods explicitly.
 */
public class BaseStatsActivity extends AppCompatActivity implements StatsInterface {

    /**
     * Assigned in onCreate and null until then, which is why every method that uses it checks for
     * null first.
     */
    private StatsSuperClass superClass;
    
    @Override
    public StatisticsModel getStatisticsModel() {
		if (superClass != null)
			return superClass.getStatisticsModel();
		else
			return new StatisticsModel();
	}

    @Override
    public StatsSuperClass getSuperClass() {
        return superClass;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate is given the activity itself and must exist before the extras are
        // forwarded; getExtras returns null when the intent carries none, and that null is passed
        // on unchanged.
        superClass = new StatsSuperClass(this);
        superClass.onCreate(getIntent().getExtras());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (superClass != null)
            superClass.onResume();
    }

    @Override
    public Intent getIntent() {
        return super.getIntent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (superClass != null)
            superClass.onDestroy();
    }

    /**
     * Builds the level directly without the delegate, so it also works before onCreate.
     */
    @Override
    public StatisticsLevel getStatisticsLevel(int level, String content) {
        return new StatisticsLevel(level, content);
    }

    @Override
    public String getStatistics() {
        // Same as getStatistics(true): state is kept by default.
        return getStatistics(true);
    }

    @Override
    public String getStatistics(boolean maintainState) {
        // With no delegate yet, callers get null rather than a statistics string.
        if (superClass == null)
            return null;
        return superClass.getStatistics(maintainState);
    }

    @Override
    public String getStatisticsWithoutMaintainState(StatisticsLevel currentPage,
                                                    String pageContent) {
        if (superClass == null)
            return null;
        return superClass.getStatisticsWithoutMaintainState(currentPage, pageContent);
    }

    @Override
    public void addNewStatistics(StatisticsLevel page) {
        if (superClass != null)
            superClass.addNewStatistics(page);
    }

    @Override
    public void addStatistics(StatisticsLevel page) {
        if (superClass != null)
            superClass.addStatistics(page);
    }

    @Override
    public void addStatisticsContent(StatisticsLevel page) {
        if (superClass != null)
            superClass.addStatisticsContent(page);
    }

    @Override
    public void addStatistics(StatisticsLevel page, String pageContent) {
        if (superClass != null)
            superClass.addStatistics(page, pageContent);
    }

    @Override
    public void setEnableOnDestroyMethod() {
        if (superClass != null)
            superClass.setEnableOnDestroyMethod();
    }

    @Override
    public void setDisableOnResumeMethod() {
        if (superClass != null)
            superClass.setDisableOnResumeMethod();
    }

}
