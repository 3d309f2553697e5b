/*
 * Renders article HTML into a TextView and offers the dialogs, clipboard, screenshot sharing and
 * delete actions around an article screen. In normal mode each word of the text becomes a
 * clickable span that sends the word to a LoadCallback; in any other mode the text becomes
 * selectable with a copy action menu. Screenshot sharing first asks for storage write permission
 * and only then hands off to ScreenshotSharer. Deletion runs through DeletePointTask. The dialog
 * methods cast the activity to a callback interface, so the activity must implement it.
 */
package com.jalvera.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.jalvera.AppResources;
import com.jalvera.action.DeletePointTask;
import com.jalvera.action.ScreenshotSharer;
import com.jalvera.callback.Callbacks;
import com.jalvera.callback.PageMode;
import com.jalvera.model.ContentItem;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

/**
 * Ui related Helper class.
 * Shows article text, makes its words clickable or selectable, shares screenshots and shows dialogs.
 */
public class UiHelper {

    private final Context context;

    /**
     * The context is used for permission requests, the denial toast and the copy menu callback.
     */
    public UiHelper(Context context) {
        this.context = context;
    }

    /**
     * Show html text based on the mode:normal or focused
     * @param mode   can be focused or normal according to state of article
     * @param textView   where the html text is to be shown
     * @param html text to be displayed
     * @param loadCallback callback to detect word clicks
     * @param textCallback  callback to detect text selection done
     */
    public void showHtml(PageMode mode, TextView textView, String html, boolean isDay,
                         Callbacks.LoadCallback loadCallback, Callbacks.TextCallback textCallback) {

        // The saved font size, 17 sp by default, is applied on every render.
        int fontSize = AppPrefs.getFontSize(textView.getContext());
        renderHtmlText(mode, textView, html, isDay, fontSize, loadCallback, textCallback);
    }

