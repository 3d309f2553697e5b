/*
 * Serves a JSON content API over HTTP on the loopback address, answering every request from one
 * JSON data file read once at start, plus two kinds of in-memory state: per-user bookmark sets and
 * uploaded images kept in a temporary folder. handle sorts requests by path: download-pdf,
 * v7/download-pdf and files paths return files stored beside the data file, and uploads paths
 * return saved images. Any other path of exactly two segments, alias/endpoint, goes through
 * readParams and then answer, which picks the host object by alias and builds the reply. An
 * unknown endpoint or path shape gets 404, and a RuntimeException gets 500 carrying the exception
 * text. Content lists are narrowed to a category and everything below it, then paged by id, newest
 * first, in pages of PAGE or ID_PAGE. Bookmarks and uploads are never written back to the data
 * file; stop deletes the uploads, and bookmarks are lost when the process ends.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stands in for the maker's content server, which can't be had here: the hosts that the app's
 * ConfigManager reaches under the aliases translater_host, gk_main_host, video_content,
 * host_onlinelearningcenter and host_word_translate, plus the PDF downloads behind the app's
 * api_url. Loopback only. Alias A's endpoint E is served at B + A + "/" + E (B = baseUrl()), from
 * POST form, POST multipart or GET query parameters. Every answer is computed from one JSON data
 * file loaded at start, whose top-level keys are the host aliases; each host holds "categories"
 * (id, parent_id, title, ...) and "content" (id, category_id, ... in the JSON keys the app reads),
 * video_content also "mappings", host_onlinelearningcenter "dictionary" and host_word_translate
 * "words" ({en, hi}). PDFs and images stand as files beside the data file.
 */
public final class ContentServer {

    /** Items per page of content; lists of bare ids, and of books, come in pages of ID_PAGE. */
    static final int PAGE = 10, ID_PAGE = 100;

