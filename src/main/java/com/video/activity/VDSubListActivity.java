/*
 * Hosts one list fragment for a single category, taken from the launching intent or read back from
 * a fragment the system restored. onCreate either reads the category, date and bookmark flag from
 * the restored fragment's arguments, or sends the intent's "type" extra through initDataForType.
 * Each intent path that succeeds ends in init, which sets the toolbar and adds a fragment chosen
 * by the category's item type. init passes the same argument keys that onCreate reads back on
 * restore. Lookups by category id fill vdCategoryData from a network callback; some failures show
 * the no-data panel, others toast and finish.
 */
package com.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.model.VDCategoryData;
import com.video.util.SupportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDSubListActivity extends PageAdsAppCompactActivity {


    /**
     * Set only for date launches. It is forwarded to the fragment as "date" and read back from
     * there after recreation.
     */
    private String date = null;
    /**
     * Must be non-null before init or setupToolbar run, because both dereference it.
     */
    private VDCategoryData vdCategoryData;
    /**
     * True only for type 4 launches. It is forwarded as "ic_bookmark".
     */
    private boolean isBookmark = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vd_layout_sub_list);
        // The frame already holds a fragment only when the activity is recreated. Looking it up
        // here stops a second fragment from being added over the restored one.
        Fragment restored = savedInstanceState != null ? getSupportFragmentManager().findFragmentById(R.id.vd_frameLayout) : null;
        // Restored arguments are used only when "data" is a VDCategoryData. Otherwise the intent
        // path runs again and adds a fresh fragment.
        if (restored != null && restored.getArguments() != null && restored.getArguments().getSerializable("data") instanceof VDCategoryData) {
            vdCategoryData = (VDCategoryData) restored.getArguments().getSerializable("data");
            date = restored.getArguments().getString("date");
            isBookmark = restored.getArguments().getBoolean("ic_bookmark");
            // The date title is set first. setupToolbar replaces it whenever the category has a
            // non-empty title, so the category title wins.
            if (date != null) getSupportActionBar().setTitle(date);
            // init is not called here because the restored fragment is already in the frame.
            setupToolbar();
        } else {
            initDataFromArgs();
        }
    }

    private void init() {
        // The null check lets this run with a layout that has no no-data panel.
        if (findViewById(R.id.vd_ll_no_data) != null) {
            findViewById(R.id.vd_ll_no_data).setVisibility(View.GONE);
        }
        setupToolbar();
        // Bookmark and server-fetched categories arrive with item type 2, so they get the same
        // fragment kind.
        Fragment fragment = SupportUtil.getFragmentForType(vdCategoryData.getItemType());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", vdCategoryData);
        // Every fragment added here gets "type" set to true.
        bundle.putBoolean("type", true);
        bundle.putString("date", date);
        bundle.putBoolean("ic_bookmark", isBookmark);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.vd_frameLayout, fragment)
                .commitAllowingStateLoss();
    }

    private void setupToolbar() {
        // Needs an action bar on this activity and a non-null vdCategoryData.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (!SupportUtil.isEmptyOrNull(vdCategoryData.getTitle()))
            getSupportActionBar().setTitle(vdCategoryData.getTitle());
    }

    private void initDataFromArgs() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing or non-positive "type" closes the activity. The second read only happens
            // once the value is known to be positive, so its default of 1 never applies.
            if (intent.getIntExtra("type", 0) > 0) {
                initDataForType(intent.getIntExtra("type", 1), intent);
            } else {
                showErrorToastAndClose();
            }
        } else {
            showErrorToastAndClose();
        }
    }

    // 1: category passed directly, 2: calendar date, 3: category id to fetch, 4: bookmarks
    private void initDataForType(int type, Intent intent) {
        // Values other than 1 to 4 reach default and do nothing, leaving the activity open with an
        // empty frame.
        switch (type) {
            case 1:
                if (intent.getSerializableExtra("data") != null && intent.getSerializableExtra("data") instanceof VDCategoryData) {
                    vdCategoryData = (VDCategoryData) intent.getSerializableExtra("data");
                    init();
                } else {
                    showErrorToastAndClose();
                }
                break;
            case 3:
                // Type 3 checks for a positive id and a connection before fetching. If either
                // fails it toasts and finishes, whereas failures after the fetch only show the
                // no-data panel.
                if (intent.getIntExtra("category_id", 0) > 0 && SupportUtil.isConnected(this)) {
                    fetchCatDataFromServer(intent.getIntExtra("category_id", 0));
                } else {
                    showErrorToastAndClose();
                }
                break;
            case 2:
                if (!SupportUtil.isEmptyOrNull(intent.getStringExtra("date"))) {
                    // "data" is optional here. When it is absent, the category is fetched by
                    // "category_id", and that id is not range-checked, so a missing id is sent as
                    // "0".
                    vdCategoryData = (VDCategoryData) intent.getSerializableExtra("data");
                    date = intent.getStringExtra("date");
                    // This title holds only until init, which replaces it with a non-empty
                    // category title.
                    getSupportActionBar().setTitle(date);
                    if (vdCategoryData == null) {
                        fetchCatDataFromServer(intent.getIntExtra("category_id", 0));
                    } else {
                        init();
                    }
                } else {
                    showErrorToastAndClose();
                }
                break;
            case 4:
                // Bookmarks build a local category with item type 2 and the title "Bookmark", with
                // no server call.
                isBookmark = true;
                vdCategoryData = new VDCategoryData();
                vdCategoryData.setItemType(2);
                vdCategoryData.setTitle("Bookmark");
                init();
                break;
            default:
                break;
        }
    }

    private void fetchCatDataFromServer(int catId) {
        // Without an SDK instance no request is made and the no-data panel is shown.
        if (VideoContentSdk.getInstance() != null) {
            Map<String, String> hashMap = new HashMap<>(1);
            // The id is sent as a decimal string, so 42 becomes "42".
            hashMap.put("id", "" + catId);
            // The result arrives later in onComplete. vdCategoryData stays null until a successful
            // parse.
            VideoContentSdk.getInstance().getConfigManager().getData(0, "video_content", "get-cat-details-by-cat-id", hashMap, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean isSuccess, String response) {
                    if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                                // optString gives "" when "data" is absent, which leads to
                                // showNoData. Otherwise Gson parses the text as a JSON array of
                                // categories.
                                List<VDCategoryData> vdCategoryDataList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<VDCategoryData>>() {
                                }.getType());
                                if (vdCategoryDataList != null && vdCategoryDataList.size() > 0) {
                                    // Only the first category is used. Its item type is forced to
                                    // 2 before init picks the fragment.
                                    vdCategoryData = vdCategoryDataList.get(0);
                                    vdCategoryData.setItemType(2);
                                    init();
                                } else {
                                    showNoData();
                                }
                            } else {
                                showNoData();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showNoData();
                        } catch (JsonSyntaxException exp) {
                            exp.printStackTrace();
                            showNoData();
                        }
                    } else {
                        showNoData();
                    }
                }
            });
        } else {
            showNoData();
        }
    }

    /**
     * Leaves the activity open. It swaps the progress bar for the "No Data" text, and it assumes
     * both views exist whenever the panel does.
     */
    private void showNoData() {
        if (findViewById(R.id.vd_ll_no_data) != null) {
            findViewById(R.id.vd_ll_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.vd_tv_no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.vd_player_progressbar).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.vd_tv_no_data)).setText("No Data");
        }
    }

    /**
     * Shows the toast, then finishes, so the user returns to the previous screen.
     */
    private void showErrorToastAndClose() {
        SupportUtil.showToastCentre(this, "Error, Please try later...");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home acts like back. The superclass still gets the item, and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
