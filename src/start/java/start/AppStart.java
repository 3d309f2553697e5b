package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.config.config.ConfigPreferences;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ContentServer;

/**
 * The app's start under Robolectric, its host here: starts the content-server replacement, points
 * the app's hosts at it, launches SplashActivity from a MAIN/LAUNCHER intent as a launcher would,
 * follows the screens it starts, and prints the activity on screen with the texts it shows. Run by
 * README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
// A tall phone screen, so that the home screen's whole list of sections is laid out and printed.
@Config(qualifiers = "h1600dp", application = com.pelnerex.learning.AppApplication.class)
public class AppStart {

    static final String LAUNCHER = "com.pelnerex.learning.SplashActivity";
    static final String DATA = "stubs/server/data/content.json";
    /** Rounds of (main looper for 200 ms of clock, 50 ms of real time for background threads). */
    static final int ROUNDS = 40;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(new File(DATA), 0);
        try {
            Application app = RuntimeEnvironment.getApplication();
            // HOST_BASE_URL points every host alias at the server; api_url and base_url_pdf (read by
            // AppPrefs and PrefUtils from the package-named preferences) its PDF downloads.
            ConfigPreferences.setString(app, ConfigPreferences.HOST_BASE_URL, server.baseUrl());
            PrefUtils.setApiUrl(app, server.baseUrl());
            PrefUtils.setBaseUrlPdf(app, server.baseUrl());
            // External storage is mounted, as on a phone (FileUtils deletes files only then).
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            System.out.println("Content server: " + server.baseUrl() + " (" + DATA + ")");

            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app.getPackageName(), LAUNCHER);
            List<Activity> started = new ArrayList<>();
            started.add(launch(launch));
            for (int i = 0; i < ROUNDS; i++) {
                settle();
                Intent next;
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    if (next.getComponent() == null) {
                        System.out.println("Started outside the app: " + next);
                    } else {
                        started.add(launch(next));
                    }
                }
            }

            Activity shown = null;
            for (Activity activity : started) {
                if (!activity.isFinishing() && !activity.isDestroyed()) shown = activity;
            }
            if (shown == null) throw new IllegalStateException("No activity is on screen");
            System.out.println("On screen: " + shown.getClass().getName());
            print(shown.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starting " + type.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** Runs what the main looper has due (posted and delayed), then gives background threads time. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the texts of the views that are shown, with the menus of toolbars and navigation. */
    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof Toolbar) {
            Toolbar toolbar = (Toolbar) view;
            System.out.println(indent + "[toolbar] " + text(toolbar.getTitle())
                    + (toolbar.getSubtitle() == null ? "" : " / " + toolbar.getSubtitle()));
            printMenu(toolbar.getMenu(), indent + "  [menu] ");
        } else if (view instanceof BottomNavigationView) {
            printMenu(((BottomNavigationView) view).getMenu(), indent + "[bottom nav] ");
            return;
        } else if (view instanceof NavigationView) {
            printMenu(((NavigationView) view).getMenu(), indent + "[drawer] ");
        } else if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println(indent + "[tab] " + text(tabs.getTabAt(i).getText())
                        + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
            }
            return;
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            boolean toolbarTitle = view.getParent() instanceof Toolbar
                    && text.toString().equals(text(((Toolbar) view.getParent()).getTitle()));
            if (text.length() > 0 && !toolbarTitle) System.out.println(indent + text);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }

    private static void printMenu(Menu menu, String prefix) {
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.isVisible() && item.getTitle() != null) {
                System.out.println(prefix + item.getTitle() + (item.isChecked() ? " (selected)" : ""));
            }
        }
    }

    private static String text(CharSequence text) {
        return text == null ? "" : text.toString();
    }
}
