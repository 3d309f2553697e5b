/*
 * Shows the stored notifications in a horizontal list that is reloaded on each onResume. The
 * database query runs inside a transaction on a background thread and fills a fresh list. On the
 * main thread, that list's contents replace the one the adapter holds. A tap on an item tells the
 * application's listeners, and the empty-state text follows the list size.
 */
package app.article;

import app.database.LearningDbHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.callback.Response;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.model.NotificationItem;
import com.pelnerex.learning.utils.WrapContentLinearLayoutManager;
import com.landelio.R;

import java.util.ArrayList;

import adapters.NotificationAdapter;

public class NotificationFragment extends Fragment implements View.OnClickListener {

    private TextView noDataText;
    private RecyclerView.Adapter adapter;
    /**
     * The same instance is given to NotificationAdapter, so only its contents change; it is
     * cleared and refilled, never reassigned.
     */
    private final ArrayList<NotificationItem> notifications = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(latest.hindi.english.translator.R.layout.fragment_notification, container, false);

        setupRecyclerView(rootView);

        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming always reloads, so changes made while the fragment was hidden show up.
        refreshNotifications();
    }

    @Override
    public void onClick(View view) {

    }

    public void refreshNotifications() {
        TaskRunner.getInstance().executeAsync(
                this::fetchNotifications,
                this::onNotificationsLoaded);
    }

    private void onNotificationsLoaded(ArrayList<NotificationItem> loaded) {
        // A null result keeps the previous notifications and only re-notifies the adapter.
        if (loaded != null) {
            notifications.clear();
            notifications.addAll(loaded);
        }
        // The adapter exists only after onCreateView. A completion arriving earlier only fills the list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();

            // The no-data text is visible only while the list is empty.
            noDataText.setVisibility(notifications.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setupRecyclerView(View rootVew) {
        noDataText = (TextView) rootVew.findViewById(R.id.tv_no_data);
        RecyclerView recyclerView = (RecyclerView) rootVew.findViewById(latest.hindi.english.translator.R.id.recycler_view);
        // The list scrolls horizontally and uses the wrap-content layout manager.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false));
        adapter = new NotificationAdapter(getActivity(), notifications,
                new Response.OnClickListener<Integer>() {

                    @Override
                    public void onItemClicked(View view, Integer data) {
                        // Shows the empty text if the list has been emptied by the time of the
                        // click.
                        if (notifications.size() == 0) {
                            noDataText.setVisibility(View.VISIBLE);
                        }
                        AppApplication.getInstance().notifyListeners();
                    }
                });
        recyclerView.setAdapter(adapter);
    }

    private ArrayList<NotificationItem> fetchNotifications() throws Exception {
        LearningDbHelper dbHelper = AppApplication.getInstance().getLearningDbHelper();
        ArrayList<NotificationItem> loaded = new ArrayList<>();
        // The transaction wraps the single query that appends to loaded, which is then returned to
        // the completion.
        dbHelper.runInTransaction(() -> queryNotifications(dbHelper, loaded));
        return loaded;
    }

    private Void queryNotifications(LearningDbHelper dbHelper, ArrayList<NotificationItem> loaded) throws Exception {
        dbHelper.loadNotifications(loaded);
        return null;
    }

}
