/*
 * Shows the user's saved words in a vertical list and lets each one be removed. onCreate sets up
 * the toolbar, binds views, builds the adapter over the shared words list, then loads rows.
 * Database reads and deletes run through TaskRunner on a background thread inside a store
 * transaction. Their callbacks change the words list and notify the adapter. When the list ends up
 * empty, a status message shows "No Data" or "No Internet" depending on the network.
 */
package com.jalvera.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.PageAdsAppCompactActivity;
import com.jalvera.AppResources;
import com.jalvera.EditorialManager;
import com.jalvera.adapter.WordAdapter;
import com.jalvera.model.Note;
import com.jalvera.util.AppUtils;
import com.jalvera.util.db.EditorialDatabase;
import com.helper.task.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public class WordsActivity extends PageAdsAppCompactActivity
{
    /**
     * Set in loadWords during onCreate; removeWord and fetchWords both read it, so neither may run
     * before loadWords.
     */
    private EditorialDatabase store; //Database Manager
    /**
     * The adapter is given this instance in setupList, so it is cleared, filled and shrunk in
     * place and never reassigned; each change is followed by an adapter notification from a
     * callback.
     */
    private ArrayList<Note> words = new ArrayList<>();

    private WordAdapter adapter;
    private RecyclerView recyclerView;
    private View progressView;
    private TextView statusView;
    private View retryView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( AppResources.LayoutIds.activityWords );

        // Order matters: bindViews must set recyclerView before setupList attaches the adapter,
        // and the adapter must exist before loadWords, whose callback notifies it.
        setupToolbar();
        bindViews();
        setupList();
        loadWords();

        // Show Banner Ad
        AppUtils.showBannerAd((RelativeLayout) findViewById(AppResources.IdRes.adContainer), this, 0);
    }

    //======== [ Setting and inflating views ] ========//

    protected void setupToolbar() {
        Toolbar tool = findViewById(AppResources.IdRes.toolbar);
        setSupportActionBar(tool);
        if (getSupportActionBar() != null) {
            // The toolbar's own up arrow and title are turned off because the layout supplies a
            // separate title view and back button, which are set just below.
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        TextView title = findViewById(AppResources.IdRes.toolbarTitle);
        View closeButton = findViewById(AppResources.IdRes.backButton);
        title.setText( "Vocabulary\n(Saved Word)" );
        // The close button behaves exactly like the system back key.
        closeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                onBackPressed();
            }
        });
    }

    private void bindViews() {
        recyclerView = findViewById(AppResources.IdRes.recyclerView);
        recyclerView.setLayoutManager
                (new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));

        progressView = findViewById(AppResources.IdRes.statusLayout);
        statusView = findViewById(AppResources.IdRes.statusText);
        // The status text starts as a wait message; showEmptyState later replaces it with No Data
        // or No Internet.
        statusView.setText( "Processing, Please wait..." );
        // retryView is bound to the progressBar id; showEmptyState hides it, so only the message
        // shows once loading has ended.
        retryView = findViewById(AppResources.IdRes.progressBar);
    }

    private void setupList() {
        // The item action hands over both the row's position and its note, but removeWord locates
        // the row by the note, since positions can change before the delete finishes.
        adapter = new WordAdapter(words,
                new WordAdapter.ItemActionListener() {
                    @Override
                    public void onItemAction(int position, Note item) {
                        removeWord(position, item);
                    }
                }, this);

        recyclerView.setAdapter(adapter);
    }

    //======== [ Remove word from list ] ========//

    private void removeWord( final int position, final Note note ) {
        // The delete runs in a database transaction on a background thread; the list and adapter
        // change only in the callback, after the delete has returned.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                store.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        store.deleteWord(note);
                        return null;
                    }
                });

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void v) {
                // The word's current index is looked up, since earlier removals may have shifted
                // it. Removing it shifts later rows up, so rows from that index to the end are
                // rebound to refresh their positions. For example, with 5 rows, removing index 2
                // rebinds indices 2 to 4.
                int index = words.indexOf(note);
                // A negative index means the note is no longer shown, for instance when the same
                // row was removed twice and the first callback already took it out; returning here
                // avoids remove(-1).
                if (index < 0) {
                    return;
                }
                words.remove(index);
                adapter.notifyItemRemoved(index);
                adapter.notifyItemRangeChanged(index, words.size());
                // Removing the last word switches to the empty-state message at once instead of
                // leaving a blank list.
                if (words.size() == 0) {
                    showEmptyState();
                }
            }
        });
    }

    //======== [ Fetch word from database ] ========//

    private void loadWords() {
        // The store comes from the shared EditorialManager instance; fetchWords is called only
        // after it is set, because its background task uses it.
        store = EditorialManager.getInstance().getArticleCache(WordsActivity.this);
        fetchWords();
    }

    private void fetchWords() {
        // Each call gets its own list, so rows from one fetch are never mixed into another before
        // its callback copies them.
        final ArrayList<Note> loaded = new ArrayList<>();
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                store.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // loadSavedWords fills a separate list on a background thread. The
                        // shared words list is updated, and the adapter notified, on the main
                        // thread from the callback.
                        store.loadSavedWords(loaded);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void v) {
                // Clearing and refilling, rather than assigning loaded to words, keeps the
                // adapter's reference valid.
                words.clear();
                words.addAll(loaded);
                adapter.notifyDataSetChanged();
                if (words != null){
                    // After the immediate notify, refreshList runs about 100 ms later through a
                    // Handler on this thread's looper, to hide the progress layout or show the
                    // empty state.
                    new Handler().postDelayed(new Runnable() {
                        public void run()
                        {
                            refreshList();
                        }
                    }, 100);
                };
            }
        });
    }

    private void refreshList()
    {
        // With rows, the progress layout is hidden, cached view holders in the recycled pool are
        // dropped so rows are bound anew, and one more full notify is posted to run after the
        // current layout pass; with no rows, the empty state shows.
        if (words.size()>0 && recyclerView!=null && adapter!=null)
        {
            progressView.setVisibility(View.GONE);
            recyclerView.getRecycledViewPool().clear();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
        else
        {
            showEmptyState();
        }
    }

    private void showEmptyState()
    {
        // Reached after a fetch ends with no rows or after the last removal; the message depends
        // on the network at that moment.
        AppUtils.showView(progressView);
        AppUtils.showView(statusView);
        if( statusView != null ) {
            if ( AppUtils.isNetworkAvailable(this) ) {
                statusView.setText( "No Data" );
            }
            else {
                statusView.setText( "No Internet" );
            }
        }
        AppUtils.hideView( retryView );
    }
}
