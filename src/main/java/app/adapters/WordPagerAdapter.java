/*
 * Builds ViewPager pages for a list of CommonModel words, on top of NativePagerAdapter, which gets
 * the same list and an ad layout. Each page shows the word (optionQuestion), its meaning
 * (optionA), a description (optionB) and a date, and binds a native ad into its own slot. Page
 * views double as the keys ViewPager tracks: isViewFromObject compares by identity and destroyItem
 * removes that same view. getItemPosition returns POSITION_NONE, so every page is rebuilt after
 * the data changes.
 */
package app.adapters;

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
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.landelio.R;

import app.content.ImageUtils;
import app.content.NavigationUtil;
import com.pelnerex.learning.utils.date.DateUtils;
import core.ApiManager;

import java.util.ArrayList;

public class WordPagerAdapter extends NativePagerAdapter {
    private ArrayList<CommonModel> items;
    private LayoutInflater inflater;

    private Activity activity;
    private PagerListener listener;
    private View currentView = null;

    public WordPagerAdapter(Activity activity, ArrayList<CommonModel> items, PagerListener listener) {
        // The list is shared with the base adapter, which receives the app-install ad layout.
        super(items, R.layout.native_pager_ad_app_install, activity);
        this.items = items;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected View customInstantiateItem(ViewGroup container, int position) {
        final CommonModel model = items.get(position);
        View convertView = inflater.inflate(latest.hindi.english.translator.R.layout.layout_word_pager_child, container, false);
        // Each page loads its own native ad into the rl_native_ads slot.
        NavigationUtil.bindNativeAd(activity, (RelativeLayout) convertView.findViewById(latest.hindi.english.translator.R.id.rl_native_ads), false, com.midanix.R.layout.ads_native_unified_card);
        TextView tv_date = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_date);
        TextView tv_page_title = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_page_tittle);
        final TextView tv_word = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_word);
        TextView tv_meaning = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_meaning);
        TextView tv_desc = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_descrition);
        TextView tv_share = (TextView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_share);
        ImageView iv_tap_dict = (ImageView) convertView.findViewById(latest.hindi.english.translator.R.id.word_speak);
        ImageView iv_copy_text = (ImageView) convertView.findViewById(latest.hindi.english.translator.R.id.tv_copytext);

        // Speak and copy icons are hidden at creation, although their click listeners are still
        // attached below.
        ImageUtils.hideAll(iv_tap_dict,iv_copy_text);

        tv_date.setText(model.getUpdatedAt());
        tv_word.setText(Html.fromHtml(model.getOptionQuestion()));
        tv_meaning.setText(Html.fromHtml(model.getOptionA()));
        tv_desc.setText(Html.fromHtml(model.getOptionB()));

        // The page title keeps its layout text only when updatedAt equals today's date string; any
        // other date, such as an earlier day, blanks it.
        if (!model.getUpdatedAt().equals(DateUtils.getTodayDate())) {
            tv_page_title.setText("");
        }
        iv_tap_dict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Concatenating with an empty string turns the rendered Spanned into a plain
                // String with the HTML tags stripped.
                ApiManager.getInstance().getTtsHelper().speakAtRate(Html.fromHtml(model.getOptionQuestion()) + "", 1.0f);
            }
        });
        iv_copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(Html.fromHtml(model.getOptionQuestion()) + "");
                Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares text of the form "word =meaning", both parts rendered from HTML.
                NavigationUtil.shareApp((Html.fromHtml(model.getOptionQuestion()) + " =" + Html.fromHtml(model.getOptionA())), activity);
            }
        });

        // Tags the view, e.g. "pager_item3" for position 3, so it can be found later with
        // findViewWithTag.
        convertView.setTag("pager_item" + position);

        return convertView;
    }

    /**
     * Declares no methods; the adapter stores an instance but never calls it.
     */
    public interface PagerListener {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Pages are keyed by their own view, so identity comparison is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate all pages on notifyDataSetChanged, so
        // stale content is never reused.
        return POSITION_NONE;
    }


}
