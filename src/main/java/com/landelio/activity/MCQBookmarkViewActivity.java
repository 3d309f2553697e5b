/*
 * Displays a list of multiple-choice questions, handed in through the launching Intent, one at a
 * time, with previous and next buttons that move a shared position index. Each move goes through
 * refreshUi, which updates the header, reinitialises the ad slot, copies the current question's
 * texts into fields and renders them into WebViews with the correct option highlighted. The
 * direction text has a collapsed TextView form and a full WebView form, switched by a shared flag.
 * The bookmark icon reflects a database lookup and is toggled through a second database task, and
 * both tasks report back through callbacks.
 */
package com.landelio.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.midanix.AdsAppCompactActivity;
import com.midanix.AdsSDK;
import com.landelio.MCQSdk;
import com.landelio.R;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.util.MCQUtil;
import com.landelio.util.database.MCQDbHelper;

import java.util.ArrayList;

public class MCQBookmarkViewActivity extends AdsAppCompactActivity {
    private NestedScrollView scrollView;
    private Context context;
    /**
     * These, along with the ans fields and solution, hold texts copied from currentQue by
     * setDataEng, so they describe the previous question until that runs again.
     */
    private String que, direction;
    /**
     * Parallel arrays of five entries, filled in initView, where index 0 to 4 stands for option A
     * to E.
     */
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    private WebView[] webViews;
    private String ansOne, ansTwo, ansThree, ansFour, ansFive, solution;
    private MCQBaseMockTestBean currentQue;
    private ArrayList<MCQBaseMockTestBean> questionList;
    /**
     * Zero-based index into questionList; the navigation buttons keep it between 0 and size - 1.
     */
    private int currentPos;
    RelativeLayout rlNativeAd;
    private boolean isDayMode;
    private String textColor, bgColor;

    /**
     * True while the direction is collapsed, so the next tap on llDir expands it.
     */
    private boolean directionViewMore;
    private TextView tvDirSwitch;
    private WebView wvQue, wvSol, wvDir;
    private TextView tvDir;
    private LinearLayout llDir;
    /**
     * Used as the CSS font-size value by the four-argument setDataWebView.
     */
    private String fontSizeQue = "large";
    private View llExplanation;

    private TextView tvTotalQue, tvSectionName, tvQuestionTitle, tvQuestionStatus, tvTimeTaken;
    private ImageView ivClose, ivBookmark;

    /**
     * The order matters: the layout must be set before any findViewById, context must be set
     * before initDataFromArgs resolves colours with it, and initUi must find the views before
     * refreshUi fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bookmark_view);
        this.context = this;
        initDataFromArgs();
        initUi();
        refreshUi(currentPos);
        setupToolBar();
    }

    private void initUi() {

        scrollView = findViewById(R.id.ll_mcq);

        tvTotalQue = findViewById(R.id.tv_total_que);
        tvSectionName = findViewById(R.id.tv_section_name);
        tvSectionName.setVisibility(View.GONE);
        tvQuestionTitle = findViewById(R.id.tv_question_title);
        tvQuestionStatus = findViewById(R.id.tv_question_status);tvQuestionStatus.setVisibility(View.GONE);
        tvTimeTaken = findViewById(R.id.tv_time_taken);
        ivClose = findViewById(R.id.iv_close);
        ivBookmark = findViewById(R.id.iv_bookmark);ivBookmark.setVisibility(View.VISIBLE);

        ivClose.setOnClickListener(v -> {
            onBackPressed();
        });

        ivBookmark.setOnClickListener(v->{
            updateQuestionBookmarkStatus();
        });


        // Previous stops at index 0 and next stops at the last index; at either end only a toast
        // appears and the position is unchanged. For example, with 3 questions at index 2, next
        // shows "Last question".
        findViewById(R.id.ll_pre).setOnClickListener(v -> {
            if (currentPos != 0) {
                currentPos -= 1;
                refreshUi(currentPos);
            } else {
                Toast.makeText(MCQBookmarkViewActivity.this, "No previous question", Toast.LENGTH_SHORT).show();
            }

        });
        findViewById(R.id.ll_next).setOnClickListener(v -> {
            if (currentPos != questionList.size() - 1) {
                currentPos += 1;
                refreshUi(currentPos);
            } else {
                Toast.makeText(MCQBookmarkViewActivity.this, "Last question", Toast.LENGTH_SHORT).show();
            }
        });
        // Exceptions from view setup or ad setup are printed and swallowed, so the screen still
        // opens.
        try {
            initView();
            MCQUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupToolBar() {
        updateTitle(currentPos);
    }

    /**
     * The header shows the position as "(n/total)", the category name or a blank, and the
     * question's date string in the time field.
     */
    private void updateTitle(int currentPos) {
        tvTotalQue.setText(getQueNumber(currentPos));
        tvQuestionTitle.setText(getQueTitle(currentPos));
        tvTimeTaken.setText(questionList.get(currentPos).getDate());

    }

