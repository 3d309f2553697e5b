/*
 * Checks that a statistics trail built on one BaseStatsActivity reaches the next one created and
 * travels encoded with a download. The first screen adds a level and is resumed; a second screen
 * is expected to hold that level plus its own content in its encoded statistics string. The test
 * then checks addMoreDetails on an item that has its own content. It also checks that
 * LastStats.clear empties the trail, and that bad input to parseStats or EncryptUtil.decode gives
 * empty results instead of exceptions.
 */
package com.config.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsJsonCreator;
import com.helper.util.EncryptUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseStatsActivityTest {

    @Test
    public void trailPassesToTheNextScreenAndTravelsEncodedWithADownload() {
        ActivityController<BaseStatsActivity> books = Robolectric.buildActivity(BaseStatsActivity.class).create();
        books.get().addNewStatistics(books.get().getStatisticsLevel(6, "Class 6"));
        // The second screen is created only after this resume, which is expected to hand the trail
        // on.
        books.resume();

        BaseStatsActivity download = Robolectric.buildActivity(BaseStatsActivity.class).create().get();
        download.addStatisticsContent(download.getStatisticsLevel(42, "Science"));
        // The encoded string is decoded and parsed back so the test can inspect the model.
        StatisticsModel sent = StatsManager.parseStats(EncryptUtil.decode(download.getStatistics()));
        assertEquals(1, sent.getLevels().size());
        assertEquals(6, sent.getLevels().get(0).getLevel());
        assertEquals("Science", sent.getContent().getContent());

        // An item that brings its own trail gets this screen's pages added, keeping its content.
        StatisticsModel item = new StatisticsModel();
        item.setContent(new StatisticsLevel(7, "Maths"));
        download.getSuperClass().addMoreDetails(item);
        assertEquals(6, item.getLevels().get(0).getLevel());
        assertEquals("Maths", item.getContent().getContent());

        // Back home the trail starts afresh; a broken text reads as an empty trail.
        LastStats.clear(RuntimeEnvironment.getApplication());
        BaseStatsActivity next = Robolectric.buildActivity(BaseStatsActivity.class).create().get();
        assertTrue(next.getStatisticsModel().getLevels().isEmpty());
        assertNull(StatsManager.parseStats("{broken").getContent());
        assertEquals("", EncryptUtil.decode("%%%"));
        // A null text parses to a model that serialises as an empty levels array with no content
        // entry.
        assertEquals("{\"levels\":[]}", StatsJsonCreator.toJson(StatsManager.parseStats(null)));
    }
}
