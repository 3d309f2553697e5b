/*
 * Static helpers that read colors, drawables and sizes from a styled TypedArray. For colors and
 * drawables they first try ThemedResources with the attribute's resource id and fall back to the
 * array's own value. They also turn text-size styles into pixels and classify the configured font
 * scale.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import resources.ThemedResources;
import styles.Styleables;

public class ThemeResourceHelper {
    /**
     * Falls back to the array's own lookup when the index is absent, the resource id is 0, or
     * ThemedResources returns null.
     */
    public static ColorStateList resolveColorStateList(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList result = ThemedResources.getColorStateList(context, resourceId);
                if (result != null) {
                    return result;
                }
            }
        }
        return array.getColorStateList(index);
    }

    /**
     * Same lookup order as resolveColorStateList, for the AppCompat TintTypedArray wrapper.
     */
    public static ColorStateList resolveColorStateListCompat(Context context, TintTypedArray compat, int index) {
        if (compat.hasValue(index)) {
            int resourceId = compat.getResourceId(index, 0);
            if (resourceId != 0) {
                ColorStateList result = ThemedResources.getColorStateList(context, resourceId);
                if (result != null) {
                    return result;
                }
            }
        }
        return compat.getColorStateList(index);
    }

    // Before API 22 the unit is read from the low bits of the packed data.
    private static int getComplexUnit(TypedValue value) {
        return Build.VERSION.SDK_INT >= 22 ? value.getComplexUnit() : (value.data >> 0) & 15;
    }

    public static int resolveDimensionPixelSize(Context context, TypedArray array, int index, int defaultValue) {
        TypedValue value = new TypedValue();
        // Type 2 is TypedValue.TYPE_ATTRIBUTE: data holds a theme attribute id, so it is resolved
        // against the current theme instead of read directly.
        if (array.getValue(index, value) && value.type == 2) {
            TypedArray resolvedArray = context.getTheme().obtainStyledAttributes(new int[]{value.data});
            int result = resolvedArray.getDimensionPixelSize(0, defaultValue);
            // The temporary array must be recycled once the size is read.
            resolvedArray.recycle();
            return result;
        }
        return array.getDimensionPixelSize(index, defaultValue);
    }

    public static Drawable resolveDrawable(Context context, TypedArray array, int index) {
        if (array.hasValue(index)) {
            int resourceId = array.getResourceId(index, 0);
            if (resourceId != 0) {
                Drawable result = ThemedResources.getDrawable(context, resourceId);
                if (result != null) {
                    return result;
                }
            }
        }
        return array.getDrawable(index);
    }

    /**
     * Returns the first index when the array has a value there, else the second.
     */
    static int selectIndex(TypedArray array, int androidAppearanceTextSizeCompatIndex, int androidAppearanceIndex) {
        return array.hasValue(androidAppearanceTextSizeCompatIndex) ? androidAppearanceTextSizeCompatIndex : androidAppearanceIndex;
    }

    /**
     * Returns null when the attribute is missing or resolves to resource id 0.
     */
    public static StyledResource createTintInfo(Context context, TypedArray array, int index) {
        if (!array.hasValue(index)) {
            return null;
        }
        int resourceId = array.getResourceId(index, 0);
        if (resourceId != 0) {
            return new StyledResource(context, resourceId);
        }
        return null;
    }

    public static int resolveDimensionPixelSizeFromStyle(Context context, int style, int defaultPixelSize) {
        if (style == 0) {
            return defaultPixelSize;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        TypedArray array = context.obtainStyledAttributes(style, Styleables.styleAttrs);
        TypedValue value = new TypedValue();
        boolean hasValue = array.getValue(Styleables.styleAttrsSize, value);
        // Recycling here is fine because the needed data was already copied into value.
        array.recycle();
        if (!hasValue) {
            return defaultPixelSize;
        }
        // Unit 2 is SP, scaled by density only, so user font scale is ignored: 14sp at density 2.0
        // gives 28px. Other units use the standard conversion.
        return getComplexUnit(value) == 2 ? Math.round(TypedValue.complexToFloat(value.data) * displayMetrics.density) : TypedValue.complexToDimensionPixelSize(value.data, displayMetrics);
    }

    public static boolean isLargeFontScale(Context context) {
        // A fontScale of 1.3 or more counts as large, and 2.0 or more as extra large.
        return ((float) context.getResources().getConfiguration().fontScale) >= 1.3f;
    }

    public static boolean isExtraLargeFontScale(Context context) {
        return ((float) context.getResources().getConfiguration().fontScale) >= 2.0f;
    }
}
