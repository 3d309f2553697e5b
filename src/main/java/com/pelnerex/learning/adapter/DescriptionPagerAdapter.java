/*
 * Pages through description texts built from HTML, with ad pages handled by the NativePagerAdapter
 * base class. When a page is built, every word in it is turned into a hidden clickable span. A tap
 * passes the page item's getOptionA heading and the tapped word to the WordClickListener. Text
 * size and night-mode colour are read only when a page is built. getItemPosition always returns
 * POSITION_NONE, so calling notifyDataSetChanged after the setters rebuilds every page with the
 * new values.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midanix.NativePagerAdapter;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.font.FontUtils;
import com.landelio.R;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public class DescriptionPagerAdapter extends NativePagerAdapter {

    public interface WordClickListener {
        void onWordClick(String heading,String word);
    }


    private ArrayList<CommonModel> items;
    private LayoutInflater inflater;
    private Activity activity;
    private int textSize;
    private WordClickListener wordClickListener;
    private Typeface typeface;
    /**
     * When enabled, text is drawn in black. Otherwise it is white.
     */
    private boolean nightMode;

    public DescriptionPagerAdapter(Activity activity, ArrayList<CommonModel> items, int textSize, WordClickListener wordClickListener) {
        super(items,R.layout.native_pager_ad_app_install, activity);
        this.items = items;
        inflater = LayoutInflater.from(activity);
        this.textSize=textSize;
        this.activity = activity;
        this.wordClickListener = wordClickListener;
        this.typeface=FontUtils.getRegularTypeface(activity);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        CommonModel item = items.get(position);
        View view = null;
        try {
            view = inflater.inflate(latest.hindi.english.translator.R.layout.layout_desc_item, container, false);
            TextView textView=((TextView) view.findViewById(latest.hindi.english.translator.R.id.tv_desc));
            textView.setText(Html.fromHtml(item.getOptionQuestion()));
            textView.setTypeface(typeface);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
            textView.setTextColor(nightMode?Color.BLACK:Color.WHITE);
            // The tag is built from the position, for example "pager_item3" for page 3.
            view.setTag("pager_item" + position);
            // Set before getText() is read below. A TextView with a movement method keeps its text
            // as a Spannable, which the cast relies on and which ClickableSpan taps need.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

            Spannable spans = (Spannable) textView.getText();
            BreakIterator iterator = BreakIterator.getWordInstance(Locale.US);
            // The same HTML is converted again to get a plain string. Its character offsets match
            // the displayed text, so the word boundaries found in it can be used as span ranges.
            final String htmlText=Html.fromHtml(item.getOptionQuestion()).toString();
            iterator.setText(htmlText); // Set TextView content to iterator
            int start = iterator.first();
            // Walks each segment between word boundaries. For example, "Hi, all" gives "Hi", ",",
            // " " and "all".
            for (int end = iterator.next();
                 end != BreakIterator.DONE;
                 start = end, end = iterator.next()) {
                String word = htmlText.substring(start, end);
                // Only segments starting with a letter or digit get a span, so in the example only
                // "Hi" and "all" become clickable.
                if (Character.isLetterOrDigit(word.charAt(0))) { //Ignore whitespace and punctuation
                    spans.setSpan(createWordSpan(word, position), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Each span stores its own word and the index of its page, so a tap reports exactly that word.
     */
    private ClickableSpan createWordSpan(String clickedWord, int position) {
        return new ClickableSpan() {
            final String word;
            {
                this.word = clickedWord;
            }
            @Override
            public void onClick(View view) {
                onWordClicked(word,position);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed and the text colour kept, so clickable words look like
                // plain text.
                ds.setUnderlineText(false);
                ds.setColor(nightMode?Color.BLACK:Color.WHITE);
            }
        };
    }

    private void onWordClicked(String word,int position) {
        // Checks that the position is still inside the list before using it. The heading passed on
        // is the page item's getOptionA value.
        if(wordClickListener!=null && items.size()>position){
            wordClickListener.onWordClick(items.get(position).getOptionA(),word);
        }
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
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public void setTextSize(int textSize){
        this.textSize=textSize;
    }

    public void setNightMode(boolean enable){
        this.nightMode=enable;
    }

}
