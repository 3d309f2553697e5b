package testsupport;

import android.content.Context;

import com.config.config.ConfigPreferences;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.prefs.AppPrefs;
import stubs.server.ContentServer;

/**
 * Starts the content-server replacement on a free loopback port with a test's own data, and points
 * the app's settings at it: every host alias (ConfigManager's host_base_url) and the PDF base URL
 * (api_url).
 */
public final class Server {

    private Server() {
    }

    public static ContentServer start(Context context, String json) throws IOException {
        File dir = Files.createTempDirectory("content").toFile();
        File data = new File(dir, "content.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        ContentServer server = ContentServer.start(data, 0);
        ConfigPreferences.setString(context, ConfigPreferences.HOST_BASE_URL, server.baseUrl());
        AppPrefs.setApiUrl(context, server.baseUrl());
        PrefUtils.setApiUrl(context, server.baseUrl());
        return server;
    }
}
