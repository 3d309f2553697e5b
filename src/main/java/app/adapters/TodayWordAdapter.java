/*
 * Binds word, quote, article and grammar entries to cards, with categoryId choosing which model
 * fields fill the text, what the Read More label says and what a tap does. Entries whose model id
 * is -10 get a footer view type, which builds an app-rater container instead of a card. The tap,
 * share and speak handlers on each card read items by the bound position. Binding the last real
 * entry calls loadMoreListener, so the caller is asked for more data as the list end is reached.
 */
package app.adapters;

import com.midanix.BaseAdModelClass;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.R;
import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.DescActivity;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.TodayWordDescription;
import com.pelnerex.learning.model.commonpojo.CommonModel;

import app.content.ImageUtils;
import app.content.NavigationUtil;

import com.pelnerex.learning.utils.date.DateUtils;

import java.util.List;

import core.ApiManager;

public class TodayWordAdapter extends NativeAdsListAdapter {
    private Activity context;
    private List<CommonModel> items;
    /**
     * Passed unchanged as the "word" extra to detail screens; null until setWord is called.
     */
    private String word;
    /**
     * Sent as the "favcheck" extra, only to the grammar detail screen.
     */
    private boolean favorite = false;
    private LoadMoreListener loadMoreListener;
    /**
     * Fixed for the adapter's life, so every row takes the same branches in binding and in the
     * click handlers.
     */
    private int categoryId;
    /**
     * Returned for model id -10; any viewType other than 0, this one included, gets a
     * FooterViewHolder.
     */
    private final int footerViewType = 11;
    public TodayWordAdapter(Activity context, List<CommonModel> items,LoadMoreListener loadMoreListener, int catId) {
        super(context, items,R.layout.ads_native_unified_card,null);
        this.context = context;
        this.items = items;
        this.loadMoreListener=loadMoreListener;
        this.categoryId = catId;
    }

