/*
 * Supplies the contextual action bar shown while text is selected in one TextView, and replaces
 * the system's items with the app's selection menu. When an item is tapped, the selection is read
 * from the TextView through EditorialUi. It is then either copied to the clipboard or passed to
 * the TextActionListener, and the action mode is closed.
 */
package app.editorial;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import callbacks.TextActionListener;
import core.MenuIds;
import core.ViewIds;

public class TextSelectionCallback implements ActionMode.Callback {
    private final Context context;
    private final TextView textView;
    private final TextActionListener listener;

    public TextSelectionCallback(Context context, TextView textView, TextActionListener listener) {
        this.context = context;
        this.textView = textView;
        this.listener = listener;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Removes the items the system put in the menu so only the selection menu's items appear.
        // Returning true lets the action mode start.
        menu.clear();

        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(MenuIds.selectionMenu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        // The text is read once for both handled items. For any other item it goes unused, and
        // false is returned because the click was not handled.
        CharSequence selected_text = EditorialUi.getSelectedText(textView);

        if (item.getItemId() == ViewIds.copyText) {
            EditorialUi.copyToClipboard(context, selected_text);
            Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT)
                    .show();
            mode.finish();
            return true;
        }
        if (item.getItemId() == ViewIds.textAction) {
            listener.onTextAction(selected_text);
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
