package com.helper.callback;

/**
 * Network callbacks shared by the helper and config modules.
 */
public interface NetworkListener {

    /**
     * Handed to a caller after a request failed for want of a connection; retryAgain sends the
     * same request again.
     */
    interface Retry {
        void retryAgain();
    }
}