    @Override
    public int getItemCount() {

        // Counts every entry, footer and ad entries included.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end fall back to the superclass type.
        if(items!=null && items.size()>position){
            if(items.get(position).getModelId()==-10){
                return footerViewType;
            }
            return super.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    public void setFavorite(boolean b) {
        favorite = b;
    }

    public void setWord(String word) {
        this.word = word;
    }

    /**
     * Removes CRLF pairs and <p>/</p> tags, e.g. "<p>Hello\r\n</p>" becomes "Hello"; null passes
     * through unchanged.
     */
    private static String cleanText(String text){
        if(text!=null){
            if(text.contains("\r\n")){
                text=text.replaceAll("\r\n", "");
            }
            if(text.contains("<p>")){
                text=text.replaceAll("<p>","").replaceAll("</p>","");
            }
        }
        return text;
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof WordViewHolder) {
            final WordViewHolder wordViewHolder = (WordViewHolder) holder;
            // Stops binding on an empty list; the position is not otherwise range-checked.
            if (items.size() == 0) {
                return;
            }
            CommonModel item = items.get(position);

            // Special categories show no date and hide the header; the others show updatedAt,
            // which the today checks below compare.
            if (NavigationUtil.isSpecialCategoryId(categoryId)) {
                wordViewHolder.dateText.setText("");
                wordViewHolder.headerLayout.setVisibility(View.GONE);
            } else
                wordViewHolder.dateText.setText(item.getUpdatedAt());
            if (categoryId == 8) {
                // The title shows only when the displayed date text exactly equals
                // DateUtils.getTodayDate(), so updatedAt must use the same format.
                if (wordViewHolder.dateText.getText().toString().equals(DateUtils.getTodayDate()))
                    wordViewHolder.titleText.setText("Word of the Day");
                else
                    wordViewHolder.titleText.setText("");
                wordViewHolder.wordText.setText(Html.fromHtml(item.getOptionQuestion()));
                wordViewHolder.meaningText.setText(Html.fromHtml(item.getOptionA()));
            }
            // This 9/10/11-4-special chain runs after the category 8 block, so a special id also
            // reaches the last branch here.
            if (categoryId == 9) {
                if (wordViewHolder.dateText.getText().toString().equals(DateUtils.getTodayDate()))
                    wordViewHolder.titleText.setText("Quote of the Day");
                else
                    wordViewHolder.titleText.setText("");
                // Category 9 labels the control Copy, matching its click handler, which copies the
                // word text.
                wordViewHolder.readMoreText.setText("Copy");
                wordViewHolder.wordText.setText(Html.fromHtml(item.getOptionQuestion()));
                wordViewHolder.meaningText.setText(Html.fromHtml(item.getOptionA()));
            }else if (categoryId == 10) {
                wordViewHolder.readMoreText.setText("Read More");
                // Prefixing "" turns a null field into the text "null" before it is parsed as
                // HTML.
                wordViewHolder.wordText.setText(Html.fromHtml(""+item.getOptionQuestion()));
                wordViewHolder.meaningText.setText(Html.fromHtml(""+item.getOptionA()));
                // Category 10 uses optionC, stripped of line breaks and paragraph tags, as the
                // title.
                wordViewHolder.titleText.setText(cleanText(item.getOptionC()));
            } else if (categoryId == 11||categoryId==4||NavigationUtil.isSpecialCategoryId(categoryId)){
                // These categories show only the title field in wordText; the title and meaning
                // views are hidden and not shown again anywhere in this method.
                wordViewHolder.titleText.setVisibility(View.GONE);
                wordViewHolder.wordText.setText(Html.fromHtml(""+item.getTitle()));
                wordViewHolder.meaningText.setVisibility(View.GONE);
            }

            // Dispatch by category: 8 and 10 open TodayWordDescription, 9 copies the word text to
            // the clipboard, 11 and special ids open GrammerDescripitionActivity with the favorite
            // flag, and 4 opens DescActivity with the item id and its category id as a string.
            wordViewHolder.readMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryId == 8 || categoryId == 10) {
                        Intent intent1 = new Intent(context, TodayWordDescription.class);
                        // REORDER_TO_FRONT brings an existing instance of the detail screen
                        // forward instead of stacking a new one.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent1.putExtra("id", items.get(position).getId());
                        intent1.putExtra("cat_id", categoryId);
                        intent1.putExtra("word", word);
                        context.startActivity(intent1);
                    }
                    if (categoryId == 9) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(wordViewHolder.wordText.getText());
                        Toast.makeText(context,"Copied to clipboard",Toast.LENGTH_SHORT).show();
                    } else if (categoryId == 11||NavigationUtil.isSpecialCategoryId(categoryId)) {
                        Intent intent1 = new Intent(context, GrammerDescripitionActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent1.putExtra("id", items.get(position).getId());
                        intent1.putExtra("cat_id", categoryId);
                        intent1.putExtra("word", word);
                        intent1.putExtra("favcheck", favorite);
                        context.startActivity(intent1);
                    }else if(categoryId==4){
                        Intent intent = new Intent(context, DescActivity.class);
                        intent.putExtra("data", items.get(position).getId());
                        intent.putExtra("query", items.get(position).getCategoryId() + "");
                        context.startActivity(intent);
                    }
                }
            });
            // The card body runs the same branches as the Read More handler above, so the two must
            // be changed together.
            wordViewHolder.todayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (categoryId == 8 || categoryId == 10) {
                        Intent intent1 = new Intent(context, TodayWordDescription.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent1.putExtra("id", items.get(position).getId());
                        intent1.putExtra("cat_id", categoryId);
                        intent1.putExtra("word", word);
                        context.startActivity(intent1);
                    }
                    if (categoryId == 9) {
                        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(wordViewHolder.wordText.getText());
                        Toast.makeText(context,"Copied to clipboard",Toast.LENGTH_SHORT).show();
                    }

                    else if (categoryId == 11||NavigationUtil.isSpecialCategoryId(categoryId)) {
                        Intent intent1 = new Intent(context, GrammerDescripitionActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent1.putExtra("id", items.get(position).getId());
                        intent1.putExtra("cat_id", categoryId);
                        intent1.putExtra("word", word);
                        intent1.putExtra("favcheck", favorite);
                        context.startActivity(intent1);
                    }else if(categoryId==4){
                        Intent intent = new Intent(context, DescActivity.class);
                        intent.putExtra("data", items.get(position).getId());
                        intent.putExtra("query", items.get(position).getCategoryId() + "");
                        context.startActivity(intent);
                    }
                }
            });
            wordViewHolder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(NavigationUtil.isSpecialCategoryId(categoryId)) {
                        // Shares "term = meaning" with HTML stripped, e.g. title "<b>run</b>" and
                        // description "to move fast" give "run = to move fast" plus a newline.
                        // Special ids use title and description; the others use optionQuestion and
                        // optionA.
                        NavigationUtil.shareApp(Html.fromHtml(items.get(position).getTitle()).toString() + " = " + Html.fromHtml(items.get(position).getDescription()).toString() + "\n", context);
                    }else
                        NavigationUtil.shareApp(Html.fromHtml(items.get(position).getOptionQuestion()).toString() + " = " + Html.fromHtml(items.get(position).getOptionA()).toString() + "\n", context);
                }
            });
            wordViewHolder.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the plain text of the field wordText shows for each category, at rate
                    // 1.0.
                    if (categoryId == 4 || categoryId == 11 || NavigationUtil.isSpecialCategoryId(categoryId)) {
                        ApiManager.getInstance().getTtsHelper().speakAtRate(Html.fromHtml(items.get(position).getTitle()).toString(), 1.0F);
                    }else
                        ApiManager.getInstance().getTtsHelper().speakAtRate(Html.fromHtml(items.get(position).getOptionQuestion()).toString(), 1.0F);
                }
            });
            // Request more data when the last real item (before a trailing model id 1 entry) is bound
            int totalItem=(items.get(items.size() - 1).getModelId()==BaseAdModelClass.MODEL_ID_AD)?2:1;
            // With 10 items ending in an ad entry, totalItem is 2 and the request fires when
            // position 8 binds; without that trailing entry it fires at 9. It fires again each
            // time that row is rebound.
            if (loadMoreListener != null && position == items.size() - totalItem) {
                loadMoreListener.onCustomLoadMore();
            }
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // Only viewType 0 gets a word card; the footer type and any other type get a bare
        // RelativeLayout.
        if (viewType == 0) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.child_today_word_content, parent, false);
            Log.i("check","check here");
            return new WordViewHolder(v1);
        }else{
            return new FooterViewHolder(new RelativeLayout(parent.getContext()));
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;

        public FooterViewHolder(View view) {
            super(view);
            container = (RelativeLayout) view;
            // The footer takes at least 1 pixel of height even when nothing is shown inside it.
            container.setMinimumHeight(1);
            // Each link of the chain is null-checked. Inline content is shown only if the rater
            // reports ready when the holder is created, and it is not tried again on later binds.
            if(ApiManager.getAdsInstance()!=null && ApiManager.getAdsInstance().currentAppRater()!=null && ApiManager.getAdsInstance().currentAppRater().isReady()) {
                ApiManager.getAdsInstance().currentAppRater().showInline(container);
            }
        }
    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        private TextView dateText, wordText, meaningText;
        private TextView titleText, readMoreText, shareText;
        private ImageView speakButton;
        private LinearLayout todayLayout, headerLayout;

        WordViewHolder(View v) {
            super(v);
            dateText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_date);
            wordText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_word);
            meaningText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_meaning);
            shareText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_share);
            readMoreText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_readmore);
            titleText = (TextView) v.findViewById(latest.hindi.english.translator.R.id.tv_page_tittle);
            speakButton = (ImageView) v.findViewById(latest.hindi.english.translator.R.id.iv_speak);
            todayLayout = (LinearLayout) v.findViewById(latest.hindi.english.translator.R.id.ll_today);
            headerLayout = (LinearLayout) v.findViewById(com.landelio.R.id.ll_header);
            ImageUtils.hide(speakButton);
        }
    }

    public interface LoadMoreListener {
        void onCustomLoadMore();
    }

}