    /**
     * Render html text based on the mode
     * @param mode   can be focused or normal according to state of article
     * @param textView   where the html text is to be shown
     * @param html text to be displayed
     * @param loadCallback callback to detect word clicks
     * @param textCallback  callback to detect text selection done
     */
    public void renderHtmlText(PageMode mode, TextView textView, String html, boolean isDay,
                               int fontSize, Callbacks.LoadCallback loadCallback,
                               Callbacks.TextCallback textCallback) {
        // Empty HTML leaves the TextView untouched, including any earlier text and listeners.
        if (AppUtils.isEmpty(html)) {
            return;
        }
        try {
            // Each step is guarded, so a failure here is logged and the span setup below still
            // runs.
            textView.setText(Html.fromHtml(html));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
            textView.setTextColor(isDay ? Color.BLACK : Color.WHITE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if(mode == PageMode.NORMAL) {
                // Setting the movement method makes the TextView keep its text as a Spannable,
                // which the cast below relies on, and lets taps reach the spans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        textCallback.onDone();
                        // Returning false leaves the long press unconsumed, so the default
                        // handling still follows.
                        return false;
                    }
                });
                Spannable spanText = (Spannable) textView.getText();
                BreakIterator breakIterator = BreakIterator.getWordInstance(Locale.US);
                try {
                    // Offsets come from a second parse of the same HTML, so they line up with the
                    // displayed text.
                    String text = Html.fromHtml(html).toString();
                    breakIterator.setText(text);
                    int start = breakIterator.first();
                    // Each pair of neighbouring boundaries is one segment; for "Hi, you" the
                    // boundaries 0, 2, 3, 4, 7 give "Hi", ",", " " and "you", and only [0,2) and
                    // [4,7) get spans because they start with a letter or digit.
                    for (int end = breakIterator.next(); end != BreakIterator.DONE;
                         start = end, end = breakIterator.next()) {
                        String word = text.substring(start, end);
                        if (Character.isLetterOrDigit(word.charAt(0))) {
                            spanText.setSpan(createWordSpan(textView.getContext(), word, isDay, loadCallback),
                                    start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                // Selection replaces per-word taps here; the copy menu reports through
                // textCallback.
                enableSelection(textView, textCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableSelection(TextView textView, Callbacks.TextCallback textCallback) {
        // Selectable text plus a custom action-mode callback puts the copy action into the
        // selection menu.
        textView.setTextIsSelectable(true);
        textView.setCustomSelectionActionModeCallback(new CopyActionCallback(context, textView, textCallback));
    }


    /**
     * Creates SPAN on words
     * @return ClickableSpan
     */
    private ClickableSpan createWordSpan(Context context, final String word, final boolean dayMode,
                                         final Callbacks.LoadCallback callback) {
        return new ClickableSpan() {
            final String text = word;

            @Override
            public void onClick(View widget) {
                // Each span keeps its own word, so a tap sends exactly that word to onMessage.
                callback.onMessage(text);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Spans draw as plain text in the day or night colour, without the usual link
                // underline.
                ds.setUnderlineText(false);
                ds.setColor(dayMode ? Color.BLACK : Color.WHITE);
            }
        };
    }

    /**
     * copy text to clipboard
     */
    public static void copyToClipboard(Context context, CharSequence text) {
        if (text == null) {
            return;
        }
        ClipboardManager clipboardManager =
                (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text serves as both the clip label and its content; null is ignored above.
        ClipData clipData = ClipData.newPlainText(text, text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static CharSequence getSelectedText(TextView textView) {
        if (textView == null) {
            return null;
        }
        int min = 0;
        int max = textView.getText().length();

        // Only a focused view's selection counts; otherwise the whole text is returned.
        if (textView.isFocused()) {
            final int selStart = textView.getSelectionStart();
            final int selEnd = textView.getSelectionEnd();

            // Clamped and ordered, so a backwards selection 5..2 yields 2..5, and -1 on both ends
            // gives an empty 0..0 range.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }
        return textView.getText().subSequence(min, max);
    }


    /**
     *
     * @param view   the view screenshot to be shared
     * @param windowManager  the window shared from activity context
     */
    public void requestScreenshotShare(final View view, final int x, final int y, final String message,
                                       final WindowManager windowManager) {
        // Storage write permission is requested first; the sharer runs only once it is granted,
        // and a denial shows the denied permissions in a toast.
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        ScreenshotSharer sharer = new ScreenshotSharer(view, x, y, message, windowManager);
                        sharer.share();
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        Toast.makeText(context, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
                    }
                })
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .check();
    }

    /**
     *
     * @param activity context
     */
    public void showActionDialog(Activity activity) {
        // Throws ClassCastException unless the activity implements ActionListener.
        final Callbacks.ActionListener listener = (Callbacks.ActionListener) activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View rootView = activity.getLayoutInflater()
                .inflate(AppResources.LayoutIds.dialog_actions, null);
        // The start action grows the font and the finish action shrinks it; applying the size is
        // left to the listener.
        rootView.findViewById(AppResources.IdRes.action_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onIncreaseFontSize();
            }
        });
        rootView.findViewById(AppResources.IdRes.action_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDecreaseFontSize();
            }
        });
        builder.setView(rootView);

        // The ok button only dismisses; font changes happen as the actions are tapped.
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     *
     * @param activity context
     */
    public void showSettingsDialog(final Activity activity) {
        // The activity must implement BooleanCallback; onResult(true) asks for day mode, false for
        // night.
        final Callbacks.BooleanCallback listener = (Callbacks.BooleanCallback) activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View rootView = activity.getLayoutInflater()
                .inflate(AppResources.LayoutIds.dialog_settings, null);
        final CheckBox dayCheck = rootView.findViewById(AppResources.IdRes.cb_day_mode);
        final CheckBox nightCheck = rootView.findViewById(AppResources.IdRes.cb_night_mode);
        // The checkboxes start from the stored mode.
        if(AppPrefs.isDayMode(activity)){
            dayCheck.setChecked(true);
        }else {
            nightCheck.setChecked(true);
        }
        rootView.findViewById(AppResources.IdRes.layout_day_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires only when the mode would change, judged by rereading AppPrefs; the dialog
                // never writes the preference itself, and the two boxes are kept opposite by hand.
                if(!AppPrefs.isDayMode(activity)){
                    listener.onResult(true);
                    dayCheck.setChecked(true);
                    nightCheck.setChecked(false);
                }

            }
        });
        rootView.findViewById(AppResources.IdRes.layout_night_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppPrefs.isDayMode(activity)){
                    listener.onResult(false);
                    dayCheck.setChecked(false);
                    nightCheck.setChecked(true);
                }
            }
        });
        builder.setView(rootView);

        builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void deletePoint(final Activity activity, ContentItem point) {
        new DeletePointTask(activity, 0, point, new Callbacks.ValueCallback<Integer>() {
            @Override
            public void onValue(Integer id) {
                // The toast shows once the background delete completes.
                AppUtils.showToast(activity, "Point deleted successful.");
                // The activity finishes after the toast, so the screen showing the deleted item
                // closes.
                activity.finish();
            }
        }).execute();
    }
}
