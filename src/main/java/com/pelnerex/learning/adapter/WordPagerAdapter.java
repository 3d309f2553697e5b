/*
 * Feeds a ViewPager with one page per CommonModel, each showing date, word, meaning and
 * description, with speak, copy and share buttons and a native ad slot of its own.
 * customInstantiateItem inflates and binds a fresh page on each call, and destroyItem removes the
 * page from the container. getItemPosition returns POSITION_NONE, so after a data change the pager
 * rebuilds pages instead of reusing them.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.midanix.NativePagerAdapter;
import com.pelnerex.learning.LearningApplication;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.ImageUtils;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.date.DateUtils;
import com.landelio.R;

import java.util.ArrayList;

public class WordPagerAdapter extends NativePagerAdapter {

    private ArrayList<CommonModel> models;
    private LayoutInflater inflater;
    private Activity activity;
    private View placeholderView = null;
    private WordPagerListener listener;


    public WordPagerAdapter(Activity context,
                            ArrayList<CommonModel> models, WordPagerListener listener) {
        // The base pager adapter gets the same model list, the app-install ad layout and the
        // activity.
        super(models, R.layout.native_pager_ad_app_install, context);
        this.models = models;
        inflater = LayoutInflater.from(context);
        this.activity = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // Every model counts as one page.
        return models.size();
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {

        CommonModel model = models.get(position);

        View layout = inflater.inflate(latest.hindi.english.translator.R.layout.layout_word_pager_child, container, false);

        RelativeLayout adContainer = layout.findViewById(latest.hindi.english.translator.R.id.rl_native_ads);
        // Each page binds a native ad into its own rl_native_ads container, with the delay flag
        // false and the unified card layout.
        LearningUtils.bindNativeAdWithDelayFlagFirst(activity, adContainer, false,com.login.R.layout.ads_native_unified_card);

        TextView dateText, wordText, meaningText, descriptionText, shareText, pageTitleText;
        ImageView speakIcon, copyIcon;

        dateText = layout.findViewById(latest.hindi.english.translator.R.id.tv_date);
        pageTitleText = layout.findViewById(latest.hindi.english.translator.R.id.tv_page_tittle);
        wordText = layout.findViewById(latest.hindi.english.translator.R.id.tv_word);
        meaningText = layout.findViewById(latest.hindi.english.translator.R.id.tv_meaning);
        descriptionText = layout.findViewById(latest.hindi.english.translator.R.id.tv_descrition);
        shareText = layout.findViewById(latest.hindi.english.translator.R.id.tv_share);
        speakIcon = layout.findViewById(latest.hindi.english.translator.R.id.word_speak);
        copyIcon = layout.findViewById(latest.hindi.english.translator.R.id.tv_copytext);
        ImageUtils.clearImages(speakIcon,copyIcon);

        // Shows the raw updated-at string, which is also compared with today's date below.
        dateText.setText(model.getUpdatedAt());
        wordText.setText(Html.fromHtml(model.getOptionQuestion()));
        meaningText.setText(Html.fromHtml(model.getOptionA()));
        descriptionText.setText(Html.fromHtml(model.getOptionB()));

        // The page title is cleared unless the date equals DateUtils.getTodayDate(), so only
        // today's entry keeps the layout's title text; getUpdatedAt() must not be null because
        // equals is called on it.
        if (!model.getUpdatedAt().equals(DateUtils.getTodayDate()))
            pageTitleText.setText("");


        speakIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Appending "" converts the decoded HTML into a plain string for the TTS helper,
                // which is passed 1.0f.
                LearningApplication.getSharedInstance().getTtsHelper().speak(Html.fromHtml(model.getOptionQuestion()) + "", 1.0f);
            }
        });

        copyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the decoded word text, without tags, to the clipboard.
                clipboard.setText("" + Html.fromHtml(model.getOptionQuestion()));
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared text is "word =meaning", with no space after the equals sign and no
                // newline at the end.
                LearningUtils.shareText(((Html.fromHtml(model.getOptionQuestion()) + " =" + Html.fromHtml(model.getOptionA())).toString()), activity);
            }
        });

        // Tags each page "pager_item" plus its position, such as "pager_item3", so the page can be
        // found with findViewWithTag.
        layout.setTag("pager_item" + position);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches its key object only when they are the same instance.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale, so notifyDataSetChanged destroys and re-creates
        // all pages rather than keeping the old views.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes only the page view from the pager container and does nothing else for the page.
        container.removeView((View) object);
    }

    public interface WordPagerListener {

    }
}
