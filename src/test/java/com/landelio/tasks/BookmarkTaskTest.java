package com.landelio.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.Gson;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.database.MCQDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTaskTest {

    private static MCQBaseMockTestBean question(int id, int mockTestId, int catId) {
        return new Gson().fromJson("{\"id\":" + id + ",\"mockTestId\":" + mockTestId + ",\"catId\":" + catId
                + ",\"subCatId\":3,\"optionQuestion\":\"Q" + id + "\",\"optionA\":\"yes\",\"optionAns\":\"a\"}",
                MCQBaseMockTestBean.class);
    }

    /** Runs the task as MCQBookmarkViewActivity does and waits for its main-thread callback. */
    private static Boolean run(BookmarkTaskFactory factory) throws InterruptedException {
        AtomicReference<Boolean> result = new AtomicReference<>();
        factory.create(result::set).execute();
        for (int i = 0; i < 500 && result.get() == null; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    private interface BookmarkTaskFactory {
        BookmarkTask create(com.landelio.listeners.MCQCallback<Boolean> callback);
    }

    @Test
    public void toggleStoresAndRemovesTheBookmarkOfOneQuestion() throws Exception {
        MCQDbHelper db = new MCQDbHelper(RuntimeEnvironment.getApplication());
        MCQBaseMockTestBean q = question(7, 12, 5);

        assertFalse(run(cb -> new TaskBookmarkCheck(db, q, 12, 5, cb)));
        assertTrue(run(cb -> new TaskBookmarkUpdate(db, q, 12, 5, 3, cb)));
        assertTrue(run(cb -> new TaskBookmarkCheck(db, q, 12, 5, cb)));
        // Keyed by question, test and category: the same question elsewhere is not bookmarked.
        assertFalse(run(cb -> new TaskBookmarkCheck(db, question(8, 12, 5), 12, 5, cb)));
        assertFalse(run(cb -> new TaskBookmarkCheck(db, q, 12, 6, cb)));

        List<MCQBaseMockTestBean> stored = db.getBookmarks();
        assertEquals(1, stored.size());
        assertEquals("Q7", stored.get(0).getOptionQuestion());
        assertEquals("a", stored.get(0).getOptionAns());

        assertFalse(run(cb -> new TaskBookmarkUpdate(db, q, 12, 5, 3, cb)));
        assertFalse(run(cb -> new TaskBookmarkCheck(db, q, 12, 5, cb)));
        assertTrue(db.getBookmarks().isEmpty());
        db.close();
    }
}
