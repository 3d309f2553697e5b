package com.helper.network;

import com.config.config.ConfigManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * Parses the bodies the content server returns, with the shared Gson of ConfigManager. Each parse
 * reports exactly once: onSuccess with the parsed value, or onFailure when the body does not
 * parse (or lacks the asked key).
 */
public class BaseNetworkManager {

    public interface ParserConfigDataSimple<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }

    /**
     * onSuccess also gets the body's "image_path" and "pdf_path" values ("" when absent), the base
     * paths that the server sends beside "data".
     */
    public interface ParserConfigData<T> {
        void onSuccess(T response, String imagePath, String pdfPath);

        void onFailure(Exception e);
    }

    /**
     * Parses the whole body as the given type.
     */
    public static <T> void parseConfigData(String data, Type type, ParserConfigDataSimple<T> callback) {
        T result;
        try {
            result = ConfigManager.getGson().fromJson(data, type);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(result);
    }

    /**
     * Parses the value under key of a JSON object body as the given type. A value that is itself
     * a JSON string (e.g. "data":"{...}") is parsed from that string.
     */
    public static <T> void parseConfigData(String data, String key, Type type, ParserConfigData<T> callback) {
        T result;
        String imagePath;
        String pdfPath;
        try {
            JsonObject body = JsonParser.parseString(data).getAsJsonObject();
            JsonElement value = body.get(key);
            if (value == null || value.isJsonNull()) {
                throw new IllegalArgumentException("No \"" + key + "\" in response");
            }
            if (value.isJsonPrimitive()) {
                result = ConfigManager.getGson().fromJson(value.getAsString(), type);
            } else {
                result = ConfigManager.getGson().fromJson(value, type);
            }
            imagePath = stringOf(body, "image_path");
            pdfPath = stringOf(body, "pdf_path");
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess(result, imagePath, pdfPath);
    }

    private static String stringOf(JsonObject body, String key) {
        JsonElement value = body.get(key);
        return value != null && value.isJsonPrimitive() ? value.getAsString() : "";
    }
}
