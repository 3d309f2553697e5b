/*
 * Collects the layout, theme, style and view ids used by the dialog and inline prompt into nested
 * holder classes, so UI code refers to ResourceIds rather than R.
 */
package com.vallalin;

public final class ResourceIds {

    public static final class LayoutIds {
        public static final int layoutDialog = R.layout.layout_dialog;
        public static final int layoutInline = R.layout.layout_inline;
    }

    public static final class ThemeIds {
        public static final int themeDialog = R.style.ThemeDialog;
    }

    public static final class StyleIds {
        public static final int styleAccent = 2132017154;
    }

    /**
     * The dialog reads textTitle and textMessage, and the inline prompt reads textHeader and
     * textBody; both layouts must contain buttonPrimary and buttonSecondary.
     */
    public static final class ViewIds {
        public static final int textBody = R.id.textBody;
        public static final int textTitle = R.id.textTitle;
        public static final int textHeader = R.id.textHeader;
        public static final int textMessage = R.id.textMessage;
        public static final int buttonPrimary = R.id.buttonPrimary;
        public static final int buttonSecondary = R.id.buttonSecondary;
    }
}
