/*
 * Fades a view in or out over DURATION milliseconds with its property animator.
 */
package com.helper.util;

import android.view.View;

/**
 * Small view animations.
 */
public class BaseAnimationUtil {

    private static final long DURATION = 300;

    /**
     * Fades the view in (VISIBLE) or out to the given visibility.
     */
    public static void alphaAnimation(final View view, final int visibility) {
        if (view == null) {
            return;
        }
        // Cancelling first keeps the end action of an earlier fade-out from hiding the view after
        // this call.
        view.animate().cancel();
        if (visibility == View.VISIBLE) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(DURATION).start();
        } else {
            view.animate().alpha(0f).setDuration(DURATION)
                    .withEndAction(() -> {
                        view.setVisibility(visibility);
                        // Resetting alpha lets a later plain setVisibility(VISIBLE) show the view
                        // opaque.
                        view.setAlpha(1f);
                    }).start();
        }
    }
}
