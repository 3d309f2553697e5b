package loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;

import androidx.core.content.FileProvider;

import com.helper.callback.NetworkListener;
import com.pelnerex.learning.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PdfLoaderTest {

    private ContentServer server;
    private Activity activity;
    private final List<String> events = new ArrayList<>();
    private File downloaded;
    private Boolean freshlyDownloaded;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(new File("stubs/server/data/content.json"), 0);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // FileProvider keeps the paths of the first test's data directory; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadStoresTheFileAndAStoredOneIsHandedOverAtOnce() throws Exception {
        PdfLoader loader = loader("book.pdf");
        assertEquals("[loading false]", events.toString());

        loader.start(server.baseUrl() + "download-pdf/1/sample.pdf", null);
        await();
        assertTrue(freshlyDownloaded);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/sample.pdf").toPath()),
                Files.readAllBytes(downloaded.toPath()));
        assertEquals(FileUtils.getFileInStorage(activity, "book.pdf"), downloaded);

        events.clear();
        loader("book.pdf");
        assertEquals("[downloaded]", events.toString());
        assertFalse(freshlyDownloaded);
    }

    @Test
    public void failedDownloadLeavesNoFileAndOffersARetry() throws Exception {
        PdfLoader loader = loader("missing.pdf");
        loader.start(server.baseUrl() + "download-pdf/1/missing.pdf", null);
        await();
        assertEquals("[loading false, progress true, progress false, error, retry]", events.toString());
        assertEquals(0, FileUtils.getStorageDir(activity).list((dir, name) -> name.startsWith("missing")).length);
    }

    private PdfLoader loader(String fileName) {
        PdfLoader loader = new PdfLoader(activity).setListener(new PdfLoader.Listener() {
            public void onRetry(NetworkListener.Retry retry) { events.add("retry"); }
            public void onProgressUpdate(int percentage) { }
            public void onError(Exception ex) { events.add("error"); }
            public void onCancelled() { events.add("cancelled"); }
            public void onDownloaded(File file, Uri fileUri, String url, String source, Boolean isDownloaded) {
                assertNotNull(fileUri);
                downloaded = file;
                freshlyDownloaded = isDownloaded;
                events.add("downloaded");
            }
            public void onLoadingChanged(boolean isLoading) { events.add("loading " + isLoading); }
            public void onStopped() { }
            public void onShowProgress(boolean showProgress) { events.add("progress " + showProgress); }
        });
        loader.setFileName(fileName);
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    /** Lets the download thread finish and its result reach the main thread. */
    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && !events.contains("downloaded") && !events.contains("retry"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
