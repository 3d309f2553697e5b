/*
 * Shows a paged list of content items, such as conversations, grammar, vocabulary, phrases or
 * stories. It sits on top of a native-ads list adapter, whose list may also hold ad entries. Each
 * tap picks the screen to open from the type string, with catId 819 and 818 as special cases. It
 * then fills a shared Intent with the item's id, name and category extras and starts it. Binding
 * the last real item calls the LoadMoreListener so the caller can append more entries.
 */
package com.pelnerex.learning.adapter;

import com.midanix.BaseAdModelClass;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.ConversationChatActivity;
import com.pelnerex.learning.DescActivity;
import com.pelnerex.learning.GrammerDescripitionActivity;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.PhrasesDescriptionActivity;
import com.pelnerex.learning.StoryDescriptionActivity;
import com.pelnerex.learning.SubGrammerActivity;
import com.pelnerex.learning.VocabularyDescriptionActivity;
import com.pelnerex.learning.model.conversation.ConversationListModel;
import com.pelnerex.learning.utils.ImageUtils;

import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

public class ConversationListAdapter extends NativeAdsListAdapter {
    private List<ConversationListModel> conversations;
    private String type;
    private Boolean fromPronunciation;
    private Activity activity;
    private LoadMoreListener listener;
    /**
     * Shared by every row's click listener and never reset. A click only replaces it when type
     * matches one of the branches. Otherwise the intent built by an earlier click is filled and
     * started again.
     */
    private Intent intent = null;


    public ConversationListAdapter(Activity mainActivity, List<ConversationListModel> conversations,
                                   String type, Boolean fromPronunciation, LoadMoreListener listener) {


        // Hands the same list to the base ad adapter together with the native ad card layout.
        // Entries in it can be ad models as well as content items.
        super(mainActivity, conversations, com.login.R.layout.ads_native_unified_card, null);
        this.activity = mainActivity;
        this.conversations = conversations;
        this.type = type;
        this.fromPronunciation = fromPronunciation;
        this.listener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_conversation_content, parent, false);
        return new ConversationViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Only content holders are bound here. Holders of any other type are left untouched by
        // this method.
        if(holder instanceof ConversationViewHolder){
            final ConversationViewHolder viewHolder = (ConversationViewHolder) holder;

            final ConversationListModel item = conversations.get(position);

            viewHolder.titleText.setText(item.getName());
            viewHolder.dateText.setText(item.getUpdateDate());


            viewHolder.conversationLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (type.equalsIgnoreCase("conversation")) {
                        // Within the "conversation" type, category 819 opens DescActivity instead
                        // of the chat screen.
                        if (item.getcatId() == 819)
                            intent = new Intent(activity, DescActivity.class);
                        else
                            intent = new Intent(activity, ConversationChatActivity.class);
                    } else if (type.equalsIgnoreCase("grammer")) {
                        intent = new Intent(activity, SubGrammerActivity.class);
                    } else if (type.equals("subgrammer")) {
                        // The database decides between two screens. An item that hasGrammar
                        // reports on opens another SubGrammerActivity level. Otherwise the grammar
                        // description opens, with its favourite menu turned off.
                        AppApplication.getInstance().getDatabaseHelper().runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                if (AppApplication.getInstance().getDatabaseHelper().hasGrammar(item.getId())) {
                                    intent = new Intent(activity, SubGrammerActivity.class);
                                } else {
                                    intent = new Intent(activity, GrammerDescripitionActivity.class);
                                    intent.putExtra("showFavMenu", false);
                                }
                                return null;
                            }
                        });
                    } else if (type.equalsIgnoreCase("vocab")) {
                        intent = new Intent(activity, VocabularyDescriptionActivity.class);
                    } else if (type.equalsIgnoreCase("phrases")) {
                        intent = new Intent(activity, PhrasesDescriptionActivity.class);
                    } else if (type.equalsIgnoreCase("story")) {
                        intent = new Intent(activity, StoryDescriptionActivity.class);
                    }

                    if (intent != null && activity != null) {
                        if(item!=null) {
                            // For category 818 the "id" extra carries the category id instead of
                            // the item id. The item id is still sent separately as "data".
                            if(item.getcatId()==818)
                                intent.putExtra("id", item.getcatId());
                            else
                                intent.putExtra("id", item.getId());
                            intent.putExtra("name", "" + item.getName());
                            intent.putExtra("from", "offline");
                            intent.putExtra("isFromPronouncation", fromPronunciation);
                            intent.putExtra("data", item.getId());
                            // "query" carries the category id as a string, while "cat_id" carries
                            // it as an int.
                            intent.putExtra("query", "" + item.getcatId());
                            intent.putExtra("cat_id", item.getcatId());
                            intent.putExtra("word", "all");
                            intent.putExtra("fromActivity", type);

                            activity.startActivity(intent);
                        }

                    }

                }
            });

            // If the final list entry is an ad, the last content item is second from the end. For
            // example, with 10 entries and an ad at index 9, lastItem is 2, so load-more fires
            // when position 8 is bound. Without a trailing ad it fires at position 9.
            int lastItem = (conversations.get(conversations.size()-1).getModelId()==BaseAdModelClass.MODEL_ID_AD)?2:1;
            // Fires each time that position is bound, so scrolling back to it can request more
            // than once. A null listener turns paging off.
            if (listener != null && position == conversations.size() - lastItem) {
                listener.onLoadMore();
            }
        }

    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    /**
     * Implemented by the caller to fetch and append the next page of items.
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }


    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, dateText;
        ImageView iconImage;
        public LinearLayout conversationLayout;

        ConversationViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_con_text);
            dateText = view.findViewById(R.id.tv_date);
            iconImage = view.findViewById(R.id.iv_con_img);
            conversationLayout = view.findViewById(R.id.ll_conversation);

            ImageUtils.clearImages(iconImage);
        }
    }
}
