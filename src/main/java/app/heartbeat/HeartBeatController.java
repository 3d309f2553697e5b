/*
 * Records heartbeat entries and turns the stored ones into a compressed header string, with every
 * storage access guarded by the controller's own monitor. flushHeartBeats stores the current time
 * and user agent on the background executor. getHeartBeatHeader later reads and clears all stored
 * entries and returns them as gzipped, URL-safe base64 JSON. getHeartBeatCode reports whether a
 * global heartbeat is due. Both task-returning methods skip storage while the device user is
 * locked and complete at once; component() declares the dependencies that the container uses to
 * build the instance.
 */
package app.heartbeat;

import android.content.Context;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import concurrent.Background;
import di.ComponentSpec;
import di.Container;
import di.DependencySpec;
import di.QualifiedKey;
import inject.CategoryRegistry;
import useragent.UserAgentSource;

public class HeartBeatController implements HeartBeatPublisher, HeartBeatInfo {
    private final CategoryRegistry<HeartBeatInfoStorage> storageProvider;
    private final Set<HeartBeatProvider> providers;
    private final Executor executor;
    private final CategoryRegistry<UserAgentSource> userAgentProvider;
    private final Context context;

    /**
     * Registers the controller under three types. The same QualifiedKey object declares the
     * executor dependency and fetches it in the factory.
     */
    public static ComponentSpec<HeartBeatController> component() {
        QualifiedKey backgroundExecutor = QualifiedKey.of(Background.class, Executor.class);
        return ComponentSpec.builder(HeartBeatController.class, HeartBeatPublisher.class, HeartBeatInfo.class).add(DependencySpec.required(Context.class)).add(DependencySpec.required(FirebaseApp.class)).add(DependencySpec.setOf(HeartBeatProvider.class)).add(DependencySpec.requiredProvider(UserAgentSource.class)).add(DependencySpec.requiredKey(backgroundExecutor)).factory(container -> create(backgroundExecutor, container)).build();
    }

    private static HeartBeatController create(QualifiedKey backgroundExecutor, Container container) {
        // The string returned by p() on FirebaseApp becomes the packageName argument used when
        // creating storage.
        return new HeartBeatController(container.get(Context.class), container.get(FirebaseApp.class).p(), container.getAll(HeartBeatProvider.class), container.getProvider(UserAgentSource.class), (Executor) container.getQualified(backgroundExecutor));
    }

    private HeartBeatController(Context context, String packageName, Set<HeartBeatProvider> providers, CategoryRegistry<UserAgentSource> userAgentProvider, Executor executor) {
        // The lambda builds a new HeartBeatInfoStorage each time it runs, so storage is created on
        // demand rather than in the constructor.
        this(() -> createStorage(context, packageName), providers, executor, userAgentProvider, context);
    }

    @Override
    public Task<String> getHeartBeatHeader() {
        // Before the user unlocks the device, the header is the empty string and storage is not
        // touched.
        if (!UserManagerCompat.isUserUnlocked(context))
            return Tasks.forResult("");

        return Tasks.call(executor, this::buildHeartBeatHeader);
    }

    // Collects the stored heartbeats as JSON, then gzips and base64-encodes it.
    private String buildHeartBeatHeader() throws Exception {
        // Reading and clearing under the same lock as recordHeartBeat and getHeartBeatCode means
        // no heartbeat can be stored between the read and the clear and then be wiped unread.
        synchronized (this) {
            HeartBeatInfoStorage storage = storageProvider.get();
            List<HeartBeatRecord> records = storage.getHeartBeats();
            storage.clearHeartBeats();
            JSONArray heartBeatFormattedArray = new JSONArray();
            for (int i = 0; i < records.size(); i++) {
                HeartBeatRecord heartBeat = records.get(i);
                JSONObject rawHeartBeat = new JSONObject();
                rawHeartBeat.put("agent", heartBeat.getAgent());
                rawHeartBeat.put("dates", new JSONArray(heartBeat.getDates()));
                heartBeatFormattedArray.put(rawHeartBeat);
            }
            JSONObject rawJson = new JSONObject();
            rawJson.put("heartbeats", heartBeatFormattedArray);
            // The resulting JSON has the shape
            // {"heartbeats":[{"agent":...,"dates":[...]}],"version":"2"}.
            rawJson.put("version", "2");

            String payloadBase64;
            ByteArrayOutputStream ps = new ByteArrayOutputStream();
            // JSON bytes flow through gzip, then base64, into the byte buffer. The flags choose
            // the URL-safe alphabet and drop line breaks and trailing padding.
            try (OutputStream output = new Base64OutputStream(ps, android.util.Base64.URL_SAFE | android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING);
                 OutputStream gzipOutputStream = new GZIPOutputStream(output)) {
                gzipOutputStream.write(rawJson.toString().getBytes("UTF-8"));
            }

            // The buffer is read only after the try block has closed gzip and then base64, which
            // writes the gzip trailer and the last base64 characters.
            payloadBase64 = new String(ps.toByteArray(), "UTF-8");
            return payloadBase64;
        }
    }

    private static HeartBeatInfoStorage createStorage(Context context, String packageName) {
        return new HeartBeatInfoStorage(context, packageName);
    }

    @Override
    public synchronized HeartBeatInfo.HeartBeatCode getHeartBeatCode(String heartbeatTag) {
        long now = System.currentTimeMillis();
        HeartBeatInfoStorage storage = storageProvider.get();
        // GLOBAL is returned only after updateGlobalHeartBeat has recorded the send; otherwise the
        // result is NONE.
        if (storage.shouldSendGlobalHeartBeat(now)) {
            storage.updateGlobalHeartBeat();
            return HeartBeatInfo.HeartBeatCode.GLOBAL;
        }

        return HeartBeatCode.NONE;
    }

    public Task<Void> flushHeartBeats() {
        // With no registered providers, nothing is stored and the task completes with null.
        if (providers.size() <= 0)
            return Tasks.forResult(null);

        if (!UserManagerCompat.isUserUnlocked(context))
            return Tasks.forResult(null);

        return Tasks.call(executor, this::recordHeartBeat);
    }

    private Void recordHeartBeat() throws Exception {
        synchronized (this) {
            HeartBeatInfoStorage storage = storageProvider.get();
            long now = System.currentTimeMillis();
            // Each call stores the current time in milliseconds along with a user-agent string
            // fetched from the provider at that moment.
            storage.storeHeartBeat(now, userAgentProvider.get().getUserAgent());
            return null;
        }
    }

    /**
     * Takes the storage provider directly and assigns all fields as given, without checks.
     */
    HeartBeatController(
            CategoryRegistry<HeartBeatInfoStorage> storageProvider,
            Set<HeartBeatProvider> providers,
            Executor executor,
            CategoryRegistry<UserAgentSource> heartbeatAgentProvider,
            Context applicationContext
    ) {
        this.storageProvider = storageProvider;
        this.providers = providers;
        this.executor = executor;
        this.userAgentProvider = heartbeatAgentProvider;
        this.context = applicationContext;
    }
}
