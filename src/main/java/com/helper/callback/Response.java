/*
 * Groups the generic callback types. Callback separates a typed result from an exception, the
 * click listeners get the tapped view with its item, and Progress brackets a loading phase.
 */
package com.helper.callback;

import android.view.View;

/**
 * Result and click callbacks used by screens, adapters and loaders.
 */
public interface Response {

    interface Callback<T> {
        void onSuccess(T response);

        void onFailure(Exception e);
    }

    interface OnClickListener<T> {
        void onItemClicked(View view, T item);
    }

    interface OnListClickListener<T> {
        void onItemClicked(View view, T item);

        void onDeleteClicked(View view, int position, T item);
    }

    interface Progress {
        void onStartProgressBar();

        void onStopProgressBar();
    }
}
