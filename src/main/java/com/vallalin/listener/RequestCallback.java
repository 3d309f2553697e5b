/*
 * Receives a review request's outcome: a message and response, or an error text.
 */
package com.vallalin.listener;

import com.vallalin.model.ReviewResponse;

public interface RequestCallback {
    void onRequestSuccess(String message, ReviewResponse response);
    void onRequestError(String error);
}
