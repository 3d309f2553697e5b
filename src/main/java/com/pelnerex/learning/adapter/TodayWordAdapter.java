/*
 * Binds a list of CommonModel entries into a RecyclerView of word cards, and entries whose model
 * id is -10 become ad rows whose holder loads a native ad. The category id given at construction
 * decides what each card shows and what its read-more, card tap, share and speak actions do: open
 * a description screen, copy text to the clipboard, or start text-to-speech. When the last content
 * item is bound (one slot earlier when the list ends with an ad model), the
 * OnLastItemBoundListener is called. setWord and setFavCheck only set values that are passed as
 * extras to the screens that are launched.
 */
package com.pelnerex.learning.adapter;

import com.midanix.BaseAdModelClass;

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

import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.DescActivity;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.LearningApplication;
import com.pelnerex.learning.TodayWordDescription;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.ImageUtils;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.date.DateUtils;
import com.login.R;

import java.util.List;

public class TodayWordAdapter extends NativeAdsListAdapter {

    private Activity activity;
    private List<CommonModel> items;
    private String word;
    /**
     * Sent as the "favcheck" extra only when the grammar description screen opens; it stays false
     * until setFavCheck is called.
     */
    private boolean favCheck = false;
    /**
     * View type returned for rows with model id -10; since it is not 0, onAbstractCreateViewHolder
     * builds an ad holder for it.
     */
    private final int defaultViewType = 11;
    /**
     * Fixed for the adapter's life, it selects the binding branches and click targets for every
     * card.
     */
    private int categoryId;


    /**
     * May be null, and then binding skips the last-item callback.
     */
    private OnLastItemBoundListener listener;


    public TodayWordAdapter(Activity context, List<CommonModel> items, OnLastItemBoundListener listener,
                            int categoryId) {

        // The base adapter gets the list and the native ad card layout, and the same list
        // reference is kept in items for binding and counting.
        super(context, items, R.layout.ads_native_unified_card, null);

        this.activity = context;
        this.items = items;
        this.listener = listener;
        this.categoryId = categoryId;
    }

