package com.helper.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson for models that mark their JSON fields with @Expose (e.g. app.catalog.ContentItem):
 * fields without it stay out of the JSON.
 */
public class GsonParser {

    private static Gson gson;

    public static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }
}
