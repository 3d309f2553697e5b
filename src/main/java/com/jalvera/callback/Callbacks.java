/*
 * Callback interfaces through which TranslationHelper and the UI report back: progress and
 * translated text, tile loads with lookups keyed by word id, single content downloads, and simple
 * boolean or typed values.
 */
package com.jalvera.callback;

import android.util.SparseArray;

import com.jalvera.model.Meaning;
import com.jalvera.model.TranslatedItem;

import java.util.ArrayList;

public interface Callbacks {
    interface ActionListener {

        void onIncreaseFontSize();

        void onDecreaseFontSize();
    }

    interface LoadCallback {


        /**
         * TranslationHelper reports View.VISIBLE here when a translation starts, and View.GONE once
         * it has finished or failed.
         */
        void onProgressVisibility(int visibility);

        void onException(Exception ex);

        void onMessage(String message);

        /**
         * TranslationHelper passes the original text and the first translated entry.
         */
        void onMessageWithSource(String srcMessage, String message);
    }

    interface TextCallback {

        void onDone();

        void onResult(CharSequence text);
    }
    interface BooleanCallback {
        void onResult(boolean result);

    }


    /**
     * The arrays in onData are keyed by word id; translatedName has no entry for ids whose
     * translation is empty.
     */
    interface DataCallback {

        void onData(ArrayList<Meaning> words, SparseArray<String> wordName, SparseArray<String> translatedName);

        void onError(Exception ex);
    }

    interface TranslationCallback {

        void onTranslated(boolean success, TranslatedItem item);
    }

    interface ValueCallback<T> {
        void onValue(T value);
    }
}
