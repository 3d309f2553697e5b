/*
 * Resolves color resources for a Context and applies them to text, icons, cards and backgrounds.
 * Each apply method maps a small integer key through resolveColorRes to a resource id, then
 * through getColor to a color value. isDayMode and isNightMode read AppPrefs.
 */
package com.pelnerex.learning.advance.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.jalvera.util.AppPrefs;
import com.landelio.R;

/**
 * Utility class to resolve and apply theme colors.
 */
public class ThemeColors {

    private final Context context;

    private ThemeColors(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on every call; nothing is cached.
     */
    public static ThemeColors of(Context context) {
        return new ThemeColors(context);
    }

    /* ====================================
       Mode Checkers
       ==================================== */

    public boolean isDayMode() {
        // True in day mode; isNightMode is always its negation.
        return AppPrefs.isDayMode(context);
    }

    public boolean isNightMode() {
        return !AppPrefs.isDayMode(context);
    }

    /* ====================================
       Core Color Resolver
       ==================================== */

    @ColorInt
    public int getColor(@ColorRes int colorRes) {
        // Returns 0 when there is no context, which as a color int is fully transparent.
        if (context != null) {
            return ContextCompat.getColor(context, colorRes);
        }
        return 0;
    }

    /* ====================================
       Apply Theme Colors
       ==================================== */

    public void applyTextColor(TextView textView, int colorKey) {
        if (textView != null) {
            textView.setTextColor(getColor(resolveColorRes(colorKey)));
        }
    }

    /**
     * Uses key 9, the text color. Only the array itself is checked for null, so every element must
     * be non-null.
     */
    public void applyTextColors(TextView... views) {
        if (views != null) {
            for (TextView textView : views) {
                textView.setTextColor(getColor(resolveColorRes(9)));
            }
        }
    }

    /**
     * Key 1 resolves to themeColorFilter.
     */
    public void applyIconTint(ImageView imageView) {
        applyTint(imageView, 0x1);
    }

    public void applyTint(ImageView imageView, int colorKey) {
        if (imageView != null) {
            imageView.setColorFilter(getColor(resolveColorRes(colorKey)));
        }
    }

    /**
     * Key 5 resolves to themeBackgroundCardColor; cardView must be non-null.
     */
    public void applyCardColor(CardView cardView) {
        cardView.setCardBackgroundColor(getColor(resolveColorRes(5)));
    }

    /**
     * Key 8 resolves to themeDividerColor.
     */
    public void applyBackground(View view) {
        if (view != null) {
            view.setBackgroundColor(getColor(resolveColorRes(8)));
        }
    }

    /* ====================================
       Color Resolution Logic
       ==================================== */

    @ColorRes
    public int resolveColorRes(int preferenceType) {
        // Maps keys 0 to 11 to resource ids, several of which share one id (3 and 11; 5, 6 and 7).
        // Keys 0 and 10 give a style id and a drawable id. Any other value comes back unchanged,
        // so a real color id passes straight through; for example,
        // resolveColorRes(R.color.colorPrimaryDark) returns that same id.
        switch (preferenceType) {
            case 0:
                return R.style.ActivityTheme_NoActionBar;

            case 1:
                return R.color.themeColorFilter;

            case 2:
                return R.color.colorPrimaryDark;

            case 3:
            case 11:
                return com.login.R.color.colorPrimary;

            case 4:
                return com.login.R.color.themeWindowBackground;

            case 5: // Card color
                return com.login.R.color.themeBackgroundCardColor;

            case 6:
                return com.login.R.color.themeBackgroundCardColor;

            case 7:
                return com.login.R.color.themeBackgroundCardColor;

            case 8:
                return R.color.themeDividerColor;

            case 9: // Text color
                return com.login.R.color.themeTextColor;

            case 10:
                return latest.hindi.english.translator.R.drawable.theme_tab_color_selector_dark;

            default:
                return preferenceType;
        }
    }
}
