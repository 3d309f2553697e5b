/*
 * Lists the saved strings that belong to one ContentItem, each with a delete button, usually
 * inside an AlertDialog. Tapping a row closes the dialog set through setDialog and reports the
 * chosen string. Deleting removes the entry from the shared list and reports the joined remainder.
 * When the last entry goes, the dialog closes, the item's bookmarks are blanked in the database
 * via TaskRunner, and then the listener is told the list was cleared and the stored value is reset
 * to empty.
 */
package app.catalog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import app.download.ActionSource;
import app.download.ItemActionListener;
import app.download.ListUtils;
import app.pdf.AppDataManager;
import core.IdRes;
import core.LayoutRes;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.NameHolder> {
    private ContentItem item;
    private ItemActionListener<String> listener;
    /**
     * The caller's list is changed in place by removeItem and must not be null, because
     * getItemCount reads its size directly.
     */
    private ArrayList<String> items;
    private AlertDialog dialog;

    public StringListAdapter(ContentItem item, ArrayList<String> items, ItemActionListener<String> listener) {
        this.item = item;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final NameHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleView.setText(items.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is optional, so this adapter also works without one.
                if (dialog != null) {
                    dialog.dismiss();
                }

                listener.onItemClicked(v, items.get(position));
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeItem(v, position);
            }
        });
    }

    @NonNull
    @Override
    public NameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.nameItem,
                parent , false);
        return new NameHolder(itemView);
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    private void removeItem(View v, int pos) {
        // Ignores positions past the end, such as a double tap on a row that is already removed.
        if (items.size() > pos) {
            items.remove(pos);
            notifyItemRemoved(pos);
            // Rebinds the rows after the removed one so their handlers capture the shifted
            // positions. For example, removing index 1 of 4 moves the old entries 2 and 3 to
            // positions 1 and 2.
            notifyItemRangeChanged(pos, getItemCount());

            // once the last entry is gone the dialog closes and the stored data is cleared
            if (items.size() == 0) {
                if (dialog != null) { dialog.dismiss();}

                // The listener and the saved value are updated only in the callback, after the
                // database write has finished.
                deleteOnServer(v.getContext(), new TaskRunner.Callback<Boolean>() {
                    @Override
                    public void onComplete(Boolean result) {
                        listener.onListCleared();

                        AppDataManager.getInstance().saveItemValue(item.getContentId(), "");
                    }
                });
            } else {
                // While entries remain, the listener receives the remaining strings joined by
                // ListUtils.join.
                listener.onListChanged(v, ListUtils.join(items, null));
            }
        }

    }

    private void deleteOnServer(final Context context, TaskRunner.Callback<Boolean> callback) {
        // Hands the DAO update to TaskRunner.executeAsync, and the callback receives its Boolean
        // result.
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Stores an empty bookmark string under the item's content id and title, with the
                // default action source.
                AppDataManager.getInstance().getDatabase(context).getPdfViewerDao()
                        .updateBookmarksAndTime(item.getContentId(), item.getTitle(), "", ActionSource.getDefault());

                return true;
            }
        }, callback);
    }

    public static class NameHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView deleteButton;

        NameHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(IdRes.name);
            deleteButton = itemView.findViewById(IdRes.delete);
        }
    }
}
