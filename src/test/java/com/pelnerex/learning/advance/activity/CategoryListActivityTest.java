/*
 * Robolectric tests for CategoryListActivity, opened from the "Daily Updated" home tile of type 15
 * against a two-level tree under category 1991. They check the listed sub-categories, their cache
 * rows, and the screen each category type opens: PDFListActivity for type 10 and
 * NotesMcqPdfActivity for type 11, whose buttons open the notes, PDF and MCQ screens. They also
 * check that both the cached and the refreshed rows are applied on the main thread, and that a PDF
 * row leads through a download screen to a viewer.
 */
package com.pelnerex.learning.advance.activity;

import static com.pelnerex.learning.activity.SubjectsActivityTest.homeTile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.row;
import static testsupport.Screens.rows;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.util.MCQClassUtil;
import com.pelnerex.learning.advance.model.CategoryRecord;
import com.pelnerex.learning.advance.model.CategoryTree;
import com.pelnerex.learning.content.CategoryGroup;
import com.pelnerex.learning.model.CategoryProperty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.catalog.ContentItem;
import app.database.LearningDbHelper;
import app.content.NavigationUtil;
import core.ApiManager;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Screens;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    /** Under "Previous Asked Question" (1991): SSC (notes, MCQ and PDF sub-categories) and Bank papers (PDFs). */
    static final String DATA = "{\"gk_main_host\": {\"categories\": ["
            + "{\"id\": 1991, \"parent_id\": 0, \"title\": \"Previous Asked Question\"},"
            + "{\"id\": 2201, \"parent_id\": 1991, \"title\": \"SSC\", \"ranking\": 2, \"category_type\": 11},"
            + "{\"id\": 2211, \"parent_id\": 2201, \"title\": \"SSC Notes\", \"category_type\": 8},"
            + "{\"id\": 2212, \"parent_id\": 2201, \"title\": \"SSC MCQ\", \"category_type\": 191},"
            + "{\"id\": 2213, \"parent_id\": 2201, \"title\": \"SSC PDF\", \"category_type\": 10},"
            + "{\"id\": 2202, \"parent_id\": 1991, \"title\": \"Bank Papers\", \"ranking\": 1, \"category_type\": 10}],"
            + "\"content\": [{\"id\": 4001, \"category_id\": 2202, \"title\": \"Bank Paper 2023\", \"pdf\": \"bank.pdf\"},"
            + "{\"id\": 4002, \"category_id\": 2211, \"title\": \"SSC syllabus\", \"description\": \"<p>Syllabus.</p>\"}]}}";

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // "bank.pdf" is passed to the server along with DATA, since the last test downloads
        // content 4001's bank.pdf.
        server = Server.start(RuntimeEnvironment.getApplication(), DATA, "bank.pdf");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static CategoryListActivity openFromHome() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryDetails.class, "Daily Updated", 15), home);
        CategoryListActivity grid = Screens.openNext(CategoryListActivity.class).get();
        // The list fills asynchronously, so the method waits for both top-level sub-categories.
        Screens.waitUntil(() -> rows(grid.findViewById(R.id.itemsRecyclerView)).size() == 2);
        return grid;
    }

    @Test
    public void previousAskedQuestionTileShowsItsSubCategoryTreeAndATapOpensTheNextScreenByType() {
        CategoryListActivity grid = openFromHome();
        RecyclerView list = grid.findViewById(R.id.itemsRecyclerView);
        assertEquals("Previous Asked Question", grid.getSupportActionBar().getTitle());
        // SSC (ranking 2) is listed ahead of Bank Papers (ranking 1).
        assertEquals(List.of("SSC", "Bank Papers"), rows(list));
        // Both sub-categories are also stored in category_list under their parent, 1991.
        assertEquals(2, DatabaseUtils.longForQuery(ApiManager.getInstance().getDbHelper().getReadableDatabase(),
                "SELECT count(*) FROM category_list WHERE cat_id = 1991", null));

        // Bank Papers has category_type 10, so it opens PDFListActivity with its own
        // CategoryProperty.
        row(list, "Bank Papers").performClick();
        Intent pdfs = Screens.nextIntent();
        assertEquals(PDFListActivity.class.getName(), pdfs.getComponent().getClassName());
        assertEquals(2202, ((CategoryProperty) pdfs.getSerializableExtra("cat_property")).getId());
        row(list, "SSC").performClick();
        // SSC has category_type 11, so it opens NotesMcqPdfActivity with its tree, which holds its
        // three sub-categories.
        Intent chooser = Screens.nextIntent();
        assertEquals(NotesMcqPdfActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals(3, ((CategoryTree) chooser.getSerializableExtra("cat_server_data")).getSubcategories().size());
    }

    @Test
    public void theCachedAndTheRefreshedRowsFillTheShownListOnTheMainThread() {
        // The first open fills category_list, so the second open has cached rows to show before
        // the refresh.
        openFromHome();
        // The screen's loads wait for this transaction, so the list is watched before they run.
        SQLiteDatabase db = LearningDbHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // The transaction is begun on the test thread, and it holds back the second screen's
        // database loads until endTransaction.
        db.beginTransaction();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtil.openCategory(homeTile(CategoryGroup.CategoryDetails.class, "Daily Updated", 15), home);
        CategoryListActivity grid = Screens.openNext(CategoryListActivity.class).get();
        List<Boolean> onMainThread = new ArrayList<>();
        // grid.items is replaced by a copy that records, on each clear, whether it runs on the
        // main looper. This must happen while the loads are still blocked, or they could finish
        // before it is in place.
        grid.items = new ArrayList<CategoryRecord>(grid.items) {
            @Override
            public void clear() {
                onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
                super.clear();
            }
        };
        db.endTransaction();
        // Two clears are expected, one when the cached rows are applied and one when the refreshed
        // rows are applied, and both must be on the main thread.
        Screens.waitUntil(() -> onMainThread.size() == 2);
        assertEquals(List.of(true, true), onMainThread);
    }

    @Test
    public void notesMcqPdfButtonsOpenTheSubCategoryOfTheirType() {
        CategoryListActivity grid = openFromHome();
        RecyclerView list = grid.findViewById(R.id.itemsRecyclerView);
        row(list, "SSC").performClick();
        NotesMcqPdfActivity chooser = Screens.openNext(NotesMcqPdfActivity.class).get();
        assertEquals("SSC", chooser.getSupportActionBar().getTitle());

        // The notes button opens AdCategoryActivity for SSC Notes (2211, type 8).
        chooser.findViewById(R.id.ll_notes).performClick();
        Intent notes = Screens.nextIntent();
        assertEquals(AdCategoryActivity.class.getName(), notes.getComponent().getClassName());
        assertEquals(2211, ((CategoryProperty) notes.getSerializableExtra("cat_property")).getId());
        // The PDF button opens PDFListActivity for SSC PDF (2213, type 10).
        chooser.findViewById(R.id.ll_pdf).performClick();
        Intent pdfs = Screens.nextIntent();
        assertEquals(PDFListActivity.class.getName(), pdfs.getComponent().getClassName());
        assertEquals(2213, ((CategoryProperty) pdfs.getSerializableExtra("cat_property")).getId());
        chooser.findViewById(R.id.ll_mcq).performClick();
        Intent mcq = Screens.nextIntent();
        // The MCQ button opens the screen that MCQClassUtil maps to type 191, for SSC MCQ (2212).
        assertEquals(MCQClassUtil.getScreenDesign(191).getName(), mcq.getComponent().getClassName());
        assertEquals(2212, ((CategoryProperty) mcq.getSerializableExtra("cat_property")).getId());
        // No further intent is pending, so each of the three taps started exactly one screen.
        assertNull(Screens.nextIntent());
    }

    @Test
    public void pdfListShowsTheCategoryPdfsAndOneOpensInAViewer() {
        CategoryListActivity grid = openFromHome();
        RecyclerView list = grid.findViewById(R.id.itemsRecyclerView);
        row(list, "Bank Papers").performClick();
        PDFListActivity pdfs = Screens.openNext(PDFListActivity.class).get();
        assertEquals("Bank Papers", pdfs.getSupportActionBar().getTitle());
        RecyclerView items = pdfs.findViewById(R.id.itemsRecyclerView);
        Screens.waitUntil(() -> rows(items).contains("Bank Paper 2023"));
        row(items, "Bank Paper 2023").performClick();
        // Tapping a PDF starts a screen whose ContentItem cover is the server's download path for
        // content 4001 and its file, bank.pdf.
        Intent started = Screens.awaitNextIntent();
        assertEquals(server.baseUrl() + "api/v7/download-pdf/4001/bank.pdf",
                ((ContentItem) started.getParcelableExtra("extra_property")).getCover());
        // The download screen, once run, opens the file with ACTION_VIEW through the app's content
        // provider, then finishes itself.
        Activity download = Screens.open(started).get();
        started = Screens.awaitNextIntent();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("content://latest.hindi.english.translator.provider/files/bank", started.getDataString());
        assertTrue(download.isFinishing());
    }
}
