/*
 * Shows a word list for one category inside a fragment, with a row of eleven tabs that filter it
 * by word kind. onCreate reads the category, article and favourite flag from the launching intent,
 * wires the tabs and starts a background count of the category's records. It then adds the list
 * fragment, once per activity. Each tab tap recolours the tabs so only the tapped one uses the
 * accent colour, then asks that same fragment to reload with the tab's label string. The favourite
 * menu action reopens this activity for the same category with the favourite flag set, and on that
 * copy the menu is not inflated.
 */
package com.pelnerex.learning;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.home.TodayWordFragment;

import app.content.NavigationUtil;
import app.content.ConfigResultHandler;

import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

import com.pelnerex.learning.advance.activity.BaseActivity;
import core.ApiManager;

/**
 * Implements View.OnClickListener so the activity itself is the single listener for all eleven tab
 * rows, and onClick tells them apart by view id.
 */
public class OnlineDailyStudyActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Toolbar title from the intent. The favourite action appends " Fav" to it, so "Verbs" opens a
     * copy titled "Verbs Fav". A null title would give "null Fav" by Java string concatenation.
     */
    private String title;
    /**
     * Category id from the "cat_id" extra, or 0 when the intent has no extras. It picks the rows
     * counted in CategoryCountTask and is passed to the fragment. The value 10 is the only one for
     * which initView forces the tab strip (R.id.hsv) visible; for any other id the layout's own
     * visibility stays.
     */
    int catId = 0;
    /**
     * Read with default 0 and handed to the fragment. The favourite action does not forward it, so
     * the favourite copy starts with 0.
     */
    int articleId = 0;
    /**
     * One-slot argument array reused by the count query; the worker thread writes catId into it as
     * text, so catId 7 gives {"7"}.
     */
    private String[] catIdArgs = new String[1];
    /**
     * Written on the worker thread and passed to ConfigResultHandler from that same thread;
     * nothing on the UI thread waits for it or reads it.
     */
    int categoryCount;
    /**
     * True only for the favourites copy. onCreate resets it to false before reading extras, so
     * only an explicit "favcheck" extra sets it. It decides whether the menu is inflated and is
     * passed on to the fragment.
     */
    public boolean favCheck = false;
    boolean loaded = false;

    private TextView allView;
    private TextView antonymsView;
    private TextView synonymsView;
    private TextView rootWordView;
    private TextView substitutionView;
    private TextView greVocabView;
    private TextView ieltsVocabView;
    private TextView toeflVocabView;
    private TextView similarWordsView;
    private TextView idiomsPhrasesView;
    private TextView phrasalVerbsView;

    /**
     * The single list fragment that every tab reloads. onCreate sets it, either from the fragment
     * manager after recreation or as a new instance, so it exists before any tab tap reaches
     * showWord.
     */
    TodayWordFragment wordListFragment;

    /**
     * Reuses the existing fragment instead of replacing it. It passes the tab's localized label,
     * such as the string for R.string.antonyms, as the word name to reload by.
     */
    private void showWord(String wordName) {
        wordListFragment.setWordNameAndReload(wordName);
    }

    /**
     * Runs off the UI thread. The lookup runs inside a database transaction, and the count is
     * handed on only after runInTransaction has returned, so fetchContentIdsAndSubcats gets the
     * value just computed.
     */
    class CategoryCountTask implements Runnable {
        @Override
        public void run() {
            ApiManager.getInstance().getDbHelper().runInTransaction(new Callable<Void>() {
                @Override
                public Void call() {
                    // Refills the shared argument slot on each run so the query uses the current
                    // catId; the int returned by findId with that argument and "ASC" becomes
                    // categoryCount.
                    catIdArgs[0] = "" + catId;
                    categoryCount = ApiManager.getInstance().getDbHelper().findId(catIdArgs, "ASC");
                    return null;
                }
            });
            // Outside the transaction callback but on the same worker thread, and so strictly
            // after categoryCount has been assigned.
            ConfigResultHandler.fetchContentIdsAndSubcats(catId, categoryCount);
        }
    }

    /**
     * Starts a new plain thread on each call. onCreate calls it once per activity creation, so a
     * recreated activity starts another count.
     */
    private void loadCategoryCount() {
        CategoryCountTask task = new CategoryCountTask();
        new Thread(task).start();
    }

    /**
     * Must run after setContentView and readIntentExtras, because it looks up views in the
     * inflated layout and reads catId. It registers this activity for every tab row and caches the
     * eleven label views that onClick recolours. It marks "all" with the accent to match the
     * fragment's initial word name.
     */
    private void initView() {

        if(catId == 10)
        {
            findViewById(R.id.hsv).setVisibility(View.VISIBLE);
        }
        findViewById(R.id.ll_all).setOnClickListener(this);
        findViewById(R.id.ll_antonyms).setOnClickListener(this);
        findViewById(R.id.ll_Synonyms).setOnClickListener(this);
        findViewById(R.id.ll_root_word).setOnClickListener(this);
        findViewById(R.id.ll_substitution).setOnClickListener(this);
        findViewById(R.id.ll_gre_vocab).setOnClickListener(this);
        findViewById(R.id.ll_ielts_vocab).setOnClickListener(this);
        findViewById(R.id.ll_toefl_vocab).setOnClickListener(this);
        findViewById(R.id.ll_similar_words).setOnClickListener(this);
        findViewById(R.id.ll_idioms_phrases).setOnClickListener(this);
        findViewById(R.id.ll_phrasal_verbs).setOnClickListener(this);

        allView = findViewById(R.id.tv_hsv_all);
        antonymsView = findViewById(R.id.tv_hsv_antonyms);
        synonymsView = findViewById(R.id.tv_hsv_Synonyms);
        rootWordView = findViewById(R.id.tv_hsv_root_word);
        substitutionView = findViewById(R.id.tv_hsv_substitution);
        greVocabView = findViewById(R.id.tv_hsv_gre_vocab);
        ieltsVocabView = findViewById(R.id.tv_hsv_ielts_vocab);
        toeflVocabView = findViewById(R.id.tv_hsv_toefl_vocab);
        similarWordsView = findViewById(R.id.tv_hsv_similar_words);
        idiomsPhrasesView = findViewById(R.id.tv_hsv_idioms_phrases);
        phrasalVerbsView = findViewById(R.id.tv_phrasal_verbs);

        allView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
    }

    /**
     * With no extras nothing is read and setupToolbar is not called. catId and articleId then keep
     * 0, title stays null and the toolbar is not installed as the action bar. "cat_id" has no
     * explicit default, so it also reads as 0 when only that key is absent.
     */
    private void readIntentExtras() {
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            favCheck = extra.getBoolean("favcheck", false);
            catId = extra.getInt("cat_id");
            articleId = extra.getInt("articleId", 0);
            title = extra.getString("title");
            setupToolbar(title);
        }
    }

    /**
     * Installs the layout toolbar as the support action bar and enables the up arrow;
     * onOptionsItemSelected turns the arrow's android.R.id.home event into a back press.
     */
    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * From API 23 (M) on, the colour is resolved through Context.getColor, which applies the
     * current theme. Older versions fall back to the deprecated Resources.getColor, which takes no
     * theme.
     */
    public int getColorCompat(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return getColor(color);
        } else {
            return getResources().getColor(color);
        }
    }

    /**
     * Every case follows one pattern: the tapped row's label gets colorAccent, the other ten get
     * themeTextColorLite, then the fragment reloads with that row's label string. A new tab must
     * be added to every case, or a stale highlight could stay on. Ids not listed here do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_all:
                allView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.all));
                break;
            case R.id.ll_antonyms:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.antonyms));
                break;
            case R.id.ll_Synonyms:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.Synonyms));
                break;
            case R.id.ll_root_word:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.root_word));
                break;
            case R.id.ll_substitution:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.substitution));
                break;
            case R.id.ll_gre_vocab:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.gre_vocab));
                break;
            case R.id.ll_ielts_vocab:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.ielts_vocab));
                break;
            case R.id.ll_toefl_vocab:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.toefl_vocab));
                break;
            case R.id.ll_similar_words:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.similar_words));
                break;
            case R.id.ll_idioms_phrases:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));
                phrasalVerbsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));

                showWord(getString(R.string.idioms_phrases));
                break;
            case R.id.ll_phrasal_verbs:
                allView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                antonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                synonymsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                rootWordView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                substitutionView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                greVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                ieltsVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                toeflVocabView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                similarWordsView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                idiomsPhrasesView.setTextColor(getColorCompat(com.video.R.color.themeTextColorLite));
                phrasalVerbsView.setTextColor(getColorCompat(com.midanix.R.color.colorAccent));

                showWord(getString(R.string.phrasal_verbs));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_daily_study);
        favCheck = false;
        // Must come before initView and loadCategoryCount, since both read catId set here.
        readIntentExtras();
        // The banner ad needs the adViewtop container, so it is bound only after setContentView
        // has inflated the layout.
        NavigationUtil.showBannerAd((RelativeLayout) findViewById(R.id.adViewtop), this);
        initView();
        loaded = false;
        loadCategoryCount();

        // After a configuration change the fragment manager has already restored the fragment in
        // frameLayout. Looking it up and returning below keeps a second copy from being added on
        // top.
        if (savedInstanceState != null) {
            wordListFragment = (TodayWordFragment) getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        }
        if (wordListFragment != null) {
            return;
        }
        // First creation only. The fragment gets the same category, article and favourite values,
        // plus first_fragment true and the "all" label as its starting word name, matching the tab
        // highlighted in initView.
        wordListFragment = new TodayWordFragment();
        Bundle data = new Bundle();
        data.putInt("cat_id", catId);
        data.putInt("articleId", articleId);
        data.putBoolean("favcheck", favCheck);
        data.putBoolean("first_fragment", true);
        data.putString("wordname", getString(R.string.all));
        wordListFragment.setArguments(data);
        // commit() schedules the add, so the fragment is attached after this transaction runs
        // rather than inside this call.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, wordListFragment).commit();
    }

    /**
     * The favourites copy inflates no menu, so it offers no action to open yet another favourites
     * screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!favCheck) {
            getMenuInflater().inflate(R.menu.menu_desc, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow enabled in setupToolbar behaves exactly like the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        switch (id) {
            case R.id.action_fav:
                // Opens a fresh instance of this activity on top of the current one, which stays
                // on the back stack. Only the category, the suffixed title and the favourite flag
                // are passed.
                final Intent actionFav = new Intent(OnlineDailyStudyActivity.this, OnlineDailyStudyActivity.class);
                actionFav.putExtra("cat_id", catId);
                actionFav.putExtra("title", title + " Fav");
                actionFav.putExtra("favcheck", true);
                startActivity(actionFav);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
