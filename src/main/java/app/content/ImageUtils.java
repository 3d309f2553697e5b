/*
 * Offers static hide helpers for a single ImageView or a varargs list.
 */
package app.content;

import android.widget.ImageView;

public class ImageUtils {

    public static void hide(ImageView imageView) {
    }

    public static void hideAll(ImageView... imageViews) {
    }

}