    private String getQueTitle(int currentPos) {
        return !MCQUtil.isEmptyOrNull(questionList.get(currentPos).getCatName()) ? questionList.get(currentPos).getCatName() : "";
    }

    private String getQueNumber(int currentPos) {
        // Converts the zero-based index to one-based, so index 0 of 12 gives "(1/12)".
        return "(" + (currentPos + 1) + "/" + questionList.size() + ")";
    }

    /**
     * Expects a serializable list under "data" and an index under "position" (default 0); an index
     * outside the list makes get throw.
     */
    private void initDataFromArgs() {
        questionList = (ArrayList<MCQBaseMockTestBean>) getIntent().getSerializableExtra("data");
        currentPos = getIntent().getIntExtra("position", 0);
        currentQue = questionList.get(currentPos);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        isDayMode = MCQUtil.isDayMode();
        // Colours are kept as strings because they are inserted into HTML style rules.
        textColor = MCQUtil.getColor(context, R.color.themeTextColor);
        bgColor = MCQUtil.getColor(context, R.color.themeWindowBackground);
    }

    /**
     * The ad slot is reinitialised on every move. Errors while binding the question are only
     * printed, so navigation keeps working. The scroll view then returns to the top, so each
     * question starts at its beginning.
     */
    private void refreshUi(int currentPos) {
        updateTitle(this.currentPos);
        MCQUtil.initAds((RelativeLayout) findViewById(R.id.ll_ad), this, 0);
        try {
            currentQue = questionList.get(currentPos);
            setDataInView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
    }

    private void initView() {

        directionViewMore = true;
        tvDir = findViewById(R.id.tv_direction);
        llDir = findViewById(R.id.ll_direction);
        tvDirSwitch = findViewById(R.id.tv_direction_view_full);
        wvDir = findViewById(R.id.wv_direction);
        wvDir.setBackgroundColor(Color.TRANSPARENT);
        // When the finger lifts anywhere on the full direction WebView, the direction collapses
        // back to the short text. Returning false still lets the WebView handle the touch itself,
        // so scrolling and zooming keep working.
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (view.getId() == R.id.wv_direction)
                            hideFullDesc();
                }
                return false;
            }
        });
        // A tap on the direction container expands or collapses it, depending on
        // directionViewMore.
        llDir.setOnClickListener(v -> {
            if (directionViewMore) {
                showFullDesc();
            } else {
                hideFullDesc();
            }
        });
        wvQue = findViewById(R.id.wv_que);
        wvQue.setBackgroundColor(Color.TRANSPARENT);
        llExplanation = findViewById(R.id.ll_explanation);
        wvSol = findViewById(R.id.wv_solution);
        wvSol.setBackgroundColor(Color.TRANSPARENT);
        webViews = new WebView[5];
        webViews[0] = findViewById(R.id.wv_ans_one);
        webViews[1] = findViewById(R.id.wv_ans_two);
        webViews[2] = findViewById(R.id.wv_ans_three);
        webViews[3] = findViewById(R.id.wv_ans_four);
        webViews[4] = findViewById(R.id.wv_ans_five);

        textViews = new TextView[5];
        textViews[0] = findViewById(R.id.tv_option_a);
        textViews[1] = findViewById(R.id.tv_option_b);
        textViews[2] = findViewById(R.id.tv_option_c);
        textViews[3] = findViewById(R.id.tv_option_d);
        textViews[4] = findViewById(R.id.tv_option_e);

        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = findViewById(R.id.ll_option_a);
        linearLayouts[1] = findViewById(R.id.ll_option_b);
        linearLayouts[2] = findViewById(R.id.ll_option_c);
        linearLayouts[3] = findViewById(R.id.ll_option_d);
        linearLayouts[4] = findViewById(R.id.ll_option_e);

        rlNativeAd = findViewById(R.id.rl_native_ad_1);

        colorGreen = MCQUtil.getColor(R.color.green_mcq_paid, context);
        colorRed = MCQUtil.getColor(R.color.wrong_red, context);
    }

    int colorGreen, colorRed;

    /**
     * The order matters. The direction is collapsed for the new question, then the texts are
     * copied into fields before they are rendered, and every option is drawn as "Visited" before
     * setCorrectAns overrides the right one. The bookmark lookup runs last.
     */
    private void setDataInView() {
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
        checkBookmarkStatus();
    }

    private void loadNativeAds() {
        // The ads SDK may not have an instance yet, so the native ad request is skipped in that
        // case.
        if (AdsSDK.getInstance() != null) {
            AdsSDK.getInstance().getAdsNative();
        }
    }

    private void setCorrectAns() {
        // Maps the answer letter to a one-based position and then to an array index, so "C" gives
        // 3 and index 2 turns green. An unrecognised letter gives 0 and then -1, which the range
        // check skips, so no option is marked.
        int correctPos = getCorrectAnsPosition(currentQue.getOptionAns());
        if (webViews.length > correctPos - 1 && correctPos - 1 >= 0)
            changeLayoutColor(correctPos - 1, "Correct");
    }

    private int getCorrectAnsPosition(String ansCor) {
        int ansPos = 0;
        // Comparison is case-insensitive, so "b" and "B" both give 2; any other value leaves 0.
        switch (ansCor.toLowerCase()) {
            case "a":
                ansPos = 1;
                break;
            case "b":
                ansPos = 2;
                break;
            case "c":
                ansPos = 3;
                break;
            case "d":
                ansPos = 4;
                break;
            case "e":
                ansPos = 5;
                break;
        }

        return ansPos;
    }

    private void setLangBasedData() {
        setDataEng();
    }


    private void setQuestionData() {
        // The direction appears only when it is non-empty. The collapsed TextView shows the
        // padding-stripped HTML as styled text, while the WebView gets the raw HTML. In day mode
        // the full direction gets its own background colour; in night mode it uses the window
        // background.
        if (!MCQUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            tvDir.setText(MCQUtil.fromHtml(MCQSdk.getInstance().getDBObject(this).removePadding(direction)));
            if (MCQUtil.isDayMode()) {
                String bgcolor = MCQUtil.getColor(this, R.color.mcq_test_direction_background_color);
                setDataWebView(wvDir, direction, textColor, bgcolor);
            } else {
                setDataWebView(wvDir, direction, textColor, bgColor);
            }
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }
        // Question and solution text is black in day mode and white at night.
        String webTextColor;
        if (MCQUtil.isDayMode()) {
            webTextColor = "#000";
        } else {
            webTextColor = "#fff";
        }

        setDataWebView(wvQue, que, webTextColor, bgColor);

        // The explanation block is hidden when the solution text is empty.
        if (!TextUtils.isEmpty(solution)) {
            llExplanation.setVisibility(View.VISIBLE);
            setDataWebView(wvSol, solution, webTextColor, bgColor);
        } else {
            llExplanation.setVisibility(View.GONE);
        }

        updateAnswer(0, ansOne);
        updateAnswer(1, ansTwo);
        updateAnswer(2, ansThree);
        updateAnswer(3, ansFour);
        // The first four options are always rendered. The fifth row and its parts are shown only
        // when a fifth option has text, and are hidden otherwise, so four-option questions show
        // four rows.
        if (!MCQUtil.isEmptyOrNull(ansFive)) {
            linearLayouts[4].setVisibility(View.VISIBLE);
            webViews[4].setVisibility(View.VISIBLE);
            textViews[4].setVisibility(View.VISIBLE);

            updateAnswer(4, ansFive);
        } else {
            linearLayouts[4].setVisibility(View.GONE);
            webViews[4].setVisibility(View.GONE);
            textViews[4].setVisibility(View.GONE);
        }

    }

    /**
     * Each rendered option is first reset to the neutral "Visited" look, which clears the green
     * left over from the previous question.
     */
    private void updateAnswer(int i, String answer) {
        setDataWebView(webViews[i], answer);
        changeLayoutColor(i, "Visited");
    }

    /**
     * ansType is compared ignoring case. Any other value leaves the backgrounds as they are, but
     * the WebView background is still cleared.
     */
    private void changeLayoutColor(final int position, String ansType) {
        if (ansType.equalsIgnoreCase("Correct")) {
            linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_correct);
            textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_mcq_green);
            textViews[position].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (ansType.equalsIgnoreCase("Incorrect")) {
            linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_wrong);
            textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_mcq_red);
            textViews[position].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (ansType.equalsIgnoreCase("Visited")) {
            linearLayouts[position].setBackgroundResource(R.drawable.bg_mcq_rounded_corner_grey);
            textViews[position].setBackgroundResource(R.drawable.bg_mcq_circle_white);
            textViews[position].setTextColor(ContextCompat.getColor(context, R.color.themeColorBlackWhite));
        }
        webViews[position].setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * hideFullDesc and showFullDesc keep the flag, both views' visibility and the toggle label in
     * step.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    private void setDataEng() {
        direction = currentQue.getDirection();
        que = currentQue.getOptionQuestion();
        ansOne = currentQue.getOptionA();
        ansTwo = currentQue.getOptionB();
        ansThree = currentQue.getOptionC();
        ansFour = currentQue.getOptionD();
        ansFive = currentQue.getOptionE();
        solution = currentQue.getDescription();
    }

    /**
     * Text colour follows day or night mode, the size is a fixed "large" and no background is set.
     * The assets base URL makes relative paths in the question HTML resolve to the app's assets.
     */
    public void setDataWebView(WebView wvData, String data) {
        String textColor;
        if (MCQUtil.isDayMode()) {
            textColor = "#000";
        } else {
            textColor = "#fff";
        }
        wvData.getSettings().setJavaScriptEnabled(true);
        wvData.getSettings().setSupportZoom(true);
        wvData.getSettings().setBuiltInZoomControls(true);
        wvData.getSettings().setDisplayZoomControls(false);
        wvData.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor), "text/html", "UTF-8", null);

    }

    public void setDataWebView(WebView wvData, String data, String tcolor, String bkColor) {

        wvData.getSettings().setJavaScriptEnabled(true);
        wvData.getSettings().setSupportZoom(true);
        wvData.getSettings().setBuiltInZoomControls(true);
        wvData.getSettings().setDisplayZoomControls(false);
        wvData.loadDataWithBaseURL("file:///android_asset/", htmlData(data, tcolor, bkColor, fontSizeQue), "text/html", "UTF-8", null);

    }


    /**
     * Wraps the fragment in an HTML document with a body style rule; data is inserted as markup
     * without escaping.
     */
    private String htmlData(String data, String textColor) {
        String htmldata = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">body{color: " + textColor + "; font-size:" + "large" + "; " +
                "font-family:roboto_regular; }</style><head><body>" + data + "</body></html>";
        return htmldata;
    }

    /**
     * A background-color rule is added only when bgcolor is non-empty; otherwise the transparent
     * WebView background shows through.
     */
    private String htmlData(String data, String textColor, String bgcolor, String fontsize) {
        String htmldata = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">body{color: " + textColor + "; font-size:" + fontsize + "; " +
                "font-family:roboto_regular;" + (MCQUtil.isEmptyOrNull(bgcolor) ? "" : "background-color: " + bgcolor + ";") +
                " }</style><head><body>" + data + "</body></html>";
        return htmldata;
    }

    /**
     * Looks up the current question by question, mock test id and category id; the callback sets
     * both the icon and isQueBookmark.
     */
    private void checkBookmarkStatus() {
        MCQDbHelper dbObject = MCQSdk.getInstance().getDBObject(this);
        new TaskBookmarkCheck(dbObject, currentQue, currentQue.getMockTestId(), currentQue.getCatId(), new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                updateBookmarkIcon(aBoolean);
            }
        }).execute();
    }

    /**
     * isQueBookmark holds the last shown state, which the next bookmark tap flips.
     */
    private void updateBookmarkIcon(boolean aBoolean) {
        isQueBookmark = aBoolean;
        ivBookmark.setImageResource(aBoolean?R.drawable.ic_bookmark_fill_dark:R.drawable.ic_bookmark_not_fill_dark);
    }

    private boolean isQueBookmark = false;

    /**
     * The update also passes the subcategory id. The callback ignores the Boolean it receives and
     * flips the icon from the last known isQueBookmark.
     */
    private void updateQuestionBookmarkStatus() {
        MCQDbHelper dbObject = MCQSdk.getInstance().getDBObject(this);
        new TaskBookmarkUpdate(dbObject, currentQue, currentQue.getMockTestId(), currentQue.getCatId(),currentQue.getSubCatId(), new MCQCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                updateBookmarkIcon(!isQueBookmark);
            }
        }).execute();
    }
}
