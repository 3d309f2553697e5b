package com.vallalin.model;

/**
 * The answer to a review request: the dialog's data and the inline prompt's settings.
 */
public class ReviewResponse {
    private final ResponseData data;
    private final PromptSettings settings;

    public ReviewResponse(ResponseData data, PromptSettings settings) {
        this.data = data;
        this.settings = settings;
    }

    public ResponseData getData() {
        return data;
    }

    public PromptSettings getSettings() {
        return settings;
    }
}
