package com.vallalin.model;

/**
 * The words of the rating prompt: title, message, the dismiss button (primary) and the rate
 * button (secondary).
 */
public class PromptText {
    private final String title;
    private final String message;
    private final String primaryText;
    private final String secondaryText;

    public PromptText(String title, String message, String primaryText, String secondaryText) {
        this.title = title;
        this.message = message;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }
}
