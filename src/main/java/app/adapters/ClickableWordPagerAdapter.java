/*
 * Pages through CommonModel items, each page showing the item's question, parsed from HTML, in a
 * TextView where every word can be tapped. A tap passes the page's optionA text and the tapped
 * word to the WordClickListener. Pages are built in customInstantiateItem, and the models and an
 * ad layout are handed to NativePagerAdapter's constructor. Text size and day mode are read while
 * a page is built, so changing them takes a notifyDataSetChanged to rebuild the pages.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Dimension;
import androidx.viewpager.widget.PagerAdapter;

import com.midanix.NativePagerAdapter;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.landelio.R;

import com.pelnerex.learning.utils.font.FontUtils;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public class ClickableWordPagerAdapter extends NativePagerAdapter {

    private ArrayList<CommonModel> items;
    private LayoutInflater inflater;
    private Activity activity;
    private WordClickListener listener;
    /**
     * Applied in sp units through Dimension.SP.
     */
    private int textSize;
    private boolean dayMode;
    private Typeface typeface;

    public interface WordClickListener {
        void onWordSelected(String sourceText, String word);
    }

    public ClickableWordPagerAdapter(
            Activity activity,
            ArrayList<CommonModel> models,
            int textSize,
            WordClickListener listener
    ) {
        super(models, R.layout.native_pager_ad_app_install, activity);
        items = models;
        inflater = LayoutInflater.from(activity);
        this.textSize = textSize;
        this.activity = activity;
        this.listener = listener;
        typeface = FontUtils.getRegularTypeface(activity);
    }

    private void onWordClick(String word, int position) {
        // Does nothing if no listener is set or the position is outside the list.
        if (listener != null && items.size() > position) {
            // The listener gets the page's optionA text as the source, not the question that was
            // shown and tapped.
            listener.onWordSelected(items.get(position).getOptionA(), word);
        }
    }

    private ClickableSpan createWordSpan(String word, int position) {
        return new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onWordClick(word, position);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Words appear as plain text: no underline, and a colour chosen from the current
                // dayMode each time the span is drawn.
                ds.setUnderlineText(false);
                ds.setColor(dayMode ? Color.BLACK : Color.WHITE);
            }
        };
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        CommonModel model = items.get(position);
        // A null question becomes an empty string; its iterator gives DONE on the first next(), so
        // no spans are added.
        String question = model.getOptionQuestion() != null ? model.getOptionQuestion() : "";
        View view = null;
        try {
            view = inflater.inflate(latest.hindi.english.translator.R.layout.layout_desc_item, container, false);
            TextView textView = (TextView) view.findViewById(latest.hindi.english.translator.R.id.tv_desc);
            textView.setText(Html.fromHtml(question));
            textView.setTypeface(typeface);
            textView.setTextSize(Dimension.SP, textSize);
            textView.setTextColor(dayMode ? Color.BLACK : Color.WHITE);
            view.setTag("pager_item" + position);
            // Needed so that ClickableSpan taps are delivered. It is also set before getText,
            // because a TextView with a movement method holds its text as a Spannable, which the
            // cast below relies on.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            // Make every word of the text clickable
            Spannable spans = (Spannable) textView.getText();
            BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
            // Built from the same fromHtml input as the displayed text, so word offsets in this
            // string match offsets in the spans.
            String text = Html.fromHtml(question).toString();
            iterator.setText(text);
            int start = iterator.first();
            int end = iterator.next();
            while (end != BreakIterator.DONE) {
                String word = text.substring(start, end);
                // Only segments starting with a letter or digit get a span. For "Hi, you" the
                // segments are "Hi", ",", " " and "you", and only "Hi" and "you" become clickable.
                if (Character.isLetterOrDigit(word.charAt(0))) {
                    spans.setSpan(createWordSpan(word, position), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                start = end;
                end = iterator.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        container.removeView((View) view);
    }

    /**
     * Only affects pages built after this call; dayMode and textSize are read only while a page
     * is being instantiated.
     */
    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page, which is how new day mode
        // or text size settings reach visible pages.
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
