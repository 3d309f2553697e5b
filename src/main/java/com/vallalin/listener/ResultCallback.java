package com.vallalin.listener;

import com.vallalin.model.PromptText;

/**
 * status is the comparison result from ResultNotifier. AppRater passes it to ReviewDialog as
 * forceRating.
 */
public interface ResultCallback {
    void onResult(Boolean status, PromptText content);
}
