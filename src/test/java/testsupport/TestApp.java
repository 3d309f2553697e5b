package testsupport;

import androidx.core.content.FileProvider;

import com.pelnerex.learning.AppApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * The app's Application in tests (robolectric.properties). Robolectric gives every test a new
 * Application but keeps the classes, so the app's process-wide singletons would still hold the
 * previous test's application, databases and settings. They are cleared here, then the app starts
 * as it does on a device.
 */
public class TestApp extends AppApplication {

    private static final String[] SINGLETONS = {
            "com.pelnerex.learning.AppApplication", "core.ApiManager",
            "com.pelnerex.learning.database.DatabaseHelper", "app.database.LearningDatabaseHelper",
            "app.database.LearningDbHelper", "com.jalvera.util.db.EditorialDatabase",
            "com.jalvera.EditorialManager", "com.jalvera.util.TtsHelper", "com.config.config.ConfigManager",
            "com.midanix.AdsSDK", "com.landelio.MCQSdk", "com.video.VideoContentSdk", "com.video.util.Preferences",
            "com.vallalin.AppRater", "com.vallalin.model.RequestManager", "com.vallalin.ui.InlinePrompt",
            "app.content.TranslatorCategoryCache", "app.content.TaskRunner2", "app.pdf.AppDataManager",
            "com.pelnerex.learning.activity.HomeActivity",
            "com.pelnerex.learning.analytics.AnalyticsHelper", "app.prefs.AppPrefs",
            "com.pelnerex.learning.utils.prefs.PrefUtils", "com.jalvera.util.AppPrefs",
            "com.midanix.util.AdsPreferences", "com.config.config.ConfigPreferences",
            "com.helper.util.DayNightPreference",
            "com.pelnerex.learning.database.BookDatabase",
    };

    @Override
    public void onCreate() {
        for (String name : SINGLETONS) {
            clearStatics(name);
        }
        clearFileProviderRoots();
        super.onCreate();
    }

    /** FileProvider keeps the file roots of the first test's data directory; each test has its own. */
    private static void clearFileProviderRoots() {
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clearStatics(String className) {
        try {
            for (Field field : Class.forName(className).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)
                        && !field.getType().isPrimitive() && field.getType() != String.class) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(className, e);
        }
    }
}
