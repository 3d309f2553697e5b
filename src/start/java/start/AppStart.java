package start;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here: launches SplashActivity as a launcher would and
 * prints the activity on screen with the texts it shows. Run by README's start command; not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static final String LAUNCHER = "com.pelnerex.learning.SplashActivity";

    public static void main(String[] args) {
        try {
            Class.forName(LAUNCHER);
        } catch (ClassNotFoundException e) {
            System.out.println(LAUNCHER + " is not in the build yet: nothing to start.");
            System.exit(1);
        }
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        throw new IllegalStateException("SplashActivity is not in the build yet");
    }
}
