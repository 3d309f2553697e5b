package com.helper.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The transport encoding that statistics travel in (e.g. with a PDF download): URL-safe Base64
 * of the UTF-8 text, without line breaks.
 */
public class EncryptUtil {

    private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP;

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), FLAGS);
    }

    /**
     * Returns "" when the value is empty or not in this encoding.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        try {
            return new String(Base64.decode(encoded, FLAGS), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
