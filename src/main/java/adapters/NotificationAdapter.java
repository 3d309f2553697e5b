/*
 * Binds stored notification items to list rows and colours each row's strip by its read state. A
 * tap reaches the holder's onClick, which first checks the position against the list. A tap on the
 * delete icon deletes the item; a tap elsewhere on the row opens it through
 * LearningUtils.handleNotification and saves the read flag. Either way the view and position then
 * go on to the listener. The adapter changes the same ArrayList it was given, so a delete also
 * shortens the caller's list.
 */
package adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.NotificationItem;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import latest.hindi.english.translator.R;

/**
 * Rows of the notification inbox (app.article.NotificationFragment), in the form of
 * advance.adapter.NotificationAdapter and its host ArticleListFragment2: a tap opens the stored
 * notification and marks it read, the delete icon removes it. The fragment's listener then gets the
 * position.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private final Activity activity;
    private final ArrayList<NotificationItem> items;
    /**
     * May be null; onClick checks it before use.
     */
    private final Response.OnClickListener<Integer> listener;

    public NotificationAdapter(Activity activity, ArrayList<NotificationItem> items, Response.OnClickListener<Integer> listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NotificationItem item = items.get(position);
        holder.titleView.setText(item.getTitle());
        holder.dateView.setText(item.getUpdatedAt());
        // Read notifications get the green strip, unread ones the red.
        holder.indicatorView.setBackgroundColor(LearningUtils.getColor(item.isRead() ?
                R.color.green_mcq_paid : R.color.wrong_red, activity));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With no connection it only shows a toast and returns, so the item stays unread. Any
     * exception from parsing getJsonData or from handling is printed and swallowed. Because
     * marking comes after parsing, a payload that fails to parse never gets marked read.
     */
    private void open(NotificationItem item) {
        if (!LearningUtils.isNetworkConnected(activity)) {
            LearningUtils.showNoInternetToast(activity);
            return;
        }
        try {
            JSONObject data = new JSONObject(item.getJsonData());
            // Forgets the id so that handleNotification does not drop a notification opened before.
            AppApplication.getInstance().removeSeenId(item.getId());
            LearningUtils.handleNotification(LearningUtils.jsonToBundle(data, item.getId()), activity);
            // Only the first open writes to the database. notifyDataSetChanged then rebinds every
            // row, so this row's strip turns green.
            if (!item.isRead()) {
                AppApplication.getInstance().getLearningDbHelper().markNotificationRead(item.getUuid(), item.getNotificationId(), data);
                item.setRead(true);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The database row goes first, then the list entry. The position must be valid for items;
     * onClick makes sure of that.
     */
    private void delete(int position) {
        NotificationItem item = items.get(position);
        AppApplication.getInstance().getLearningDbHelper().deleteNotification(item.getUuid(), item.getNotificationId());
        items.remove(position);
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView titleView, dateView;
        final View indicatorView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            dateView = itemView.findViewById(R.id.tv_date);
            indicatorView = itemView.findViewById(R.id.adp_v_indicator);
            // One holder listens to both the delete icon and the whole row, and onClick tells them
            // apart by view id.
            itemView.findViewById(R.id.adp_iv_delete).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns NO_POSITION (-1) while this row's item is being removed
            // or the adapter is pending an update. The check below drops such taps, for example a
            // second quick tap on a row that was just deleted.
            int position = getAdapterPosition();
            if (position < 0 || position >= items.size()) return;
            if (v.getId() == R.id.adp_iv_delete) {
                delete(position);
            } else {
                open(items.get(position));
            }
            // On a delete the position is reported after removal, so it no longer indexes the
            // deleted item in items.
            if (listener != null) listener.onItemClicked(v, position);
        }
    }
}
