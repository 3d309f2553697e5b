package stubs.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The content server's rules, over plain HTTP, on a free port with the test's own data. */
public class ContentServerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final HttpClient client = HttpClient.newHttpClient();
    private ContentServer server;
    private final byte[] pdf = "%PDF-1.4 test".getBytes(StandardCharsets.US_ASCII);

    @Before
    public void start() throws Exception {
        StringBuilder words = new StringBuilder();
        // ids 1..25 in category 1 and its sub-category 2, one item of category 3 apart
        for (int id = 1; id <= 25; id++) {
            words.append("{\"id\":").append(id).append(",\"category_id\":").append(id % 2 + 1)
                    .append(",\"title\":\"w").append(id).append("\",\"option3\":\"").append(id % 5 == 0 ? "Synonyms" : "").append("\"},");
        }
        String data = "{\"translater_host\":{"
                + "\"categories\":[{\"id\":1,\"parent_id\":0,\"title\":\"Words\"},{\"id\":2,\"parent_id\":1,\"title\":\"Sub\"},"
                + "{\"id\":300,\"parent_id\":0,\"title\":\"Game\"},{\"id\":301,\"parent_id\":300,\"title\":\"Level1\"},{\"id\":302,\"parent_id\":300,\"title\":\"Level2\"},"
                + "{\"id\":401,\"parent_id\":0,\"title\":\"Test One\"}],"
                + "\"content\":[" + words + "{\"id\":99,\"category_id\":3},{\"id\":702,\"category_id\":401},{\"id\":701,\"category_id\":401}]},"
                + "\"gk_main_host\":{\"categories\":[{\"id\":1,\"parent_id\":0,\"ranking\":2},{\"id\":5,\"parent_id\":0,\"ranking\":1},{\"id\":11,\"parent_id\":1}],"
                + "\"content\":[{\"id\":3,\"category_id\":11,\"title\":\"gk\"}]},"
                + "\"video_content\":{\"categories\":[{\"id\":1,\"parent_id\":0},{\"id\":2,\"parent_id\":1}],"
                + "\"content\":[{\"id\":9001,\"category_id\":2,\"release_date\":\"2024-03-01 10:00:00\"},{\"id\":9002,\"category_id\":2,\"release_date\":\"2024-03-02 10:00:00\"}]},"
                + "\"host_onlinelearningcenter\":{\"dictionary\":[{\"word\":\"water\",\"other_data\":{\"word\":\"पानी\"}}]},"
                + "\"host_word_translate\":{\"words\":[{\"en\":\"water\",\"hi\":\"पानी\"},{\"en\":\"morning\",\"hi\":\"सुबह\"}]}}";
        File file = folder.newFile("content.json");
        Files.writeString(file.toPath(), data);
        Files.write(folder.getRoot().toPath().resolve("book.pdf"), pdf);
        server = ContentServer.start(file, 0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagesAreBelowMaxContentIdNewestFirstOverTheCategoryTree() throws Exception {
        assertArrayEquals(new int[]{25, 24, 23, 22, 21, 20, 19, 18, 17, 16}, ids(post("translater_host/get-next-content-by-cat-id", "id=1&max_content_id=0")));
        assertArrayEquals(new int[]{15, 14, 13, 12, 11, 10, 9, 8, 7, 6}, ids(post("translater_host/get-next-content-by-cat-id", "id=1&max_content_id=16")));
        assertArrayEquals(new int[]{10, 5}, ids(post("translater_host/get-content-of-word-power-section-by-cat-name-v2", "catid=1&catname=synonyms&max_content_id=15")));
        assertArrayEquals(new int[]{25, 23}, ids(post("translater_host/get-previous-content-by-cat-id", "id=2&max_content_id=26").getAsJsonArray().asList().subList(0, 2)));
        // latest: what is newer than the newest id the app holds
        assertArrayEquals(new int[]{25, 24, 23, 22, 21}, ids(post("translater_host/get-latest-content-by-cat-id-v2", "id=1&max_content_id=20")));
        JsonArray refs = post("translater_host/get-content-id-and-subcat-ids-by-cat-id", "id=1&max_content_id=0").getAsJsonArray();
        assertEquals(25, refs.size());
        assertEquals("{\"id\":25,\"category_id\":2}", refs.get(0).toString());
        assertEquals(0, post("translater_host/get-next-content-by-cat-id", "id=77&max_content_id=0").getAsJsonArray().size());
    }

    @Test
    public void lookupsByIdIdArrayTitleAndWordAnswerEmptyWhenUnknown() throws Exception {
        assertEquals("w3", post("translater_host/get-content-by-id", "id=3").getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("{\"data\":[]}", post("translater_host/get-content-by-id", "id=404").toString());
        assertEquals("gk", post("gk_main_host/get-content-by-id", "id=3").getAsJsonObject().get("title").getAsString());
        assertTrue(post("gk_main_host/get-content-by-id", "id=404").isJsonNull());
        assertArrayEquals(new int[]{5, 3}, ids(post("translater_host/get-content-by-product-ids-array-v2", "id_array=" + enc("[3, 5, 404]"))));
        assertArrayEquals(new int[]{5, 3}, ids(get("translater_host/get-content-by-product-ids-array?id_array=" + enc("[3,5]"))));
        assertArrayEquals(new int[]{701, 702}, ids(post("translater_host/download-test-by-test-title", "tittle=" + enc("test one"))));
        assertEquals("[]", post("translater_host/download-test-by-test-title", "tittle=none").toString());
        assertEquals("पानी", post("host_onlinelearningcenter/get-content", "word=Water&dname=dictionary_eng_hindi")
                .getAsJsonObject().getAsJsonObject("other_data").get("word").getAsString());
        assertTrue(post("host_onlinelearningcenter/get-content", "word=fire&dname=dictionary_eng_hindi").isJsonNull());
        assertEquals(404, client.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "translater_host/no-such-endpoint")).build(),
                HttpResponse.BodyHandlers.ofString()).statusCode());
    }

    @Test
    public void categoriesComeAsChildrenTreesAndNewLevels() throws Exception {
        assertArrayEquals(new int[]{5, 1}, ids(post("gk_main_host/get-home-data", "id=app&parent_id=0")));
        JsonObject tree = post("gk_main_host/get-subcategories-tree", "id=0").getAsJsonObject();
        assertEquals(11, tree.getAsJsonArray("data").get(1).getAsJsonObject().getAsJsonArray("subcategories").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals(server.baseUrl() + "files/", tree.get("image_path").getAsString());
        assertArrayEquals(new int[]{302}, ids(post("translater_host/get-sub-category-by-cat-id", "id=300&max_content_id=301").getAsJsonObject().get("data")));
        assertArrayEquals(new int[]{2}, ids(post("video_content/get-cat-details-by-cat-id", "id=2").getAsJsonObject().get("data")));
    }

    @Test
    public void bookmarkTogglesPerUserAndIsListed() throws Exception {
        JsonObject added = post("video_content/bookmark-content", "content_id=9001&user_id=u1").getAsJsonObject();
        assertEquals(1, added.getAsJsonObject("data").get("status").getAsInt());
        JsonArray mine = post("video_content/get-my-bookmark-content", "user_id=u1&category_id=0&max_release_date=").getAsJsonObject().getAsJsonArray("data");
        assertArrayEquals(new int[]{9001}, ids(mine));
        assertEquals("1", mine.get(0).getAsJsonObject().get("has_bookmarked").getAsString());
        assertEquals(0, post("video_content/get-my-bookmark-content", "user_id=u2").getAsJsonObject().getAsJsonArray("data").size());
        JsonArray contents = post("video_content/get-contents-by-cat-id", "user_id=u1&category_id=1&max_release_date=&count=100").getAsJsonObject().getAsJsonArray("data");
        assertArrayEquals(new int[]{9002, 9001}, ids(contents));
        assertTrue(!contents.get(0).getAsJsonObject().has("has_bookmarked") && contents.get(1).getAsJsonObject().has("has_bookmarked"));
        assertArrayEquals(new int[]{9001}, ids(post("video_content/get-content-by-cat-date", "user_id=u1&category_id=1&date=2024-03-01").getAsJsonObject().get("data")));
        assertEquals(0, post("video_content/bookmark-content", "content_id=9001&user_id=u1").getAsJsonObject().getAsJsonObject("data").get("status").getAsInt());
        assertEquals(0, post("video_content/get-my-bookmark-content", "user_id=u1").getAsJsonObject().getAsJsonArray("data").size());
        assertEquals("{\"data\":[]}", post("video_content/bookmark-content", "content_id=404&user_id=u1").toString());
    }

    @Test
    public void uploadIsStoredAndServedAndPdfsAreServed() throws Exception {
        byte[] image = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, (byte) 0xFF, (byte) 0xD9};
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b0\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\nupload_test\r\n"
                + "--b0\r\nContent-Disposition: form-data; name=\"image\"; filename=\"temporary_file.jpg\"\r\nContent-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(image);
        body.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + "gk_main_host/save-image-return-path"))
                .header("Content-Type", "multipart/form-data; boundary=b0")
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build();
        JsonObject data = JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject().getAsJsonObject("data");
        assertEquals(200, data.get("code").getAsInt());
        assertArrayEquals(image, client.send(HttpRequest.newBuilder(URI.create(data.get("image_url").getAsString())).build(),
                HttpResponse.BodyHandlers.ofByteArray()).body());
        assertArrayEquals(pdf, bytes("download-pdf/5001/book.pdf"));
        assertArrayEquals(pdf, bytes("api/v7/download-pdf/5001/book.pdf"));
        assertEquals(404, client.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + "download-pdf/1/none.pdf")).build(),
                HttpResponse.BodyHandlers.ofByteArray()).statusCode());
    }

    @Test
    public void translateAnswersFromTheWordList() throws Exception {
        assertEquals("{\"code\":200,\"lang\":\"en-hi\",\"text\":[\"पानी\"]}", get("host_word_translate/translate?key=&text=Water&lang=en-hi&format=plain&options=1").toString());
        assertEquals("[\"morning, water!\"]", get("host_word_translate/translate?text=" + enc("सुबह, पानी!") + "&lang=hi-en").getAsJsonObject().get("text").toString());
        assertEquals("{\"code\":422,\"lang\":\"en-hi\",\"text\":[]}", get("host_word_translate/translate?text=fire&lang=en-hi").toString());
    }

    private JsonElement post(String path, String form) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        return JsonParser.parseString(client.send(request, HttpResponse.BodyHandlers.ofString()).body());
    }

    private JsonElement get(String pathAndQuery) throws Exception {
        return JsonParser.parseString(new String(bytes(pathAndQuery), StandardCharsets.UTF_8));
    }

    private byte[] bytes(String path) throws Exception {
        return client.send(HttpRequest.newBuilder(URI.create(server.baseUrl() + path)).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
    }

    private static String enc(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private static int[] ids(JsonElement rows) {
        return ids(rows.getAsJsonArray().asList());
    }

    private static int[] ids(java.util.List<JsonElement> rows) {
        return rows.stream().mapToInt(e -> e.getAsJsonObject().get("id").getAsInt()).toArray();
    }
}
