/*
 * Builds a new Typeface from the bundled asset font/regular.ttf on every call.
 */
package com.pelnerex.learning.utils.font;

import android.content.Context;
import android.graphics.Typeface;

public class FontUtils {

    public static Typeface getRegularTypeface(Context context){
        return Typeface.createFromAsset(context.getAssets(),"font/regular.ttf");
    }
}
