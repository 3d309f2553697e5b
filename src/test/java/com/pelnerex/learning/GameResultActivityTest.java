/*
 * Tests the result screen of a finished Cloud Game level. open() stores three questions of
 * category 861, writes each one's score and max score, and then waits until the total appears. The
 * tests check the point totals, and that retry and next both reopen the level list. They also
 * cover sharing to WhatsApp, sharing an uploaded link to Facebook through a local content server,
 * and a failed upload. The server is stopped after each test that started one.
 */
package com.pelnerex.learning;

import static com.pelnerex.learning.GameFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import app.database.LearningDatabaseHelper;
import latest.hindi.english.translator.R;
import stubs.server.ContentServer;
import testsupport.Server;

@RunWith(RobolectricTestRunner.class)
public class GameResultActivityTest {

    private ContentServer server;

    @After
    public void stopServer() {
        // Only the share test assigns this field, so other tests skip the stop.
        if (server != null) {
            server.stop();
        }
    }

    /** A finished Cloud Game level: scores as the game left them, opened with the game's extras. */
    private static GameResultActivity open() {
        GameFixture.store("[{'id':9801,'category_id':861,'updated_at':'2024-01-01','option_question':'a'},"
                + "{'id':9802,'category_id':861,'updated_at':'2024-01-01','option_question':'b'},"
                + "{'id':9803,'category_id':861,'updated_at':'2024-01-01','option_question':'c'}]");
        // Each row holds id, score and max score. The positive scores 1 and 2 give 3 correct, the
        // -1 gives -1 wrong, and the total is 1 - 1 + 2 = 2. The max scores 1 + 1 + 3 give the 5
        // in the max-points text.
        String[][] scores = {{"9801", "1", "1"}, {"9802", "-1", "1"}, {"9803", "2", "3"}};
        for (String[] s : scores) {
            LearningDatabaseHelper.updateRow(LearningDatabaseHelper.gamesTable, LearningDatabaseHelper.idColumn, s[0],
                    LearningDatabaseHelper.scoreColumn, s[1], LearningDatabaseHelper.maxScoreColumn, s[2], "", "");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class)
                .putExtra("oritention", false).putExtra("cat_id", 861).putExtra("activity_id", 5)
                .putExtra("game_name", "Cloud Game").putExtra("server_game_ids", 1773);
        GameResultActivity result = Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
        // The totals appear after the screen opens, so the test waits for the total before reading
        // any of them.
        waitFor(() -> text(result, R.id.tv_total_points).length() > 0);
        return result;
    }

    private static String text(GameResultActivity result, int id) {
        return ((TextView) result.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePointsAndRetryOrNextOpenTheLevels() {
        GameResultActivity result = open();
        assertEquals("3 -1 2", text(result, R.id.tv_correct_ans) + " " + text(result, R.id.tv_wrong_points)
                + " " + text(result, R.id.tv_total_points));
        assertEquals("इस गेम में आप 5 अंक जीत सकते हैं", text(result, R.id.tv_max_total_points));

        // Retry and next lead to the same level list with the same extras; afterwards the screen
        // is checked to be finishing.
        for (int button : new int[]{R.id.iv_retry, R.id.iv_next_play}) {
            result.findViewById(button).performClick();
            Intent levels = shadowOf(result).getNextStartedActivity();
            assertEquals(LevelsActivity.class.getName(), levels.getComponent().getClassName());
            assertEquals("5 Cloud Game 1773", levels.getIntExtra("activity_id", 0) + " "
                    + levels.getStringExtra("game_name") + " " + levels.getIntExtra("server_game_ids", 0));
        }
        assertTrue(result.isFinishing());
    }

    @Test
    public void sharesTheResultToWhatsappAndItsUploadedLinkToFacebook() throws Exception {
        server = Server.start(RuntimeEnvironment.getApplication(), "{}");
        // Installing a package named com.whatsapp makes it a share target. The wrapped intent then
        // names that package and streams the saved image file.
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(whatsapp);
        GameResultActivity result = open();

        result.findViewById(R.id.ll_share_whatsaap).performClick();
        Intent whatsappShare = shadowOf(result).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsappShare.getPackage());
        assertTrue(whatsappShare.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("temporary_file.jpg"));

        result.findViewById(R.id.ll_facebook).performClick();
        // The one-element array lets the lambda keep the intent it polled, because polling
        // consumes it.
        Intent[] share = new Intent[1];
        waitFor(() -> (share[0] = shadowOf(result).getNextStartedActivity()) != null);
        // The first line of the shared text is the link returned by the upload, which must lie
        // under the server's uploads path.
        String link = share[0].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).split("\n")[0];
        assertTrue(link, link.startsWith(server.baseUrl() + "uploads/"));
        // Reading back the first two bytes, FF D8 (the JPEG start marker), shows the uploaded file
        // is a JPEG image.
        try (InputStream image = new URL(link).openStream()) {
            assertEquals(0xFF, image.read());
            assertEquals(0xD8, image.read());
        }
    }

    @Test
    public void aFailedUploadSharesNothing() throws Exception {
        // The server is stopped before the screen opens, so the upload cannot succeed. The test
        // expects the error toast and no share intent.
        Server.start(RuntimeEnvironment.getApplication(), "{}").stop();
        GameResultActivity result = open();
        result.findViewById(R.id.ll_facebook).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong:- Please Try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
