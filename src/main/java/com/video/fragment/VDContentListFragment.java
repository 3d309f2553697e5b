/*
 * Lists the videos of one category, the user's bookmarks, or one date's videos, grouped under date
 * and "Live Soon" headers with ad rows mixed in. The arguments choose the category, date and
 * bookmark mode. init binds views, fills the shared request map, picks the API function and marks
 * the fragment loaded. The first fetch comes from onRefreshFragment, or from onStart when init
 * already ran in onCreateView, and each later onStart fetches again from scratch. A reply is
 * parsed with Gson, reordered and decorated by computeData, and bound to a new
 * VDContentListAdapter; clicks open released videos and announce the release time of the others.
 */
package com.video.fragment;

import com.midanix.BaseAdModelClass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import app.home.RefreshableFragment;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.activity.VDContentActivity;
import com.video.adapter.OnItemClick;
import com.video.adapter.VDContentListAdapter;
import com.video.model.VDCategoryData;
import com.video.model.VDContentData;
import com.video.util.SupportUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDContentListFragment extends RefreshableFragment {

    private View view;
    private Activity activity;
    private VDCategoryData vdCategoryData;
    private Boolean isBookmarked = false;
    private boolean isLoaded = false;
    private View vNoData, pbLoading;
    private TextView tvNoData;
    /**
     * The image and PDF path prefixes come from the last reply and are passed on when a video is
     * opened.
     */
    private String apiFunction, date, imagePreUrl, prePdfUrl;


    /**
     * Request parameters, filled by initApiData and reused for every fetch. onStart only rewrites
     * max_release_date.
     */
    Map<String, String> map = new HashMap<>(4);
    List<VDContentData> list = new ArrayList<>();

    /**
     * When empty, the next reply replaces the list; when non-empty, the reply is appended. It is
     * set only once the list passes 100 rows, and onStart clears it.
     */
    private String maxContentId = "";
    private boolean isLiveSoonAdded = false;
    /**
     * Per-pass state for computeData: which date headers, and whether the Live Soon header, were
     * already added. Both are reset at the start of each pass.
     */
    private List<String> isPostedList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        view = inflater.inflate(R.layout.vd_frag_list_no_data, container, false);

        activity = getActivity();

        getDataFromIntent();

        return view;
    }

    private void getDataFromIntent() {
        if (getArguments() != null) {
            boolean isShowPager = getArguments().getBoolean("type", false);

            vdCategoryData = (VDCategoryData) getArguments().getSerializable("data");

            date = getArguments().getString("date");

            isBookmarked = getArguments().getBoolean("ic_bookmark", false);

            // When true, init runs here and sets isLoaded, so the first fetch comes from onStart
            // rather than onRefreshFragment.
            if (isShowPager) {
                init();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Once loaded, clearing maxContentId makes this fetch replace the list instead of
        // appending to it.
        if (isLoaded && map != null) {
            maxContentId = "";

            map.put("max_release_date", "");

            fetchData();
        }
    }

    @Override
    public void onRefreshFragment() {

        // Without the "type" argument this is the only path into init. It fetches itself because
        // init does not.
        if (!isLoaded) {
            init();
            isLoaded = true;
            fetchData();
        }

    }

    private void init() {
        if (view != null) {
            initViews();
            initApiData();
            isLoaded = true;
        }
    }

    /**
     * Bookmark mode sends neither count nor date, category mode asks for up to 100 items, and a
     * non-empty date argument selects the per-date call. user_id is added only when the SDK
     * exists.
     */
    private void initApiData() {

        map.put("max_release_date", "" + maxContentId);
        if (VideoContentSdk.getInstance() != null) {
            map.put("user_id", VideoContentSdk.getInstance().getUserId());
        }
        map.put("category_id", "" + vdCategoryData.getId());

        if (isBookmarked) {
            apiFunction = "get-my-bookmark-content";
        } else {
            if (SupportUtil.isEmptyOrNull(date)) {
                apiFunction = "get-contents-by-cat-id";
                map.put("count", "100");
            } else {
                map.put("date", date);
                apiFunction = "get-content-by-cat-date";
            }
        }
    }

    private void initViews() {
        vNoData = view.findViewById(R.id.vd_ll_no_data);
        tvNoData = view.findViewById(R.id.vd_tv_no_data);
        pbLoading = view.findViewById(R.id.vd_player_progressbar);
        view.findViewById(R.id.vd_tv_cat_title).setVisibility(View.GONE);
    }

    private void showData() {

        // Strips padding from every row's small description before the adapter reads it. Each call
        // repeats this over rows already processed.
        sortSubExamCategory();

        vNoData.setVisibility(View.GONE);

        // A new adapter is built on every load over the same list, so click positions include
        // header and ad rows.
        VDContentListAdapter adapter = new VDContentListAdapter(list, vdCategoryData, null, activity, new OnItemClick() {
            @Override
            public void onItemClick(int position) {
                handleContentClick(position);
            }
        });

        adapter.setPreImageUrl(imagePreUrl);

        RecyclerView rcList = view.findViewById(R.id.vd_rv_list);
        rcList.setLayoutManager(new LinearLayoutManager(activity));
        rcList.setAdapter(adapter);
    }

    private void showNoData() {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("No Data");
    }

    private void fetchData() {
        if (VideoContentSdk.getInstance() == null || VideoContentSdk.getInstance().getConfigManager() == null) {
            showNoData();
            return;
        }

        VideoContentSdk.getInstance().getConfigManager().getData(0, "video_content", apiFunction, map, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean isSuccess, String response) {

                if (isSuccess && !SupportUtil.isEmptyOrNull(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                            imagePreUrl = jsonObject.optString("image_path");
                            prePdfUrl = jsonObject.optString("pdf_path");

                            List<VDContentData> contentListData = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<VDContentData>>() {
                            }.getType());

                            if (contentListData != null && contentListData.size() > 0) {

                                if (SupportUtil.isEmptyOrNull(maxContentId))
                                    list.clear();

                                list.addAll(computeData(contentListData));

                                showData();

                                // The count includes headers and ads. For example, 100 items over
                                // three past days give 100 + 3 headers + 2 ads = 105 rows, so the
                                // last item's release date is kept.
                                if (list.size() > 100) {
                                    maxContentId = contentListData.get(contentListData.size() - 1).getReleaseDate();
                                }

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

    private List<VDContentData> computeData(List<VDContentData> responseData) {
        // Sorts ascending by ranking. Collections.sort is stable, so equal rankings keep their
        // reply order.
        Collections.sort(responseData, new Comparator<VDContentData>() {
            @Override
            public int compare(VDContentData item1, VDContentData item2) {
                return Double.compare(item1.getRanking().intValue(), item2.getRanking().intValue());
            }
        });

        List<VDContentData> contentListData = new ArrayList<>();

        isPostedList.clear();

        isLiveSoonAdded = false;

        long currentTime = System.currentTimeMillis();

        // Items of the same day, and all unreleased items, are kept together in ranking order.
        Map<String, List<VDContentData>> groups = new LinkedHashMap<>();
        for (VDContentData item : responseData) {
            long itemTime = currentTimeMillis(item.getReleaseDate());
            // Released items are keyed on their "MMM dd" day, and unreleased ones share the empty
            // key. LinkedHashMap keeps keys in first-seen order, so rankings 1 (Mar 03), 2
            // (unreleased) and 3 (Mar 03) come out as 1, 3, 2.
            String key = itemTime < currentTime ? getPostedString(itemTime) : "";
            List<VDContentData> group = groups.get(key);
            if (group == null) {
                group = new ArrayList<>();
                groups.put(key, group);
            }
            group.add(item);
        }
        List<VDContentData> orderedData = new ArrayList<>();
        for (List<VDContentData> group : groups.values()) {
            orderedData.addAll(group);
        }

        // i counts content items, not output rows, so ads land after the 2nd and 10th items
        // whatever headers come before them.
        for (int i = 0; i < orderedData.size(); i++) {

            VDContentData content = orderedData.get(i);

            long contentTime = currentTimeMillis(content.getReleaseDate());

            if (contentTime < currentTime) {
                String dateString = getPostedString(contentTime);

                // Groups are contiguous, so each date header is added once, directly above its
                // day's items.
                if (!isPostedList.contains(dateString)) {

                    // section header row
                    VDContentData data = new VDContentData();
                    data.setTitle(dateString);
                    data.setModelId(-102);
                    contentListData.add(data);

                    isPostedList.add(dateString);
                }

                content.setVideoReleased(true);
                content.setShownTimeString(getPostedTimeString(contentTime));
                contentListData.add(content);
            } else {
                // All unreleased items form one group, so a single Live Soon header comes before
                // them.
                if (!isLiveSoonAdded) {
                    VDContentData data = new VDContentData();
                    data.setTitle("Live Soon");
                    data.setModelId(-102);
                    contentListData.add(data);

                    isLiveSoonAdded = true;
                }

                content.setVideoReleased(false);
                // The countdown is measured from the same currentTime used for grouping.
                content.setShownTimeString(getLiveSoonTimeString(contentTime - currentTime));
                contentListData.add(content);
            }


            // native ad placeholder row
            if (isNativeAd(i)) {
                VDContentData data = new VDContentData();
                data.setModelId(BaseAdModelClass.MODEL_ID_AD);
                contentListData.add(data);
            }
        }
        return contentListData;
    }

    private String getPostedString(long timeInMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd");
        Date date = new Date(timeInMills);
        return sdf.format(date);
    }

    private String getPostedTimeString(long timeInMills) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a");
        Date date = new Date(timeInMills);
        return sdf.format(date);
    }

    /**
     * Turns a remaining duration into HH:MM:SS, with hours not wrapped at 24. For example,
     * 3,725,000 ms is 3725 s: seconds 5, minutes 62, hours 1, then minutes (3725 - 3600) / 60 = 2,
     * giving "01:02:05".
     */
    private String getLiveSoonTimeString(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = ((millis / 1000) / 60);
        long hours = (minutes) / 60;
        minutes = hours > 0 ? ((millis / 1000) - (hours * 60 * 60)) / 60 : minutes;

        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Parses in the device's default time zone. An unparseable string leaves 0, which is before
     * now, so such an item counts as released and is filed under the epoch's day.
     */
    public static long currentTimeMillis(String date) {
        long timeInMills = 0;
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            timeInMills = dtf.parse(date).getTime();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeInMills;
    }

    private void handleContentClick(final int position) {
        // The release date is checked again at click time, so an item shown as Live Soon opens
        // once its time has passed, without a reload.
        if (isVideoContentLive(list.get(position).getReleaseDate())) {
            Intent contentActivityIntent = new Intent(activity, VDContentActivity.class);
            contentActivityIntent.putExtra("data", list.get(position));
            // The extra named category_id carries the whole category object, not just its id.
            contentActivityIntent.putExtra("category_id", vdCategoryData);
            contentActivityIntent.putExtra("image", imagePreUrl);
            contentActivityIntent.putExtra("pdf", prePdfUrl);
            activity.startActivity(contentActivityIntent);
        } else {
            // Reformats the stored release time as "dd MMM hh:mm a" for the snackbar message.
            showErrorMessageSnackbar(SupportUtil.dateToString(SupportUtil.stringToDate(list.get(position).getReleaseDate(), "yyyy-MM-dd HH:mm:ss"), "dd MMM hh:mm a"));
        }
    }

    private void showErrorMessageSnackbar(String releaseDate) {
        Snackbar.make(view, "This feed will be available at " + releaseDate, Snackbar.LENGTH_LONG).show();
    }

    private boolean isVideoContentLive(String contentLiveDate) {
        Date releaseDate = SupportUtil.stringToDate(contentLiveDate, "yyyy-MM-dd HH:mm:ss");
        // Returns true only strictly after the release instant.
        return new Date().after(releaseDate);
    }

    private void sortSubExamCategory() {

        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSmallDescription(SupportUtil.removePadding(list.get(i).getSmallDescription()));
        }
    }

    /**
     * Ads follow item indices 1 and 9 only, so a reply with fewer than two items gets none.
     */
    private boolean isNativeAd(int position) {
        return (position == 1 || position == 9);
    }
}
