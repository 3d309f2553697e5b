package app.listener;

/**
 * Progress and result of one translation request (app.translate.Translator). The same interface is
 * imported as app.callback.TranslationCallback elsewhere.
 */
public interface TranslationCallback {
    void onProgressUpdate(int progress);

    void onTranslated(String text, String translation);

    void onError(Exception e);

    void onStatus(String status);
}
