package ads;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.helper.callback.NetworkListener;

import app.content.ConfigResultHandler;
import app.content.RetryHelper;

/**
 * Companion of the story reader (DescActivity) on its root view: the popup that shows the meaning
 * of a tapped word, the Back gate and the lifecycle hooks. The meaning comes from the app's word
 * translation (ConfigResultHandler.fetchTranslation, host alias host_word_translate), English to
 * Hindi, the same lookup the tap-to-translate story reader uses. Back first closes an open popup;
 * pausing the screen closes it, and an answer that arrives while the screen is paused is not shown.
 */
public class AdController {

    private final Activity activity;
    private View root;
    private WordPopup wordPopup;
    private boolean inFront;

    public AdController(Activity activity) {
        this.activity = activity;
    }

    public AdController attach(View root) {
        this.root = root;
        this.wordPopup = new WordPopup();
        return this;
    }

    public WordPopup getWordPopup() {
        return wordPopup;
    }

    public boolean isBackAllowed() {
        if (wordPopup != null && wordPopup.isShowing()) {
            wordPopup.dismiss();
            return false;
        }
        return true;
    }

    public void onStart() {
        inFront = true;
    }

    public void onPause() {
        inFront = false;
        if (wordPopup != null) {
            wordPopup.dismiss();
        }
    }

    /**
     * Shows "word : meaning" at the bottom of the screen; a tap on it closes it.
     */
    public class WordPopup {
        private PopupWindow window;
        private TextView textView;
        private String word = "";

        public void show(final String word) {
            this.word = word;
            // A tap means the screen is in front again, also after a pause without a stop.
            inFront = true;
            display(word + " : ...");
            ConfigResultHandler.fetchTranslation("en-hi", word, new ConfigResultHandler.ResponseCallback() {
                @Override
                public void onCustomResponse(boolean success, String meaning) {
                    // An answer for a word tapped earlier is dropped.
                    if (word.equals(WordPopup.this.word)) {
                        display(word + " : " + (success && !TextUtils.isEmpty(meaning) ? meaning : "Not Found"));
                    }
                }

                @Override
                public void onRetry(NetworkListener.Retry retry) {
                    RetryHelper.handleRetry(this, retry);
                }
            });
        }

        public boolean isShowing() {
            return window != null && window.isShowing();
        }

        public void dismiss() {
            if (isShowing()) {
                window.dismiss();
            }
        }

        private void display(String text) {
            if (!inFront || root == null || activity.isFinishing()) {
                return;
            }
            if (window == null) {
                textView = new TextView(activity);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        activity.getResources().getDisplayMetrics());
                textView.setPadding(padding, padding, padding, padding);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundColor(Color.parseColor("#E6333333"));
                textView.setOnClickListener(v -> dismiss());
                window = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            textView.setText(text);
            if (!window.isShowing()) {
                window.showAtLocation(root, Gravity.BOTTOM, 0, 0);
            }
        }
    }
}
