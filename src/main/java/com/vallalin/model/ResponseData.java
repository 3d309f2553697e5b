package com.vallalin.model;

/**
 * The counts ResultNotifier weighs against AppRater's threshold, the dialog's words (none once
 * the user rated) and a line for the log.
 */
public class ResponseData {
    private final int currentCount;
    private final int maxCount;
    private final PromptText promptText;
    private final String logMessage;

    public ResponseData(int currentCount, int maxCount, PromptText promptText, String logMessage) {
        this.currentCount = currentCount;
        this.maxCount = maxCount;
        this.promptText = promptText;
        this.logMessage = logMessage;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public PromptText getPromptText() {
        return promptText;
    }

    public String getLogMessage() {
        return logMessage;
    }
}
