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
 * the app's settings at it: every host alias (ConfigManager's host_base_url) and the PDF base URLs
 * (api_url, base_url_pdf). Each of pdfNames is a copy of stubs/server/data/sample.pdf beside the
 * data, which the server's download paths serve.
 */
public final class Server {

    private Server() {
    }

    public static ContentServer start(Context context, String json, String... pdfNames) throws IOException {
        File dir = Files.createTempDirectory("content").toFile();
        File data = new File(dir, "content.json");
        Files.write(data.toPath(), json.getBytes(StandardCharsets.UTF_8));
        for (String name : pdfNames) {
            Files.copy(new File("stubs/server/data/sample.pdf").toPath(), new File(dir, name).toPath());
        }
        ContentServer server = ContentServer.start(data, 0);
        ConfigPreferences.setString(context, ConfigPreferences.HOST_BASE_URL, server.baseUrl());
        AppPrefs.setApiUrl(context, server.baseUrl());
        PrefUtils.setApiUrl(context, server.baseUrl());
        PrefUtils.setBaseUrlPdf(context, server.baseUrl());
        return server;
    }
}
