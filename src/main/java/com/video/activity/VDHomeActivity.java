/*
 * Shows an exam's video sections as swipeable pages, with a horizontal header of tabs and an
 * overlay for choosing the exam. The parent category id comes from the intent and the exam id from
 * preferences. With no saved exam the overlay fetches the parent's child categories; tapping one
 * saves its id and title and reloads the sections. fetchData serves both loads, and its callback
 * routes the result by comparing the requested id with parentCatId. The sections list is rebuilt
 * on each load, then sorted, and then feeds both the pager and the header, so page i and tab i are
 * the same entry. The calendar and bookmark buttons open VDSubListActivity with a type extra.
 */
package com.video.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.midanix.PageAdsAppCompactActivity;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.video.R;
import com.video.VideoContentSdk;
import com.video.adapter.OnItemClick;
import com.video.adapter.VDExamAdapter;
import com.video.adapter.VDHeaderAdapter;
import app.adapters.TabPagerAdapter;
import app.home.RefreshableFragment;
import com.video.model.VDCategoryData;
import com.video.model.VDCategoryMapping;
import com.video.util.Preferences;
import com.video.util.SupportUtil;
import com.video.util.VDThemeTYPE;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every button and as the pager's page listener, so onClick and
 * onPageSelected are the entry points for user actions.
 */
