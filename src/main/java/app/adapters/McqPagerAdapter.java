/*
 * Pages a list of multiple-choice questions in a ViewPager, each page rendering the question and
 * four options A to D as HTML in WebViews. A touch released on an option is checked against the
 * question's answer letter. The result is recorded in a shared position-to-state map (0 neutral, 1
 * correct, 2 wrong), and the touched option's view id is recorded too; the option is then colored
 * and the result reported to McqAnswerListener. When a page is recreated, those two maps are used
 * to repaint its colors. setAnswerStates and setPager must both be called before pages are bound
 * or touched, since binding and touch handling read the map and the pager directly.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.pelnerex.learning.model.MockTestBean;
import com.video.R;

import app.content.NavigationUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class McqPagerAdapter extends androidx.viewpager.widget.PagerAdapter implements View.OnTouchListener {

    private ArrayList<MockTestBean> questions;
    /**
     * The map is owned by the caller, and its values are unboxed with no null check, so it needs
     * an entry for every question position.
     */
    private HashMap<Integer, Integer> answerStates; //pos:0 = neutral, 1 = correct, 2 = wrong
    private McqAnswerListener listener;
    private LayoutInflater inflater;
    private String highlightColor;
    /**
     * Only written when an option is touched, so a missing entry means no option has been chosen
     * on that page.
     */
    private HashMap<Integer, Integer> selectedViewIds;
    private int correctColor, wrongColor;
    private ViewPager pager;

    @SuppressLint("UseSparseArrays")
    public McqPagerAdapter( ArrayList<MockTestBean> questions, Context context, McqAnswerListener listener) {

        this.questions = questions;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);


        //selected option view id per question position
        selectedViewIds = new HashMap<>(questions.size());

        //background color of wv_que, taken from the theme title color
        highlightColor = "#0FC8CA";
          // toHexString of an opaque ARGB int gives eight digits, and substring(2) drops the alpha
          // pair, e.g. 0xFF0FC8CA gives "ff0fc8ca", then "#0fc8ca".
          highlightColor = "#"+
                Integer.toHexString(
                        androidx.core.content.ContextCompat.getColor(context,
                                    R.color.themeTitleColor)).
                        substring(2);

        this.correctColor = androidx.core.content.ContextCompat.getColor(context, latest.hindi.english.translator.R.color.mcq_que_correct);
        this.wrongColor = androidx.core.content.ContextCompat.getColor(context, latest.hindi.english.translator.R.color.mcq_que_wrong);
    }


    @Override
    public int getCount() {
        return this.questions.size();
    }


    /**
     * Needed by onTouch, which asks the pager for the current page and finds that page's view by
     * its tag.
     */
    public void setPager(final ViewPager pager) {
        this.pager = pager;
    }

    /**
     *
     * @param container for views
     * @param position position of view
     * @return one view at a position for viewPager
     */
    @Override
    public Object instantiateItem( final ViewGroup container, final int position) {

        //fetch the view to show
        final View view = inflater.inflate(latest.hindi.english.translator.R.layout.item_pager_mcq, container, false);

        //add the view to the container
        container.addView(view);

        //set its question and options
        bindQuestion(view, position);

        //add position as tag so the page can be found by position
        view.setTag(Integer.valueOf(position));

        return view;
    }

    /**
     *
     * @param view a particular view
     * @param position position of question
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindQuestion(final View view, final int position) {
        // Every page inflates the same layout, so these ids are looked up inside this page's view
        // only.
        final WebView ansVw = view.findViewById(latest.hindi.english.translator.R.id.wv_que);
        final WebView aawV = view.findViewById(latest.hindi.english.translator.R.id.wv_ans_one);
        final WebView bawV = view.findViewById(latest.hindi.english.translator.R.id.wv_ans_two);
        final WebView cawV = view.findViewById(latest.hindi.english.translator.R.id.wv_ans_three);
        final WebView dawV = view.findViewById(latest.hindi.english.translator.R.id.wv_ans_four);

        // The adapter itself handles touches on all four options; the question view gets no
        // listener.
        aawV.setOnTouchListener(this);
        bawV.setOnTouchListener(this);
        cawV.setOnTouchListener(this);
        dawV.setOnTouchListener(this);

        loadHtml(ansVw, "<b>Que : </b>"+questions.get(position).getOptionQuestion(), true);
        loadHtml(aawV, "A : "+questions.get(position).getOptionA(), false);
        loadHtml(bawV, "B : "+questions.get(position).getOptionB(), false);
        loadHtml(cawV, "C : "+questions.get(position).getOptionC(), false);
        loadHtml(dawV, "D : "+questions.get(position).getOptionD(), false);

        // Repaints an earlier answer when the pager recreates a page it had destroyed.
        highlightAnswer(position, view);

    }

    /**
     * Acts only when the state is nonzero and a selected view id exists. Example: state 2,
     * selected wv_ans_two and answer "c" colors option B with wrongColor and, through
     * optionIdFor("C"), option C with correctColor.
     */
    private void highlightAnswer( final int position, final View view) {

        if (answerStates.get(position) != 0 && selectedViewIds.get(position) != null) {
            final int type = answerStates.get(position);

            view
                    .findViewById(selectedViewIds.get(position))
                    .setBackgroundColor(type == 1 ? correctColor: wrongColor);

            if (type == 2) {
                view
                        .findViewById(optionIdFor(questions.get(position).getOptionAns().toUpperCase()))
                        .setBackgroundColor(correctColor);
            }

        }
    }

    /**
     * The page view itself is the key object returned by instantiateItem, so it is removed
     * directly, and isViewFromObject compares by identity.
     */
    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }


    public void setAnswerStates( HashMap<Integer, Integer> answerStates) {
        this.answerStates = answerStates;
    }


    /**
     * Questions get white text on the highlight color and options get black text; buildHtml places
     * this color string into the body style.
     */
    public void loadHtml(WebView wv, String htmlString, boolean question) {

        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setSupportZoom(true);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setDisplayZoomControls(false);

        wv.loadDataWithBaseURL("http://localhost",
                buildHtml(htmlString, question ? "#FFF; background-color: "+highlightColor : "#000"),
                "text/html", "UTF-8", null);
    }

    /**
     * The color string goes straight after "color:" in the body rule, so the question's value,
     * e.g. "#FFF; background-color: #0fc8ca", adds a second declaration to the same rule.
     */
    private String buildHtml(String htmlString, String color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html>" +
                "<head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + (color) + "; font-size:large; }" +
                "</style>" +
                "</head>" +
                "<body>" +
                htmlString +
                "</body>" +
                "</html>";
    }

    /**
     * Acts only on ACTION_UP and always returns false, so the WebView still receives the event for
     * its own scrolling and zoom handling.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {

        String ans = null;
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int pos = pager.getCurrentItem();
            // A page that already has an answer is not rechecked; the listener gets status false
            // and the unchanged map.
            if (answerStates.get(pos)!=0) { listener.onAnswerChecked(v, false, answerStates);return false;}


            switch (v.getId()) {
                case latest.hindi.english.translator.R.id.wv_ans_one:
                    ans="A";
                    break;

                case latest.hindi.english.translator.R.id.wv_ans_two:
                    ans="B";
                    break;

                case latest.hindi.english.translator.R.id.wv_ans_three:
                    ans="C";
                    break;

                case latest.hindi.english.translator.R.id.wv_ans_four:
                    ans="D";
                    break;
            }
            // The touched view is recorded before checking, so highlightAnswer can repaint it when
            // the page is rebuilt.
            selectedViewIds.put(pos, v.getId());

            if (!NavigationUtil.isNullOrEmpty(ans)) {
                // The comparison ignores case, so an answer key of "b" matches option B.
                if (ans.equalsIgnoreCase(questions.get(pos).getOptionAns())) {
                    answerStates.put(pos, 1);
                    ((v)).setBackgroundColor(correctColor);
                } else {
                    //mark as wrong answer and highlight the correct option view
                    if (pager.findViewWithTag(pos)!=null &&
                            pager.findViewWithTag(pos).findViewById(
                            optionIdFor(questions.get(pos).getOptionAns().toUpperCase()))!=null) {
                        // Reached only when the current page, found by its position tag, contains
                        // a view for the correct letter; otherwise the state stays 0, nothing is
                        // colored and the page can be answered again.
                        answerStates.put(pos, 2);

                        v.setBackgroundColor(wrongColor);

                        pager.findViewWithTag(pos)
                                .findViewById(
                                        optionIdFor(
                                                questions.get(pos).getOptionAns().toUpperCase())).
                                setBackgroundColor(correctColor);

                    }
                }

            }
            // Status true tells the listener that this touch was evaluated, whatever the result.
            listener.onAnswerChecked(v, true, answerStates);
        }

        return false;
    }

    /**
     *A - wv_ans_one option
     B - wv_ans_two option
     C - wv_ans_three option
     D - wv_ans_four option
     *
     */
    private int optionIdFor( String key) {

        // Expects an uppercase letter, which is why callers uppercase the answer key; any other
        // key gives 0.
        switch (key) {
            case "A":
                return latest.hindi.english.translator.R.id.wv_ans_one;
            case "B":
                return latest.hindi.english.translator.R.id.wv_ans_two;
            case "C":
                return latest.hindi.english.translator.R.id.wv_ans_three;
            case "D":
                return latest.hindi.english.translator.R.id.wv_ans_four;
            default:
                return 0;
        }

    }

    /**
     * The map passed back is the same instance given to setAnswerStates, so the listener sees
     * every update.
     */
    public interface McqAnswerListener {

        void onAnswerChecked(View ansView, boolean status, HashMap<Integer, Integer> answerStates);

    }
}
