package com.vallalin.model;

/**
 * When the inline prompt may show: more than firstMinHours and less than firstMaxHours after the
 * first launch, later more than laterMinHours (and less than firstMaxHours) after the last one;
 * whether it shows once per window, closes into the fallback prompt, and stays dismissed.
 */
public class PromptSettings {
    private final long firstMinHours;
    private final long firstMaxHours;
    private final long laterMinHours;
    private final boolean showOnFirst;
    private final boolean autoClose;
    private final boolean persistent;
    private final PromptText promptText;

    public PromptSettings(long firstMinHours, long firstMaxHours, long laterMinHours, boolean showOnFirst,
                          boolean autoClose, boolean persistent, PromptText promptText) {
        this.firstMinHours = firstMinHours;
        this.firstMaxHours = firstMaxHours;
        this.laterMinHours = laterMinHours;
        this.showOnFirst = showOnFirst;
        this.autoClose = autoClose;
        this.persistent = persistent;
        this.promptText = promptText;
    }

    public long getFirstMinHours() {
        return firstMinHours;
    }

    public long getFirstMaxHours() {
        return firstMaxHours;
    }

    public long getLaterMinHours() {
        return laterMinHours;
    }

    public boolean isShowOnFirst() {
        return showOnFirst;
    }

    public boolean isAutoClose() {
        return autoClose;
    }

    public boolean isPersistent() {
        return persistent;
    }

    public PromptText getPromptText() {
        return promptText;
    }
}
