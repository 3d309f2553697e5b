/*
 * Shows VocabModel entries as cards with English and Hindi text, a speak button, a copy button and
 * a tap action. The pronounceMode flag given at construction decides where a tap goes: the
 * pronunciation screen with the English text, or the word description screen with both texts.
 * Every view type gets the same vocabulary card, and binding only fills holders of that card type.
 */
package com.pelnerex.learning.adapter;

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
import com.pelnerex.learning.PronouncationActivity;
import com.pelnerex.learning.WordDescriptionActivity;
import com.pelnerex.learning.analytics2.AnalyticsReporter;
import com.pelnerex.learning.model.vocab.VocabModel;
import com.pelnerex.learning.utils.ImageUtils;
import com.login.R;

import java.util.List;

public class VocabAdapter extends NativeAdsListAdapter {


    private Activity activity;
    private List<VocabModel> vocabList;
    /**
     * Must not be null, because the tap handler unboxes it.
     */
    private Boolean pronounceMode=false;


    public VocabAdapter(Activity context, List<VocabModel> items,Boolean pronounceMode) {

        // The base adapter gets the same list and the native ad card layout, and the list is also
        // kept in vocabList for binding and counting.
        super(context, items, R.layout.ads_native_unified_card, null);

        this.activity = context;
        this.vocabList = items;
        this.pronounceMode=pronounceMode;

    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // There is no viewType check here, so every row type is given this vocabulary card layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(latest.hindi.english.translator.R.layout.adapter_vocab_content, parent, false);

        Log.i("check", "check here");

        return (new VocabViewHolder(v));
    }


    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder0, int position) {

        if (holder0 instanceof VocabViewHolder) {

            final VocabViewHolder holder = (VocabViewHolder) holder0;
            // Captured as final so that each click handler acts on the item bound at this
            // position.
            final VocabModel vocab = vocabList.get(position);
            holder.englishText.setText(Html.fromHtml(vocab.getEnglish()));
            holder.hindiText.setText(Html.fromHtml(vocab.getHindi()));

            holder.speakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Speaks the raw English field, not the HTML-decoded text shown on the card.
                    AnalyticsReporter.speak(vocab.getEnglish(), 1.0f);
                }
            });

            holder.copyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    assert clipboard != null;
                    // Copies the English text as displayed, meaning the HTML-decoded version
                    // rather than the raw field.
                    clipboard.setText(holder.englishText.getText());
                    Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
            });

            holder.desListLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When true, only the English text goes to the pronunciation screen. When
                    // false, both texts go to the word description screen, and the "" prefix turns
                    // a null field into "null".
                    if(pronounceMode){
                        Intent intent=new Intent(activity, PronouncationActivity.class);
                        intent.putExtra("english",""+vocab.getEnglish());
                        activity.startActivity(intent);

                    }else {
                        Intent i = new Intent(activity, WordDescriptionActivity.class);
                        i.putExtra("hindi", "" + vocab.getHindi());
                        i.putExtra("english", "" + vocab.getEnglish());
                        activity.startActivity(i);
                    }

                }
            });


        }

    }

    @Override
    public int getItemCount() {
        // The size of the list given at construction, which is the same list passed to the base
        // adapter.
        return vocabList.size();
    }


    public class VocabViewHolder extends RecyclerView.ViewHolder {

        public TextView englishText, hindiText;
        public ImageView copyIcon, speakIcon;
        public LinearLayout conversationLayout;
        public RelativeLayout desListLayout;

        /**
         * Looks up the card's text views, icons and clickable layout once per inflated card;
         * desListLayout is the area whose tap opens a detail screen.
         */
        VocabViewHolder(View v) {

            super(v);
            englishText = v.findViewById(latest.hindi.english.translator.R.id.tv_con_text);
            hindiText = v.findViewById(latest.hindi.english.translator.R.id.tv_secondcon_text);
            copyIcon = v.findViewById(latest.hindi.english.translator.R.id.iv_voc_copy);
            speakIcon = v.findViewById(latest.hindi.english.translator.R.id.iv_voc_speak);
            conversationLayout = v.findViewById(latest.hindi.english.translator.R.id.ll_conversation);
            desListLayout=v.findViewById(latest.hindi.english.translator.R.id.rr_vocab_des_list);
            ImageUtils.clearImages(copyIcon,speakIcon);
        }
    }


}
