/*
 * Pages through multiple-choice questions; each page shows the question and options A to D as HTML
 * in five WebViews. A touch-up on an option is checked once against the question's answer letter,
 * and the outcome goes into a results map shared with the caller: 0 means unanswered, 1 correct
 * and 2 wrong. The option chosen is kept per question, so markAnswer can recolor a page when it is
 * rebuilt. setResults and setPager must be called before pages are built or touched, and results
 * must hold an entry for every question index.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.model.MockTestBean;
import com.pelnerex.learning.utils.LearningUtils;
import com.landelio.R;

import java.util.ArrayList;
import java.util.HashMap;

public class McqPagerAdapter extends PagerAdapter implements View.OnTouchListener {

    private ArrayList<MockTestBean> questions;
    private LayoutInflater inflater;
    private AnswerCheckListener listener;
    private ViewPager pager;
    /**
     * Maps a question index to the view id of the option touched; markAnswer reads it to recolor
     * rebuilt pages.
     */
    private HashMap<Integer, Integer> selectedIds;
    private String colorHex;
    private int correctColor;
    private int wrongColor;
    /**
     * Supplied by the caller and updated in place by onTouch; a missing key unboxes null and
     * throws where results are compared with numbers.
     */
    private HashMap<Integer, Integer> results;

    public void setResults(HashMap<Integer, Integer> results) {
        this.results = results;
    }

    public McqPagerAdapter(ArrayList<MockTestBean> questions, Context context, AnswerCheckListener listener) {
        this.questions = questions;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        selectedIds = new HashMap<>(questions.size());

        colorHex = "#0FC8CA";

        // Integer.toHexString of an opaque color gives eight digits, such as ff0fc8ca; dropping
        // the first two, the alpha, leaves #0fc8ca, a color CSS accepts.
        colorHex = "#" + Integer.toHexString(
                ContextCompat.getColor(context, R.color.themeTitleColor)).substring(2);

        correctColor = ContextCompat.getColor(context, latest.hindi.english.translator.R.color.mcq_que_correct);
        wrongColor = ContextCompat.getColor(context, latest.hindi.english.translator.R.color.mcq_que_wrong);
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(latest.hindi.english.translator.R.layout.item_pager_mcq, container, false);
        // PagerAdapter requires the page to be added here; destroyItem removes it.
        container.addView(view);
        bindQuestion(view, position);
        // The tag is the Integer position; onTouch passes it to pager.findViewWithTag to reach the
        // page that holds the correct option.
        view.setTag(position);
        return view;
    }

    private void bindQuestion(View view, int position) {
        WebView que = (WebView) view.findViewById(latest.hindi.english.translator.R.id.wv_que);
        WebView ans_one = (WebView) view.findViewById(latest.hindi.english.translator.R.id.wv_ans_one);
        WebView ans_two = (WebView) view.findViewById(latest.hindi.english.translator.R.id.wv_ans_two);
        WebView ans_three = (WebView) view.findViewById(latest.hindi.english.translator.R.id.wv_ans_three);
        WebView ans_four = (WebView) view.findViewById(latest.hindi.english.translator.R.id.wv_ans_four);

        ans_one.setOnTouchListener(this);
        ans_two.setOnTouchListener(this);
        ans_three.setOnTouchListener(this);
        ans_four.setOnTouchListener(this);

        loadHtml(que, "<b>Que : </b>" + questions.get(position).getOptionQuestion(), true);
        loadHtml(ans_one, "A : " + questions.get(position).getOptionA(), false);
        loadHtml(ans_two, "B : " + questions.get(position).getOptionB(), false);
        loadHtml(ans_three, "C : " + questions.get(position).getOptionC(), false);
        loadHtml(ans_four, "D : " + questions.get(position).getOptionD(), false);
        markAnswer(position, view);
    }

    private void markAnswer(int position, View view) {
        // A page is recolored only when its question has an outcome and a stored selection. The
        // selected option gets the correct or the wrong color. For a wrong answer the correct
        // option is also highlighted: choosing B when the answer is "c" marks B wrong and C
        // correct.
        if (results.get(position) != 0 && selectedIds.get(position) != null) {
            view.findViewById(selectedIds.get(position)).
                    setBackgroundColor(results.get(position) == 1 ? correctColor : wrongColor);
            if (results.get(position) == 2) {
                // The answer letter is upper-cased before the lookup, so "c" and "C" both map to
                // the third option.
                view.findViewById(idForOption(questions.get(position).getOptionAns().toUpperCase()))
                        .setBackgroundColor(correctColor);
            }
        }
    }

    public void loadHtml(WebView webView, String desc, boolean isQue) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // For the question, the color string carries an extra background-color declaration, so the
        // body CSS becomes white text on the theme color; options get black text on the default
        // background.
        desc = buildHtml(desc, isQue ? "#FFF; background-color: " + colorHex : "#000");

        webView.loadDataWithBaseURL("http://localhost", desc, "text/html", "UTF-8", null);
    }

    private String buildHtml(String task_body, String color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
                + "<html>"
                + "<head>"
                + "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">"
                + "body{color: "
                + color
                + "; "
                + "font-size:large; }"
                + "</style>"
                + "</head>"
                + "<body>"
                + task_body
                + "</body>"
                + "</html>";
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // action_up=1
        if (motionEvent.getAction() == 1) {
            // Only ACTION_UP gets here, so each tap is checked once; the current pager item is
            // taken as the page that was touched.
            int item = pager.getCurrentItem();
            // Answers are taken only while the result is 0; after that, touches just notify the
            // listener with false.
            if (results.get(item) == 0) {
                String option = null;
                switch (view.getId()) {
                    case latest.hindi.english.translator.R.id.wv_ans_one:
                        option = "A";
                        break;
                    case latest.hindi.english.translator.R.id.wv_ans_two:
                        option = "B";
                        break;
                    case latest.hindi.english.translator.R.id.wv_ans_three:
                        option = "C";
                        break;
                    case latest.hindi.english.translator.R.id.wv_ans_four:
                        option = "D";
                        break;
                }

                // The selection is stored even when the touched view is none of the four options
                // and option stays null.
                selectedIds.put(item, view.getId());
                if (!LearningUtils.isEmptyString(option)) {
                    // equalsIgnoreCase lets a stored answer of "a" match option A.
                    if (option.equalsIgnoreCase(questions.get(item).getOptionAns()) && view != null) {
                        results.put(item, 1);
                        view.setBackgroundColor(correctColor);
                    } else {
                        // A wrong answer is recorded only if the correct option's view is found on
                        // the current page; otherwise the result stays 0 and the question can
                        // still be answered.
                        if (view != null && pager.findViewWithTag(item) != null && pager.findViewWithTag(item).findViewById(idForOption(questions.get(item).getOptionAns().toUpperCase())) != null) {
                            results.put(item, 2);
                            view.setBackgroundColor(wrongColor);

                            pager.findViewWithTag(item).findViewById(idForOption(questions.get(item).getOptionAns().toUpperCase())).setBackgroundColor(correctColor);
                        }
                    }
                }
                // The boolean says whether the touch was checked, not whether it was right; the
                // listener reads correctness from results.
                listener.onAnswerChecked(view, true, results);
            } else {
                listener.onAnswerChecked(view, false, results);
            }
        }
        // Returning false lets the WebView handle the touch as well, so scrolling and zooming
        // still work.
        return false;
    }

    private int idForOption(String option) {
        // Letters other than A to D yield 0.
        int id = 0;
        switch (option) {
            case "A":
                id = latest.hindi.english.translator.R.id.wv_ans_one;
                break;
            case "B":
                id = latest.hindi.english.translator.R.id.wv_ans_two;
                break;
            case "C":
                id = latest.hindi.english.translator.R.id.wv_ans_three;
                break;
            case "D":
                id = latest.hindi.english.translator.R.id.wv_ans_four;
                break;
        }
        return id;
    }

    public interface AnswerCheckListener {
        void onAnswerChecked(View view, boolean isCorrect, HashMap<Integer, Integer> results);
    }
}
