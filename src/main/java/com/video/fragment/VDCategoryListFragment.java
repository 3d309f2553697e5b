/*
 * Shows the sub-categories of one category as a list with ad placeholder rows mixed in. The
 * category comes from the fragment arguments. Loading starts from onCreateView when the "type"
 * argument is true, or otherwise on the first onRefreshFragment call. A load binds the views and
 * asks the SDK's ConfigManager for up to 100 sub-categories. The reply is parsed with Gson into
 * the shared list and bound to a VDHeaderAdapter over that same list, while a missing SDK, failed
 * call, or empty or unparseable reply ends in the "No Data" state.
 */
package com.video.fragment;

import com.midanix.BaseAdModelClass;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import app.home.RefreshableFragment;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.activity.VDSubListActivity;
import com.video.adapter.OnItemClick;
import com.video.adapter.VDHeaderAdapter;
import com.video.model.VDCategoryData;
import com.video.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDCategoryListFragment extends RefreshableFragment {
    private View view;
    private Activity activity;
    private boolean isLoaded = false;
    private VDCategoryData vdCategoryData;
    /**
     * Rows handed to the adapter: real sub-categories plus ad placeholders. Click positions index
     * straight into this list because the adapter was built on it.
     */
    List<VDCategoryData> list = new ArrayList<>();
    /**
     * Sent as max_cat_id. It starts at 0 and, after each successful load, holds the id of the last
     * row.
     */
    private int maxContentId = 0;
    private View vNoData, pbLoading;
    private TextView tvNoData, tvCatTitle;
    private String imagePreUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.vd_frag_list_no_data, container, false);

        activity = getActivity();

        getDataFromIntent();

        return view;
    }

    /**
     * Views are bound only in init, so when "type" is false nothing loads until onRefreshFragment
     * runs.
     */
    private void getDataFromIntent() {
        if (getArguments() != null) {
            boolean isShowPager = getArguments().getBoolean("type", false);

            vdCategoryData = (VDCategoryData) getArguments().getSerializable("data");

            if (isShowPager) {
                init();
            }
        }
    }

    @Override
    public void onRefreshFragment() {

        // isLoaded stops repeated refresh calls from fetching and rebuilding the list again.
        if (!isLoaded) {
            init();
            isLoaded = true;
        }

    }

    private void init() {
        if (view != null) {
            initViews();
            fetchData();
        }
    }

    private void initViews() {
        vNoData = view.findViewById(R.id.vd_ll_no_data);
        tvNoData = view.findViewById(R.id.vd_tv_no_data);
        pbLoading = view.findViewById(R.id.vd_player_progressbar);
        tvCatTitle = view.findViewById(R.id.vd_tv_cat_title);
        tvCatTitle.setText(vdCategoryData.getTitle());
    }

    private void showData() {

        sortSubExamCategory();

        vNoData.setVisibility(View.GONE);

        VDHeaderAdapter adapter = new VDHeaderAdapter(list, 0, null, activity, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                handleListClick(position);
            }
        }, R.layout.vd_adapter_image_text);

        adapter.setPreImageUrl(imagePreUrl);
        adapter.setDefImage(vdCategoryData.getImage());

        // A missing or malformed colour string makes Color.parseColor throw. The catch leaves the
        // adapter's selected colour unchanged, so the list is still shown.
        try {
            adapter.setSelectedColor(Color.parseColor(vdCategoryData.getBgColor()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        adapter.setPreImageUrl(imagePreUrl);

        RecyclerView rvCategory = view.findViewById(R.id.vd_rv_list);
        rvCategory.setLayoutManager(new LinearLayoutManager(activity));
        rvCategory.setAdapter(adapter);

    }

    private void handleListClick(int position) {
        Intent subExamListIntent = new Intent(activity, VDSubListActivity.class);
        // position counts ad rows as well. Type 1 is passed to VDSubListActivity together with the
        // chosen row.
        subExamListIntent.putExtra("data", list.get(position));
        subExamListIntent.putExtra("type", 1);
        activity.startActivity(subExamListIntent);
    }

    /**
     * Every failure path in fetchData ends here: the progress bar is hidden and the message is
     * shown.
     */
    private void showNoData() {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("No Data");
    }

    private void fetchData() {
        // Without the SDK or its ConfigManager no request can be made, so the empty state is shown
        // at once.
        if (VideoContentSdk.getInstance() == null || VideoContentSdk.getInstance().getConfigManager() == null) {
            showNoData();
            return;
        }
        Map<String, String> map = new HashMap<>(4);
        map.put("max_cat_id", "" + maxContentId);
        map.put("category_id", "" + vdCategoryData.getId());
        map.put("count", "100");

        VideoContentSdk.getInstance().getConfigManager().getData(0, "video_content", "get-subcats-by-cat-id", map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String response) {

                if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                            imagePreUrl = jsonObject.optString("image_path");

                            // Gson maps the "data" string to VDCategoryData objects. A malformed
                            // array throws JsonSyntaxException, which is caught below.
                            List<VDCategoryData> data = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<VDCategoryData>>() {
                            }.getType());

                            if (data != null && data.size() > 0) {
                                addDataWithAds(data);

                                // Each ad row copies the id of the item before it, so the last
                                // row's id is always the last real item's id. For two items the
                                // list is item0, item1, ad(id of item1), and maxContentId becomes
                                // item1's id.
                                maxContentId = list.get(list.size() - 1).getId();

                                showData();

                            } else {
                                showNoData();
                            }

                        } else {
                            showNoData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoData();
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        showNoData();
                    }
                } else {
                    showNoData();
                }
            }
        });
    }

    private void addDataWithAds(List<VDCategoryData> data) {
        // Each call replaces the whole list, so the rows reflect only the latest response.
        list.clear();
        for (int i = 0; i < data.size(); i++) {

            list.add(data.get(i));

            // native ad placeholder row
            if (isNativeAd(i)) {
                VDCategoryData nativeAdData = new VDCategoryData();
                nativeAdData.setModelId(BaseAdModelClass.MODEL_ID_AD);
                nativeAdData.setId(data.get(i).getId());
                list.add(nativeAdData);
            }

        }
    }

    /**
     * Ad rows follow data indices 1 and 9 only. Twelve items give 14 rows (item0, item1, ad, item2
     * to item9, ad, item10, item11), and fewer than two items give no ads.
     */
    private boolean isNativeAd(int position) {
        return (position == 1 || position == 9);
    }


    private void sortSubExamCategory() {
    }

}
