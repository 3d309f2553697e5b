/*
 * Drives the notification inbox end to end under Robolectric. Two pushes are received into the
 * app, the home screen's bell opens the inbox activity, and the test checks that the newest row is
 * on top with the unread colour. It then checks that tapping that row starts the lesson screen and
 * turns its indicator to the read colour, and that deleting the other row leaves one row with the
 * empty-state text hidden. The helpers read a row's indicator colour, resolve colour resources,
 * and poll a condition while running the main looper, because loading and state changes finish
 * asynchronously.
 */
package app.article;

import static com.pelnerex.learning.onesignal.NotificationReceivedHandlerTest.push;
import static com.pelnerex.learning.onesignal.NotificationReceivedHandlerTest.receive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.activity.HomeActivity;
import com.pelnerex.learning.advance.activity.NotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import latest.hindi.english.translator.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationFragmentTest {

    @Test
    public void theBellOpensTheInboxWhereATapOpensANotificationAndMarksItRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first push carries only a type, while the second carries a type, id and cat_id. The
        // second is received later, so it is expected at the top of the list.
        receive(app, push(1, "uuid-1", "Old lesson", "{\"type\":\"2\"}"));
        receive(app, push(2, "uuid-2", "New lesson", "{\"type\":\"3\",\"id\":\"12\",\"cat_id\":\"4\"}"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Polled because the menu view may exist only after posted work on the main looper has
        // run.
        await(() -> home.findViewById(R.id.rl_menu_notification) != null);
        home.findViewById(R.id.rl_menu_notification).performClick();
        // getNextStartedActivity only returns the recorded intent, so the inbox is built from it
        // explicitly below.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NotificationActivity.class.getName(), intent.getComponent().getClassName());
        NotificationActivity inbox = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        RecyclerView list = inbox.findViewById(R.id.recycler_view);
        // Rows are bound asynchronously, so the count is polled instead of read once.
        await(() -> list.getChildCount() == 2);
        View newest = list.getChildAt(0);
        assertEquals("New lesson", ((android.widget.TextView) newest.findViewById(R.id.tv_title)).getText().toString());
        // An unread row is expected to show the wrong_red indicator.
        assertEquals(color(app, R.color.wrong_red), indicator(newest));

        newest.performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(GrammerDescripitionActivity.class.getName(), opened.getComponent().getClassName());
        // The indicator is polled because the read state may only show after the row is rebound.
        await(() -> indicator(list.getChildAt(0)) == color(app, R.color.green_mcq_paid));

        // Deletes the older row at index 1. With one row left, the empty-state text must stay
        // hidden.
        list.getChildAt(1).findViewById(R.id.adp_iv_delete).performClick();
        await(() -> list.getChildCount() == 1);
        assertTrue(inbox.findViewById(R.id.tv_no_data).getVisibility() != View.VISIBLE);
    }

    /**
     * Assumes the indicator's background is a plain ColorDrawable; any other drawable makes the
     * cast throw.
     */
    private static int indicator(View row) {
        return ((ColorDrawable) row.findViewById(R.id.adp_v_indicator).getBackground()).getColor();
    }

    private static int color(Application app, int res) {
        return ContextCompat.getColor(app, res);
    }

    /**
     * Idles the main looper before each re-check so posted work runs, and sleeps 10 ms so
     * background threads can progress. The test fails once 10 seconds have passed.
     */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
