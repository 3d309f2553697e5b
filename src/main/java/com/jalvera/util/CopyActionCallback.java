/*
 * Replaces a TextView's text-selection action menu with the app's own copy and select items. On
 * either item it reads the current selection, then either copies it to the clipboard with a toast
 * or hands it to the TextCallback, and closes the action mode.
 */
package com.jalvera.util;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvera.AppResources;
import com.jalvera.callback.Callbacks;

public class CopyActionCallback implements ActionMode.Callback {

    private final Context context;
    private final TextView textView;
    private final Callbacks.TextCallback listener;

    public CopyActionCallback(Context context, TextView textView, Callbacks.TextCallback listener) {
        this.context = context;
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Clearing drops the system's default selection items so only the inflated menu shows.
        menu.clear();
        mode.getMenuInflater().inflate(AppResources.menu.menu_text_selection, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Read once before branching; both handled items finish the mode only after using it.
        CharSequence text = UiHelper.getSelectedText(textView);
        if (item.getItemId() == AppResources.id.action_copy) {
            UiHelper.copyToClipboard(context, text);
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            mode.finish();
            return true;
        } else if (item.getItemId() == AppResources.id.action_select_text) {
            listener.onResult(text);
            mode.finish();
            return true;
        }

        // Other items return false so the framework treats them as unhandled.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Do nothing
    }
}