public class VDHomeActivity extends PageAdsAppCompactActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    // dialog for exam data holder
    private View vExamDataHolder;
    // dialog for loading error and data error both
    private View vExamErrorHolder;
    // for exam  cat id for showing in recyclerview
    private RecyclerView rvExamList;
    // exam all data holder if data found
    private View vSubExamDataHolder;
    // holder for loading error and data error both
    private View vSubExamErrorHolder;
    // tv for error title
    private TextView tvSubExamErrorTitle;
    // progress for loading
    private ProgressBar pbSubExamError;
    // retry button for failed to load
    private Button btSubExamErrorRetry;
    // activity members
    private Activity activity;
    // data for exam
    private List<VDCategoryData> examVdCategoryList = new ArrayList<>();
    // this is for sub exam all data
    private List<VDCategoryData> subExamVdCategoryList = new ArrayList<>();
    // header adapter for bottom tab
    private VDHeaderAdapter vdHeaderAdapter;
    // bundle data
    private int parentCatId;
    // both exam adapter and category id is for saving and doing API call
    private VDExamAdapter vdExamAdapter;
    /**
     * A value below 1 means no exam is chosen yet. The same id is sent when loading sections, and
     * it is stored under "exam_category_id".
     */
    private int examCatId;
    /**
     * Shown in the main title and written onto the ENGLISH parent category copy in
     * getParentCategory.
     */
    private String examCatTitle;
    // store the list nd grid type
    private int itemType = 2;// 1 for grid and 2 for list
    // for swipe data
    private ViewPager vdViewPager;
    /**
     * Replaced on every section load; onPageSelected reads fragments from whichever adapter is
     * current.
     */
    private TabPagerAdapter vdViewPagerAdapter;
    /**
     * Counts pager rebuilds, and times 1000 gives each rebuild's item id base: the third rebuild
     * gives page ids 3000, 3001 and so on. The ids stay distinct only while a rebuild has fewer
     * than 1000 pages.
     */
    private int pagerRefreshCount;
    // text view main title
    private TextView tvMainTitle;
    // main theme type
    private VDThemeTYPE vdThemeTYPE = VDThemeTYPE.DEFAULT;
    // for image pre url
    private String imagePreUrl;
    // for calendar dialog
    private DatePickerDialog datePickerDialog;
    private String pdfPreUrl;
    // min selectable date in epoch seconds
    private long minDate = 1554076800l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initDataFromArgs, because init looks up views right after.
        setContentView(R.layout.activity_video_home);
        activity = this;
        initDataFromArgs();
    }

    private void initDataFromArgs() {
        if (getIntent() != null) {
            // A missing "data" extra reads as 0, which the check below rejects.
            parentCatId = getIntent().getIntExtra("data", 0);
            // This overwrites the DEFAULT field value; when the SDK or its theme is absent the
            // screen runs as ENGLISH.
            if (VideoContentSdk.getInstance() != null && VideoContentSdk.getInstance().getVdTheme() != null) {
                vdThemeTYPE = VideoContentSdk.getInstance().getVdTheme().getVdThemeTYPE();
            } else {
                vdThemeTYPE = VDThemeTYPE.ENGLISH;
            }
            // On a rejected id the activity finishes before init, so no view field is ever set.
            if (parentCatId < 1) {
                SupportUtil.showToastCentre(this, "Error , Please try later");
                finish();
            } else {
                init();
            }
        }
    }

    private void init() {
        // Views go first because initData may at once show the picker or the progress state, and
        // both touch these fields.
        initViews();
        initData();
    }

    private void initData() {
        // for saving for exam id
        examCatId = Preferences.getInstance(this).getInt("exam_category_id");
        examCatTitle = Preferences.getInstance(this).getString("exam_category_title");
        if (examCatId < 1) {
            openExamDialog();
        } else {
            refreshExamSubData();
        }
    }

    private void initViews() {
        findViewById(R.id.video_iv_calendar).setOnClickListener(this);
        findViewById(R.id.video_iv_bookmark).setOnClickListener(this);
        findViewById(R.id.vd_dlg_exam_close).setOnClickListener(this);
        findViewById(R.id.video_iv_back).setOnClickListener(this);
        findViewById(R.id.video_iv_list).setOnClickListener(this);
        findViewById(R.id.video_ll_exam_holder).setOnClickListener(this);
        // In ENGLISH each page's fragment type comes from its entry rather than from itemType, so
        // the list/grid toggle would have no effect and is hidden.
        if (vdThemeTYPE == VDThemeTYPE.ENGLISH) {
            findViewById(R.id.video_iv_list).setVisibility(View.GONE);
        }
        btSubExamErrorRetry = (Button) findViewById(R.id.vd_sub_exam_bt_error);
        btSubExamErrorRetry.setOnClickListener(this);
        vExamDataHolder = findViewById(R.id.vd_dlg_exam_holder);
        vExamErrorHolder = findViewById(R.id.vd_ll_no_data);
        vSubExamDataHolder = findViewById(R.id.vd_sub_exam_ll_home_data);
        vSubExamErrorHolder = findViewById(R.id.vd_sub_exam_ll_error);
        tvSubExamErrorTitle = (TextView) findViewById(R.id.vd_sub_exam_tv_error);
        pbSubExamError = (ProgressBar) findViewById(R.id.vd_sub_exam_pb_error);
        rvExamList = (RecyclerView) findViewById(R.id.vd_rv_exam_list);
        tvMainTitle = (TextView) findViewById(R.id.vd_tv_main_title);
        vdViewPager = (ViewPager) findViewById(R.id.vd_viewpager);
    }

    @Override
    public void onClick(View view) {
        // Routes by view id; the retry button reloads sections for the current examCatId.
        if (view.getId() == R.id.video_ll_exam_holder) {
            openExamDialog();
        } else if (view.getId() == R.id.video_iv_back) {
            onBackPressed();
        } else if (view.getId() == R.id.video_iv_list) {
            handleListClick();
        } else if (view.getId() == R.id.video_iv_calendar) {
            openCalendarDialog();
        } else if (view.getId() == R.id.video_iv_bookmark) {
            openBookmark();
        } else if (view.getId() == R.id.vd_dlg_exam_close) {
            hideExamListDialog();
        } else if (view.getId() == R.id.vd_sub_exam_bt_error) {
            refreshExamSubData();
        }
    }

    // for opening exam dialog
    private void openExamDialog() {
        // Offline, only a toast appears and the picker keeps its previous visibility.
        if (SupportUtil.isConnected(this)) {
            showExamListDialog();
            showProgressForExam();
            // Passing parentCatId makes isDataParent true in the callback, so the result fills the
            // exam list.
            fetchData(parentCatId);
        } else {
            SupportUtil.showToastInternet(this);
        }
    }

    private void handleListClick() {
        if (SupportUtil.isConnected(this)) {
            // for changing the list and grid type // 1 for grid and 2 for list
            itemType = (itemType == 2) ? 1 : 2;
            refreshExamSubData();
        }
    }

    // cal dialog implementation
    private void openCalendarDialog() {
        // The dialog is built once and reused, so its max date stays at the moment it was first
        // opened.
        if (datePickerDialog == null) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            // date picker dialog
            datePickerDialog = new DatePickerDialog(this, R.style.DatePicker, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    // monthOfYear is zero-based, hence the +1: year Y, month index 0 and day 5
                    // give "Y-01-05".
                    openDateData(String.format(Locale.ENGLISH, "%d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth));
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMinDate(minDate * 1000l);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        datePickerDialog.show();
    }

    // for bookmark open
    private void openBookmark() {
        getParentCategory();
        Intent intent = new Intent(this, VDSubListActivity.class);
        intent.putExtra("type", 4);
        startActivity(intent);
    }

    // for showing data for selected date
    private void openDateData(String date) {
        // This can be null in DEFAULT when the exam list was not fetched this session, or in
        // ENGLISH when no sections are loaded.
        VDCategoryData vdCategoryData = getParentCategory();
        // Without the exam's entry (the picker not loaded this time) VDSubListActivity fetches the
        // category by the saved examCatId.
        if (vdCategoryData != null || examCatId > 0) {
            Intent intent = new Intent(this, VDSubListActivity.class);
            // Passes type 2 with the date, the category entry (possibly null) and the saved exam
            // id.
            intent.putExtra("type", 2);
            intent.putExtra("date", date);
            intent.putExtra("data", vdCategoryData);
            intent.putExtra("category_id", examCatId);
            startActivity(intent);
        } else {
            SupportUtil.showToastCentre(this, "Error, Please try  later");
        }
    }

    // getting parent category
    private VDCategoryData getParentCategory() {
        VDCategoryData vdCategoryData = null;
        // DEFAULT looks for the saved exam in the picker's list, and the first entry with a
        // matching id wins.
        if (vdThemeTYPE == VDThemeTYPE.DEFAULT) {
            if (examVdCategoryList != null && examVdCategoryList.size() > 0) {
                for (VDCategoryData categoryData : examVdCategoryList) {
                    if (categoryData.getId() == examCatId) {
                        vdCategoryData = categoryData;
                        break;
                    }
                }
            }
        } else if (vdThemeTYPE == VDThemeTYPE.ENGLISH) {
            if (subExamVdCategoryList != null && subExamVdCategoryList.size() > 0) {
                // In ENGLISH the first sorted entry stands for the exam. A copy of it carries the
                // exam title, so the entry held in the list keeps its own title.
                VDCategoryData firstCategory = subExamVdCategoryList.get(0);
                // The copy is made by writing the entry to JSON and reading it back. Both ENGLISH
                // entries have ranking 0 and Collections.sort is stable, so this first entry is
                // the Recent one that carries the mapping id.
                vdCategoryData = ConfigManager.getGson().fromJson(ConfigManager.getGson().toJson(firstCategory), VDCategoryData.class);
                vdCategoryData.setTitle(examCatTitle);
            }
        }
        return vdCategoryData;
    }

    /**
     * Handles both the exam list (id equal to parentCatId) and DEFAULT sections. The failure and
     * success branches are both chosen through isDataParent(id).
     */
    private void fetchData(final int id) {
        // Without an SDK or config manager, the matching error state is shown at once and no
        // request is made.
        if (VideoContentSdk.getInstance() == null || VideoContentSdk.getInstance().getConfigManager() == null) {
            handleApiFailure(id);
            return;
        }
        Map<String, String> requestBody = new HashMap<>(4);
        requestBody.put("max_cat_id", (id != parentCatId) ? "0" : "0");
        requestBody.put("category_id", "" + id);
        requestBody.put("count", "100");
        VideoContentSdk.getInstance().getConfigManager().getData(0, "video_content", "get-subcats-by-cat-id", requestBody, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String responseBody) {
                // An unsuccessful call or an empty body shows the error state for the side this id
                // belongs to.
                if (!success || SupportUtil.isEmptyOrNull(responseBody)) {
                    handleApiFailure(id);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // optString returns an empty string for a missing key, so a response without
                    // "data" ends in the failure path.
                    if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                        // The image prefix is stored before parsing, so it changes even if parsing
                        // later fails; the header adapter reads it in showDataForSubExam.
                        updateImageUrl(jsonObject.optString("image_path"));
                        List<VDCategoryData> vdCategoryDataList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<VDCategoryData>>() {
                        }.getType());
                        if (vdCategoryDataList != null && vdCategoryDataList.size() > 0) {
                            if (isDataParent(id)) {
                                // The list is refilled in place, so the exam adapter, which holds
                                // this same list object, shows the new items after
                                // notifyDataSetChanged.
                                examVdCategoryList.clear();
                                examVdCategoryList.addAll(vdCategoryDataList);
                                showDataForExam();
                            } else {
                                updateSubCatList(vdCategoryDataList);
                                showDataForSubExam();
                            }
                            return;
                        }
                        // A parsed but empty list falls through to the failure path.
                    }
                } catch (JSONException e) {
                    // A parse error falls through to handleApiFailure below.
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                handleApiFailure(id);
            }
        });
    }

    /**
     * The request ignores id and sends an empty body, fetching the app-wide mapping; id only
     * decides where failures are shown.
     */
    private void fetchDataForThemeEng(final int id) {
        // real api response
        if (VideoContentSdk.getInstance() == null || VideoContentSdk.getInstance().getConfigManager() == null) {
            handleApiFailure(id);
            return;
        }
        Map<String, String> requestBody = new HashMap<>();
        VideoContentSdk.getInstance().getConfigManager().getData(0, "video_content", "get-cat-mapping-for-specific-app", requestBody, new ConfigManager.OnNetworkCall() {
            @Override
            public void onComplete(boolean success, String responseBody) {
                if (!success || SupportUtil.isEmptyOrNull(responseBody)) {
                    handleApiFailure(id);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    if (!SupportUtil.isEmptyOrNull(jsonObject.optString("data"))) {
                        updateImageUrl(jsonObject.optString("image_path"));
                        List<VDCategoryMapping> vdCategoryMappingList = ConfigManager.getGson().fromJson(jsonObject.optString("data"), new TypeToken<List<VDCategoryMapping>>() {
                        }.getType());
                        if (vdCategoryMappingList != null && vdCategoryMappingList.size() > 0) {
                            // Reduces the mapping to the entries for the saved exam; an empty
                            // result counts as failure and shows "No Data".
                            List<VDCategoryData> vdCategoryDataList = createSubCatForMappedCategoryEnglish(vdCategoryMappingList);
                            if (vdCategoryDataList != null && vdCategoryDataList.size() > 0) {
                                updateSubCatList(vdCategoryDataList);
                                showDataForSubExam();
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                handleApiFailure(id);
            }
        });
    }

    /**
     * Matches on the examCatId field, not on any argument. There is no break in the loop, so when
     * several mappings match, the last one wins.
     */
    private List<VDCategoryData> createSubCatForMappedCategoryEnglish(List<VDCategoryMapping> vdCategoryMappingList) {
        List<VDCategoryData> vdCategoryDataList = new ArrayList<>();
        int mappingId = 0;
        int ranking = 0;
        String title = null;
        String image = null;
        // getting selected category original data
        for (VDCategoryMapping vdCategoryMapping : vdCategoryMappingList) {
            if (vdCategoryMapping.getCategoryId() == examCatId) {
                mappingId = vdCategoryMapping.getMappingId();
                title = vdCategoryMapping.getTitle();
                image = vdCategoryMapping.getImage();
            }
        }
        // With no matching mapping, or a mapping id below 1, an empty list is returned. Otherwise
        // it yields a Recent entry (item type 2) and the exam's own entry (item type 1), both with
        // the mapping id and ranking 0.
        if (mappingId > 0) {
            VDCategoryData vdCategoryData = new VDCategoryData();
            vdCategoryData.setRanking(ranking);
            vdCategoryData.setId(mappingId);
            vdCategoryData.setTitle("Recent");
            vdCategoryData.setImageRes(R.drawable.vd_recent);
            vdCategoryData.setItemType(2);
            vdCategoryDataList.add(vdCategoryData);
            vdCategoryData = new VDCategoryData();
            vdCategoryData.setRanking(ranking);
            vdCategoryData.setId(mappingId);
            vdCategoryData.setTitle(title);
            vdCategoryData.setImage(image);
            vdCategoryData.setItemType(1);
            vdCategoryDataList.add(vdCategoryData);
        }
        return vdCategoryDataList;
    }

    /**
     * Clears first, so entries from the previous exam never mix in. For example, DEFAULT list mode
     * with 5 fetched sections gives 6 entries: Recent followed by the 5 sections.
     */
    private void updateSubCatList(List<VDCategoryData> vdCategoryDataList) {
        subExamVdCategoryList.clear();
        if (vdThemeTYPE == VDThemeTYPE.DEFAULT && itemType == 2) {
            subExamVdCategoryList.add(getRecentCategoryData());
        }
        subExamVdCategoryList.addAll(vdCategoryDataList);
    }

    // creating recent object
    private VDCategoryData getRecentCategoryData() {
        // Ranking 0 makes the sort keep this entry ahead of any section with a positive ranking;
        // its id is the exam id.
        VDCategoryData vdCategoryData = new VDCategoryData();
        vdCategoryData.setRanking(0);
        vdCategoryData.setId(examCatId);
        vdCategoryData.setTitle("Recent");
        vdCategoryData.setImageRes(R.drawable.vd_recent);
        vdCategoryData.setItemType(2);
        return vdCategoryData;
    }

    private void sortSubExamCategory() {
        // for sorting the main tab item with ranking
        if (subExamVdCategoryList != null && subExamVdCategoryList.size() > 0) {
            Collections.sort(subExamVdCategoryList, new Comparator<VDCategoryData>() {
                @Override
                public int compare(VDCategoryData leftCat, VDCategoryData rightCat) {
                    // The sort is ascending by ranking, and because Collections.sort is stable,
                    // equal rankings keep their fetched order.
                    return Double.compare(leftCat.getRanking(), rightCat.getRanking());
                }
            });
        }
    }

    private void updateImageUrl(String imagePath) {
        imagePreUrl = imagePath;
    }

    // error handling
    private void handleApiFailure(int id) {
        // The id requested picks the picker's error view or the sections' error view.
        if (isDataParent(id)) {
            showNoDataForExam();
        } else {
            showNoDataForSubExam(false);
        }
    }

    private boolean isDataParent(int id) {
        return id == parentCatId;
    }

    private void showProgressForExam() {
    }

    private void showProgressForSubExam() {
        // The loading state reuses the error holder, showing only its progress bar and hiding the
        // retry button and title.
        changeVisibilityOfView(vSubExamErrorHolder, View.VISIBLE);
        changeVisibilityOfView(vSubExamDataHolder, View.GONE);
        changeVisibilityOfView(btSubExamErrorRetry, View.GONE);
        changeVisibilityOfView(tvSubExamErrorTitle, View.GONE);
        changeVisibilityOfView(pbSubExamError, View.VISIBLE);
    }

    // common implementation
    private void changeVisibilityOfView(View view, int visible) {
        // Null views are skipped, so this helper can run whatever the layout provides.
        if (view != null) {
            view.setVisibility(visible);
        }
    }

    private void showDataForExam() {
        // The adapter is created once with a two-column grid; later loads only notify it, since it
        // shares examVdCategoryList.
        if (vdExamAdapter == null) {
            vdExamAdapter = new VDExamAdapter(examVdCategoryList, examCatId, null, this, new OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // The overlay closes first. The tapped entry's id and title are then saved
                    // both in fields and in preferences, so the next launch skips the picker.
                    hideExamListDialog();
                    if (examVdCategoryList != null && examVdCategoryList.size() > 0) {
                        examCatId = examVdCategoryList.get(position).getId();
                        examCatTitle = examVdCategoryList.get(position).getTitle();
                        Preferences.getInstance(activity).putInt("exam_category_id", examCatId);
                        Preferences.getInstance(activity).putString("exam_category_title", examCatTitle);
                        // Keeps the adapter's highlighted exam in step with the new selection.
                        vdExamAdapter.setSelectedId(examCatId);
                        refreshExamSubData();
                    }
                }
            });
            rvExamList.setLayoutManager(new GridLayoutManager(this, 2));
            rvExamList.setAdapter(vdExamAdapter);
        } else {
            vdExamAdapter.notifyDataSetChanged();
        }
        rvExamList.setVisibility(View.VISIBLE);
        vExamErrorHolder.setVisibility(View.GONE);
    }

    private void refreshExamSubData() {
        // An empty title leaves the previous heading in place.
        if (!TextUtils.isEmpty(examCatTitle) && tvMainTitle != null) {
            tvMainTitle.setText(examCatTitle);
        }
        if (SupportUtil.isConnected(this)) {
            showProgressForSubExam();
            fetchDataThemeWise(examCatId);
        } else {
            SupportUtil.showToastInternet(this);
            // Offline, the error view shows "No Internet" with the retry button.
            showNoDataForSubExam(true);
        }
    }

    private void fetchDataThemeWise(int id) {
        if (vdThemeTYPE == VDThemeTYPE.DEFAULT) {
            fetchData(id);
        } else if (vdThemeTYPE == VDThemeTYPE.ENGLISH) {
            fetchDataForThemeEng(id);
        }
    }

    private void showDataForSubExam() {
        // Sorting must come before the pager and header are built, or header positions would not
        // line up with page positions.
        sortSubExamCategory();
        setupViewPagerForSubExamData();
        if (vdHeaderAdapter == null) {
            // Created once and bound to subExamVdCategoryList, so later loads only refresh the
            // image prefix and notify it.
            vdHeaderAdapter = new VDHeaderAdapter(subExamVdCategoryList, examCatId, null, this, new OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    // onPageSelected is also called directly, so tapping the tab of the page
                    // already shown still refreshes it; the pager itself reports a change only
                    // when the page differs.
                    vdViewPager.setCurrentItem(position);
                    onPageSelected(position);
                }
            });
            vdHeaderAdapter.setPreImageUrl(imagePreUrl);
            //  bottom head tab as recyclerview
            RecyclerView rvHeader = (RecyclerView) findViewById(R.id.vd_rv_header);
            rvHeader.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            rvHeader.setAdapter(vdHeaderAdapter);
        } else {
            vdHeaderAdapter.setPreImageUrl(imagePreUrl);
            vdHeaderAdapter.notifyDataSetChanged();
        }
        vSubExamErrorHolder.setVisibility(View.GONE);
        vSubExamDataHolder.setVisibility(View.VISIBLE);
    }

    private void setupViewPagerForSubExamData() {
        // A new pager adapter is built on every refresh, so its pages always match the current
        // list size and item type.
        // Each refresh gets its own item ids, so the pager adds the new pages instead of
        // re-attaching the fragments of the previous exam or list/grid type under the same tags.
        final long pageIdBase = ++pagerRefreshCount * 1000L;
        // A new adapter is sized to the current list on every load.
        vdViewPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), subExamVdCategoryList.size()) {
            @Override
            public long getItemId(int position) {
                return pageIdBase + position;
            }
        };
        // Removing before adding keeps exactly one registration of this listener across repeated
        // loads.
        vdViewPager.removeOnPageChangeListener(this);
        vdViewPager.addOnPageChangeListener(this);
        boolean isAdded = true;
        for (VDCategoryData vdCategoryData : subExamVdCategoryList) {
            // In DEFAULT every page uses itemType; in ENGLISH each page uses its entry's own item
            // type.
            Fragment fragment = SupportUtil.getFragmentForType(vdThemeTYPE == VDThemeTYPE.DEFAULT ? itemType : vdCategoryData.getItemType());
            Bundle bundle = new Bundle();
            // Each fragment receives its entry under "data".
            bundle.putSerializable("data", vdCategoryData);
            // only the first fragment is flagged
            if (isAdded) {
                bundle.putBoolean("type", true);
                isAdded = false;
            }
            fragment.setArguments(bundle);
            vdViewPagerAdapter.addFrag(fragment, vdCategoryData.getTitle());
        }
        vdViewPager.setAdapter(vdViewPagerAdapter);
        // Keeps up to three pages on each side of the current one alive.
        vdViewPager.setOffscreenPageLimit(3);
    }

    /**
     * Network and data errors share one view; only the title text differs, and retry calls
     * refreshExamSubData.
     */
    private void showNoDataForSubExam(boolean isNetworkError) {
        vSubExamErrorHolder.setVisibility(View.VISIBLE);
        vSubExamDataHolder.setVisibility(View.GONE);
        btSubExamErrorRetry.setVisibility(View.VISIBLE);
        tvSubExamErrorTitle.setVisibility(View.VISIBLE);
        pbSubExamError.setVisibility(View.GONE);
        tvSubExamErrorTitle.setText(isNetworkError ? "No Internet" : "No Data");
    }

    /**
     * The picker's error state hides the list and shows the no-data holder.
     */
    private void showNoDataForExam() {
        rvExamList.setVisibility(View.GONE);
        vExamErrorHolder.setVisibility(View.VISIBLE);
    }

    private void hideExamListDialog() {
        // Only the outer holder is hidden, so the list and error states inside remain as they were
        // when the picker reopens.
        vExamDataHolder.setVisibility(View.GONE);
    }

    private void showExamListDialog() {
        // While the fetch is pending, the no-data holder is shown and the list is hidden;
        // showDataForExam swaps them on success.
        rvExamList.setVisibility(View.GONE);
        vExamDataHolder.setVisibility(View.VISIBLE);
        vExamErrorHolder.setVisibility(View.VISIBLE);
    }

    // for viewpager change
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Takes the fragment from the current adapter. Only pages that implement
        // RefreshableFragment are told to refresh when they are selected.
        Fragment fragment = vdViewPagerAdapter.getItem(position);
        if (fragment != null && fragment instanceof RefreshableFragment) {
            ((RefreshableFragment) fragment).onRefreshFragment();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