    private static final Pattern PART_NAME = Pattern.compile("(?<![a-z])name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private final JsonObject data;
    private final Path dir;
    private final Path uploads;
    private final HttpServer server;
    /** user id to the ids of the video contents that user bookmarked, in bookmark order */
    private final Map<String, Set<Integer>> bookmarks = new HashMap<>();
    private int uploadCount;

    private ContentServer(File dataFile, int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        dir = dataFile.getAbsoluteFile().getParentFile().toPath();
        uploads = Files.createTempDirectory("content-server-uploads");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Loads the data file and serves it on 127.0.0.1:port (0 picks a free port). */
    public static ContentServer start(File dataFile, int port) throws IOException {
        ContentServer contentServer = new ContentServer(dataFile, port);
        contentServer.server.start();
        return contentServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** B, the URL that every host alias and the api_url preference point at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Stops serving and deletes the uploaded images. */
    public void stop() {
        server.stop(0);
        try (Stream<Path> files = Files.list(uploads)) {
            for (Path file : files.collect(Collectors.toList())) {
                Files.delete(file);
            }
            Files.delete(uploads);
        } catch (IOException ignored) {
        }
    }

    /** Arguments: the data file (default stubs/server/data/content.json) and the port (default 8080). */
    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/server/data/content.json");
        ContentServer contentServer = start(file, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Content server on " + contentServer.baseUrl() + " with " + file);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().substring(1).split("/");
            String last = path[path.length - 1];
            if (path[0].equals("download-pdf") || path.length > 2 && path[1].equals("v7") && path[2].equals("download-pdf")
                    || path[0].equals("files")) {
                sendFile(exchange, dir, last);
            } else if (path[0].equals("uploads")) {
                sendFile(exchange, uploads, last);
            } else {
                Map<String, String> params = new HashMap<>();
                Map<String, byte[]> files = new HashMap<>();
                readParams(exchange, params, files);
                JsonElement answer = path.length == 2 ? answer(path[0], path[1], params, files) : null;
                if (answer == null) {
                    send(exchange, 404, "application/json", "{\"error\":\"unknown endpoint\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The answer to one endpoint of one host alias, or null for an endpoint it doesn't know. */
    private JsonElement answer(String alias, String endpoint, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        JsonObject host = data.has(alias) ? data.getAsJsonObject(alias) : new JsonObject();
        List<JsonObject> content = list(host, "content");
        List<JsonObject> categories = list(host, "categories");
        Integer id = number(p.get("id"));
        switch (endpoint) {
            case "get-content-by-id": {
                JsonObject item = first(content, o -> id != null && num(o, "id") == id);
                // the translater host answers in the {data:[…]} form, the others with the bare item
                return alias.equals("translater_host") ? withData(array(item == null ? List.of() : List.of(item))) : orNull(item);
            }
            case "get-content-by-id-old-format":
                return orNull(first(content, o -> id != null && num(o, "id") == id));
            case "get-content-by-product-ids-array":
            case "get-content-by-product-ids-array-v2": {
                Set<Integer> ids = idArray(p.get("id_array"));
                return array(newestFirst(content.stream().filter(o -> ids.contains(num(o, "id")))));
            }
            case "get-next-content-by-cat-id":
            case "get-previous-content-by-cat-id":
                return below(inCategory(host, id), p.get("max_content_id"), PAGE);
            case "get-latest-content-by-cat-id-v2":
                return above(inCategory(host, id), p.get("max_content_id"));
            case "get-content-of-word-power-section-by-cat-name-v2": {
                // the section name stands in option3 (option_C), as the app's own word filter reads it;
                // a section pages down from max_content_id (0: the newest), as the app's word-power tabs ask
                String section = p.getOrDefault("catname", "").toLowerCase(Locale.ROOT);
                return below(inCategory(host, number(p.get("catid"))).stream()
                        .filter(o -> section.isEmpty() || section.equals("null") || (str(o, "option3") + str(o, "option_C")).toLowerCase(Locale.ROOT).contains(section))
                        .collect(Collectors.toList()), p.get("max_content_id"), PAGE);
            }
            case "get-content-id-and-subcat-ids-by-cat-id":
            case "get-content-and-subcat-ids-by-cat-id": {
                JsonArray refs = new JsonArray();
                for (JsonElement item : below(inCategory(host, id), p.get("max_content_id"), ID_PAGE)) {
                    JsonObject ref = new JsonObject();
                    ref.add("id", item.getAsJsonObject().get("id"));
                    ref.add("category_id", item.getAsJsonObject().get("category_id"));
                    refs.add(ref);
                }
                return refs;
            }
            case "get-content-by-category-id":
                return array(newestFirst(inCategory(host, id).stream()));
            case "get-ncrt-content":
                return below(inCategory(host, id), p.get("max_content_id"), ID_PAGE);
            case "get-ncrt-content-v4": {
                JsonObject answer = withData(below(inCategory(host, id), p.get("max_content_id"), ID_PAGE));
                answer.addProperty("limit", ID_PAGE);
                return answer;
            }
            case "get-ncert-unique-title-by-cat-id": {
                Set<String> titles = new HashSet<>();
                return below(inCategory(host, id).stream().sorted(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed())
                        .filter(o -> titles.add(str(o, "title"))).collect(Collectors.toList()), p.get("max_content_id"), ID_PAGE);
            }
            case "get-sub-cats-titles-with-ids":
                return array(children(categories, id));
            case "get-sub-category-by-cat-id": {
                // game levels: those added after the last one the app holds, in level order
                long max = longOf(p.get("max_content_id"));
                return withData(array(children(categories, id).stream().filter(o -> num(o, "id") > max)
                        .sorted(Comparator.comparingInt(o -> num(o, "id"))).collect(Collectors.toList())));
            }
            case "download-test-by-test-title": {
                // a mock test is a category; its questions are that category's content, in order
                String title = p.getOrDefault("tittle", "").trim();
                JsonObject test = first(categories, o -> str(o, "title").equalsIgnoreCase(title));
                return array(test == null ? List.of() : content.stream().filter(o -> num(o, "category_id") == num(test, "id"))
                        .sorted(Comparator.comparingInt(o -> num(o, "id"))).collect(Collectors.toList()));
            }
            case "get-home-data":
                return array(children(categories, number(p.get("parent_id"))));
            case "get-subcategories-tree":
                return withPaths(tree(categories, id), false);
            case "save-image-return-path":
                return saveImage(p, files);
            case "get-content": {
                String word = p.getOrDefault("word", "").trim();
                return orNull(first(list(host, "dictionary"), o -> str(o, "word").equalsIgnoreCase(word)));
            }
            case "translate":
                return translate(list(host, "words"), p.getOrDefault("text", "").trim(), p.getOrDefault("lang", "en-hi"));
            case "get-cat-details-by-cat-id":
                return withData(array(categories.stream().filter(o -> id != null && num(o, "id") == id).collect(Collectors.toList())));
            case "get-subcats-by-cat-id": {
                long max = longOf(p.get("max_cat_id"));
                return withPaths(array(children(categories, number(p.get("category_id"))).stream()
                        .filter(o -> max <= 0 || num(o, "id") < max).limit(longOf(p.getOrDefault("count", "100")))
                        .collect(Collectors.toList())), false);
            }
            case "get-cat-mapping-for-specific-app":
                return withPaths(array(list(host, "mappings")), false);
            case "get-contents-by-cat-id":
                return videos(host, p, o -> true, true);
            case "get-content-by-cat-date": {
                String date = p.getOrDefault("date", "");
                return videos(host, p, o -> !date.isEmpty() && str(o, "release_date").startsWith(date), true);
            }
            case "get-my-bookmark-content": {
                Set<Integer> marked = bookmarks.getOrDefault(p.getOrDefault("user_id", ""), Set.of());
                return videos(host, p, o -> marked.contains(num(o, "id")), false);
            }
            case "bookmark-content":
                return bookmark(content, p.getOrDefault("user_id", ""), number(p.get("content_id")));
            default:
                return null;
        }
    }

    /** Items of category id and of every category below it; none for a missing id. */
    private static List<JsonObject> inCategory(JsonObject host, Integer id) {
        if (id == null) {
            return List.of();
        }
        Set<Integer> ids = subtree(list(host, "categories"), id);
        return list(host, "content").stream().filter(o -> ids.contains(num(o, "category_id"))).collect(Collectors.toList());
    }

    private static Set<Integer> subtree(List<JsonObject> categories, int id) {
        Set<Integer> ids = new HashSet<>(List.of(id));
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject category : categories) {
                if (ids.contains(num(category, "parent_id")) && ids.add(num(category, "id"))) {
                    grew = true;
                }
            }
        }
        return ids;
    }

    /** The categories directly under parent, by ranking, then id. */
    private static List<JsonObject> children(List<JsonObject> categories, Integer parent) {
        return categories.stream().filter(o -> parent != null && o.has("parent_id") && num(o, "parent_id") == parent)
                .sorted(Comparator.comparingInt((JsonObject o) -> num(o, "ranking")).thenComparingInt(o -> num(o, "id")))
                .collect(Collectors.toList());
    }

    private static JsonArray tree(List<JsonObject> categories, Integer parent) {
        JsonArray nodes = new JsonArray();
        for (JsonObject category : children(categories, parent)) {
            JsonObject node = category.deepCopy();
            node.add("subcategories", tree(categories, num(category, "id")));
            nodes.add(node);
        }
        return nodes;
    }

    /** One page of the items whose id is below max (0 or less: no bound), newest first. */
    private static JsonArray below(List<JsonObject> items, String max, int size) {
        long bound = longOf(max);
        return array(newestFirst(items.stream().filter(o -> bound <= 0 || num(o, "id") < bound)).stream()
                .limit(size).collect(Collectors.toList()));
    }

    /** One page of the items newer than the newest id the app holds (max), newest first. */
    private static JsonArray above(List<JsonObject> items, String max) {
        long bound = longOf(max);
        return array(newestFirst(items.stream().filter(o -> num(o, "id") > bound)).stream()
                .limit(PAGE).collect(Collectors.toList()));
    }

    private static List<JsonObject> newestFirst(Stream<JsonObject> items) {
        return items.sorted(Comparator.comparingInt((JsonObject o) -> num(o, "id")).reversed()).collect(Collectors.toList());
    }

    /** "[1, 2]" or "[1,2]" to {1, 2}; what isn't a number is skipped. */
    private static Set<Integer> idArray(String value) {
        Set<Integer> ids = new HashSet<>();
        for (String part : String.valueOf(value).replace("[", "").replace("]", "").split(",")) {
            Integer id = number(part);
            if (id != null) {
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * Video contents of category_id and below it (any category when the id is 0 or missing and
     * needsCategory is false), released before max_release_date when given, newest release first,
     * at most count, each marked has_bookmarked "1" when user_id bookmarked it.
     */
    private JsonObject videos(JsonObject host, Map<String, String> p, Predicate<JsonObject> keep, boolean needsCategory) {
        Integer category = number(p.get("category_id"));
        Set<Integer> ids = category != null && category > 0 ? subtree(list(host, "categories"), category) : null;
        String max = p.getOrDefault("max_release_date", "");
        Set<Integer> marked = bookmarks.getOrDefault(p.getOrDefault("user_id", ""), Set.of());
        JsonArray rows = new JsonArray();
        list(host, "content").stream()
                .filter(o -> ids != null ? ids.contains(num(o, "category_id")) : !needsCategory)
                .filter(o -> max.isEmpty() || str(o, "release_date").compareTo(max) < 0)
                .filter(keep)
                .sorted(Comparator.comparing((JsonObject o) -> str(o, "release_date")).reversed())
                .limit(longOf(p.getOrDefault("count", "100")))
                .forEach(o -> {
                    JsonObject row = o.deepCopy();
                    if (marked.contains(num(o, "id"))) {
                        row.addProperty("has_bookmarked", "1");
                    }
                    rows.add(row);
                });
        return withPaths(rows, true);
    }

    private JsonObject bookmark(List<JsonObject> content, String user, Integer contentId) {
        if (user.isEmpty() || first(content, o -> contentId != null && num(o, "id") == contentId) == null) {
            return withData(new JsonArray());
        }
        Set<Integer> marked = bookmarks.computeIfAbsent(user, u -> new LinkedHashSet<>());
        boolean added = marked.add(contentId);
        if (!added) {
            marked.remove(contentId);
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", added ? 1 : 0);
        result.addProperty("message", added ? "Bookmarked" : "Bookmark removed");
        return withPaths(result, true);
    }

    /** Stores the "image" part and answers its URL, {data:{code:200, image_url}}. */
    private JsonObject saveImage(Map<String, String> p, Map<String, byte[]> files) throws IOException {
        JsonObject result = new JsonObject();
        byte[] image = files.get("image");
        if (image == null) {
            result.addProperty("code", 400);
        } else {
            String name = ++uploadCount + "_" + p.getOrDefault("image.filename", p.getOrDefault("name", "image.jpg")).replaceAll("[^A-Za-z0-9._-]", "_");
            Files.write(uploads.resolve(name), image);
            result.addProperty("code", 200);
            result.addProperty("image_url", baseUrl() + "uploads/" + name);
        }
        return withData(result);
    }

    /**
     * Translates text with the word list: the whole text when it stands in the list, else word by
     * word, keeping unknown words and punctuation. Code 422 with no text when no word is known.
     */
    private static JsonObject translate(List<JsonObject> words, String text, String lang) {
        boolean fromHindi = lang.startsWith("hi");
        Map<String, String> dictionary = new HashMap<>();
        for (JsonObject word : words) {
            dictionary.put(str(word, fromHindi ? "hi" : "en").toLowerCase(Locale.ROOT), str(word, fromHindi ? "en" : "hi"));
        }
        String translation = dictionary.get(text.toLowerCase(Locale.ROOT));
        if (translation == null && !text.isEmpty()) {
            List<String> out = new ArrayList<>();
            boolean known = false;
            for (String token : text.split("\\s+")) {
                String core = token.replaceAll("^\\p{P}+|\\p{P}+$", "");
                String meaning = core.isEmpty() ? null : dictionary.get(core.toLowerCase(Locale.ROOT));
                known |= meaning != null;
                out.add(meaning == null ? token : token.replace(core, meaning));
            }
            translation = known ? String.join(" ", out) : null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", translation == null ? 422 : 200);
        answer.addProperty("lang", lang);
        JsonArray texts = new JsonArray();
        if (translation != null) {
            texts.add(translation);
        }
        answer.add("text", texts);
        return answer;
    }

    private static void readParams(HttpExchange exchange, Map<String, String> params, Map<String, byte[]> files) throws IOException {
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            return;
        }
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 keeps every byte as one char, so file parts come back byte for byte
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = PART_NAME.matcher(split < 0 ? "" : part.substring(0, split));
            if (!name.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            byte[] bytes = (value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value).getBytes(StandardCharsets.ISO_8859_1);
            Matcher file = FILE_NAME.matcher(part.substring(0, split));
            if (file.find()) {
                files.put(name.group(1), bytes);
                params.put(name.group(1) + ".filename", file.group(1));
            } else {
                params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void sendFile(HttpExchange exchange, Path folder, String name) throws IOException {
        Path file = folder.resolve(name);
        if (name.startsWith(".") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".png") ? "image/png"
                : name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject withPaths(JsonElement rows, boolean pdfPath) {
        JsonObject answer = withData(rows);
        answer.addProperty("image_path", baseUrl() + "files/");
        if (pdfPath) {
            answer.addProperty("pdf_path", baseUrl() + "files/");
        }
        return answer;
    }

    private static JsonObject withData(JsonElement rows) {
        JsonObject answer = new JsonObject();
        answer.add("data", rows);
        return answer;
    }

    private static JsonElement orNull(JsonObject item) {
        return item == null ? JsonNull.INSTANCE : item;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static JsonObject first(List<JsonObject> items, Predicate<JsonObject> test) {
        return items.stream().filter(test).findFirst().orElse(null);
    }

    private static List<JsonObject> list(JsonObject host, String key) {
        List<JsonObject> items = new ArrayList<>();
        if (host.has(key)) {
            host.getAsJsonArray(key).forEach(e -> items.add(e.getAsJsonObject()));
        }
        return items;
    }

    private static int num(JsonObject o, String key) {
        Integer value = o.has(key) && !o.get(key).isJsonNull() ? number(o.get(key).getAsString()) : null;
        return value == null ? 0 : value;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Integer number(String value) {
        try {
            return value == null ? null : Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long longOf(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
