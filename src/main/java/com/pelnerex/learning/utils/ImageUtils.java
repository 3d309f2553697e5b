/*
 * Offers two clearImages overloads with empty bodies; a single ImageView argument selects the
 * one-parameter overload over the varargs one.
 */
package com.pelnerex.learning.utils;

import android.widget.ImageView;

public class ImageUtils {
    // no-op
    public static void clearImages(ImageView... images){
    }

    // no-op
    public static void clearImages(ImageView imageView){
    }
}