    public void setFavCheck(boolean favCheck) {
        this.favCheck = favCheck;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the inflated word card, and any other type, including defaultViewType, gets
        // an empty RelativeLayout wrapped in AdHolder, which loads its own ad.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.child_today_word_content, parent, false);

            Log.i("check", "check here");

            return (new TodayWordViewHolder(v));
        } else {
            RelativeLayout r = new RelativeLayout(parent.getContext());
            return new AdHolder(r);
        }
    }

    /**
     * A null list or a position past the end defers to the base class, and only a model id of -10
     * forces defaultViewType; every other item keeps the base type.
     */
    @Override
    public int getItemViewType(int position) {
        // for ad.
        if (items == null || items.size() <= position)
            return super.getItemViewType(position);

        else if (items.get(position).getModelId() == -10)    // item is used as ad.
        {
            return defaultViewType;
        } else
            return super.getItemViewType(position);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder0, int position) {


        if (holder0 instanceof TodayWordViewHolder) {
            final TodayWordViewHolder holder = (TodayWordViewHolder) holder0;
            // Returns early on an empty list so that items.get(position) below cannot throw.
            if (items.size() == 0) {
                return;
            }
            CommonModel model = items.get(position);

            // No Date Shown for Paid category
            if (LearningUtils.isPaidCategory(categoryId)) {
                // For paid categories the date is blanked and the whole header row is hidden.
                holder.dateText.setText("");
                holder.headerLayout.setVisibility(View.GONE);
            } else {
                // The updated-at string shown here is compared below with
                // DateUtils.getTodayDate(), so both must use the same format for the day title to
                // appear.
                holder.dateText.setText(model.getUpdatedAt());
            }

            // Category 8 shows the title "Word of the Day" only when the card's date text equals
            // today's date: an item updated today gets the title, and older items get an empty
            // one. Word and meaning come from the HTML in option question and option A.
            if (categoryId == 8) {

                if (holder.dateText.getText().toString().equals(DateUtils.getTodayDate())) {
                    holder.pageTitleText.setText("Word of the Day");
                } else {
                    holder.pageTitleText.setText("");

                }
                holder.wordText.setText(Html.fromHtml(model.getOptionQuestion()));
                holder.meaningText.setText(Html.fromHtml(model.getOptionA()));

            }

            // Category 9 runs the same today check with "Quote of the Day" and relabels read-more
            // as Copy, matching the clipboard action in the click handlers.
            if (categoryId == 9) {
                if (holder.dateText.getText().toString().equals(DateUtils.getTodayDate())) {
                    holder.pageTitleText.setText("Quote of the Day");
                } else {
                    holder.pageTitleText.setText("");

                }
                holder.readMoreText.setText("Copy");
                holder.wordText.setText(Html.fromHtml(model.getOptionQuestion()));
                holder.meaningText.setText(Html.fromHtml(model.getOptionA()));
            } else if (categoryId == 10) {
                holder.readMoreText.setText("Read More");
                // Prefixing "" turns a null field into the text "null" instead of passing null to
                // Html.fromHtml.
                holder.wordText.setText(Html.fromHtml("" + model.getOptionQuestion()));
                holder.meaningText.setText(Html.fromHtml("" + model.getOptionA()));
                // The page title comes from option C after cleanText removes CRLF pairs and
                // paragraph tags.
                holder.pageTitleText.setText(cleanText(model.getOptionC()));

            } else if (categoryId == 11 || categoryId == 4 || LearningUtils.isPaidCategory(categoryId)) {
                holder.pageTitleText.setVisibility(View.GONE);
                holder.wordText.setText(Html.fromHtml("" + model.getTitle()));
                holder.meaningText.setVisibility(View.GONE);

            }


            // Categories 8 and 10 open the word description with id, category and word, and 9
            // copies the shown word text. Category 4 opens DescActivity with the item id and its
            // category id as a string, and 11 and paid categories open the grammar description,
            // also passing favCheck. Any other category does nothing.
            holder.readMoreText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryId == 8 || categoryId == 10) {
                        Intent i = new Intent(activity, TodayWordDescription.class);
                        // REORDER_TO_FRONT brings an instance of the screen that is already
                        // running in the task to the front instead of stacking a new copy.
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("id", items.get(position).getId());
                        i.putExtra("cat_id", categoryId);
                        i.putExtra("word", word);
                        activity.startActivity(i);

                    }
                    if (categoryId == 9 ) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        assert clipboard != null;
                        clipboard.setText(holder.wordText.getText());
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    } else if (categoryId != 11 && !LearningUtils.isPaidCategory(categoryId)) {
                        if (categoryId == 4) {
                            Intent intent=new Intent(activity, DescActivity.class);
                            intent.putExtra("data",items.get(position).getId());
                            intent.putExtra("query",""+items.get(position).getCategoryId());
                            activity.startActivity(intent);
                        }
                    } else {
                        Intent i = new Intent(activity, GrammerDescripitionActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("id", items.get(position).getId());
                        i.putExtra("cat_id", categoryId);
                        i.putExtra("word", word);
                        i.putExtra("favcheck", favCheck);
                        activity.startActivity(i);
                    }
                }
            });
            // A tap anywhere on the card runs the same category dispatch as read-more, so the two
            // handlers must be changed together.
            holder.todayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryId == 8 || categoryId == 10) {
                        Intent i = new Intent(activity, TodayWordDescription.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("id", items.get(position).getId());
                        i.putExtra("cat_id", categoryId);
                        i.putExtra("word", word);
                        activity.startActivity(i);
                    }
                    if (categoryId == 9 ) {
                        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        assert clipboard != null;
                        clipboard.setText(holder.wordText.getText());
                        Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    } else if (categoryId != 11 && !LearningUtils.isPaidCategory(categoryId)) {
                        if (categoryId == 4) {
                            Intent intent=new Intent(activity, DescActivity.class);
                            intent.putExtra("data",items.get(position).getId());
                            intent.putExtra("query",""+items.get(position).getCategoryId());
                            activity.startActivity(intent);
                        }
                    }else {
                        Intent i = new Intent(activity, GrammerDescripitionActivity.class);
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        i.putExtra("id", items.get(position).getId());
                        i.putExtra("cat_id", categoryId);
                        i.putExtra("word", word);
                        i.putExtra("favcheck", favCheck);
                        activity.startActivity(i);
                    }
                }
            });
            // Shares "title = description" for paid categories and "question = option A" for all
            // others, with HTML stripped by Html.fromHtml(...).toString() and a newline added at
            // the end.
            holder.shareText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(LearningUtils.isPaidCategory(categoryId)){
                        LearningUtils.shareText(Html.fromHtml(items.get(position).getTitle()).toString() +
                                " = " + Html.fromHtml(items.get(position).getDescription()).toString() + "\n",
                                activity);
                    }else {
                        LearningUtils.shareText(Html.fromHtml(items.get(position).getOptionQuestion()).toString() +
                                " = " + Html.fromHtml(items.get(position).getOptionA()).toString() + "\n",
                                activity);
                    }
                }
            });

            // Speaks the title for the categories that display it (4, 11 and paid), and the option
            // question otherwise, through the application's shared TTS helper with 1.0f.
            holder.speakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (categoryId == 4 || categoryId == 11|| LearningUtils.isPaidCategory(categoryId)) {
                        LearningApplication.getSharedInstance().getTtsHelper().speak(Html.fromHtml(items.get(position).getTitle()).toString(), 1.0f);

                    } else {
                        LearningApplication.getSharedInstance().getTtsHelper().speak(Html.fromHtml(items.get(position).getOptionQuestion()).toString(),1.0f);

                    }
                }
            });

            // When the list ends with an ad model, the last content item is one slot earlier: with
            // 20 items ending in an ad, the callback fires on position 18 instead of 19.
            int offsetToCheckForLastPosition = 1;
            if (items.get(items.size() - 1).getModelId() == BaseAdModelClass.MODEL_ID_AD) {
                offsetToCheckForLastPosition = 2;
            }

            // Runs on every bind of that position, including a rebind after scrolling back, so the
            // listener must cope with repeated calls.
            if (listener != null && position == items.size() - offsetToCheckForLastPosition) {
                listener.onLastItemBound();
            }
        }

    }

    @Override
    public int getItemCount() {
        // Counts ad rows too, since they are in the same list as content items.
        return items.size();
    }


    /**
     * Holds the word card's views, looked up once for each inflated card.
     */
    class TodayWordViewHolder extends RecyclerView.ViewHolder {

        private TextView dateText, wordText, meaningText, shareText, readMoreText, pageTitleText;
        private ImageView speakIcon;
        private LinearLayout todayLayout;
        private LinearLayout headerLayout;

        TodayWordViewHolder(View v) {
            super(v);
            dateText = v.findViewById(latest.hindi.english.translator.R.id.tv_date);
            wordText = v.findViewById(latest.hindi.english.translator.R.id.tv_word);
            meaningText = v.findViewById(latest.hindi.english.translator.R.id.tv_meaning);
            shareText = v.findViewById(latest.hindi.english.translator.R.id.tv_share);
            readMoreText = v.findViewById(latest.hindi.english.translator.R.id.tv_readmore);
            pageTitleText = v.findViewById(latest.hindi.english.translator.R.id.tv_page_tittle);
            speakIcon = v.findViewById(latest.hindi.english.translator.R.id.iv_speak);
            todayLayout = v.findViewById(latest.hindi.english.translator.R.id.ll_today);
            headerLayout=v.findViewById(latest.hindi.english.translator.R.id.ll_header);
            ImageUtils.clearImages(speakIcon);
        }
    }

    /**
     * Returns null unchanged. Otherwise it removes every CRLF pair and, when "<p>" is present,
     * every "<p>" and "</p>", so "<p>Hi\r\nthere</p>" becomes "Hithere"; a lone "\n" is kept.
     */
    private static String cleanText(String desc) {
        // remove new line and unwanted paragraph tag
        if (desc != null) {
            if (desc.contains("\r\n")) {
                desc = desc.replaceAll("\r\n", "");
            }

            if (desc.contains("<p>")) {
                desc = desc.replaceAll("<p>", "").replaceAll("</p>", "");
            }
            return desc;
        }
        return desc;
    }

    /**
     * Called during binding when the last non-ad row is bound, so the caller can react at the end
     * of the list.
     */
    public interface OnLastItemBoundListener {
        void onLastItemBound();
    }

    // generic ad view holder
    class AdHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        /**
         * Loads a native ad into this holder's container only when the application instance and
         * its ad manager exist and ads are enabled; otherwise the row stays empty.
         */
        public AdHolder(View itemView) {
            super(itemView);
            container = ((RelativeLayout) itemView);
            // Gives the row at least one pixel of height while it has no ad content.
            container.setMinimumHeight(1);
            if (LearningApplication.getInstance() != null &&
                    LearningApplication.getInstance().currentAdManager() != null &&
                    LearningApplication.getInstance().currentAdManager().isAdsEnabled()) {
                LearningApplication.getInstance().currentAdManager().loadNativeAd(container);
            }
        }
    }
}
