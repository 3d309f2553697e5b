/*
 * Binds VocabModel entries into rows of a RecyclerView adapter built on NativeAdsListAdapter,
 * which receives the same list plus a native-ad card layout. Each row shows the English and Hindi
 * text rendered from HTML. It also wires speak and copy icons and a tap on the description area.
 * The speakMode flag fixed at construction decides whether that tap opens PronouncationActivity
 * with the English text or WordDescriptionActivity with both texts. Holders are created by
 * onAbstractCreateViewHolder and filled by onAbstractBindViewHolder, both called from the base
 * adapter.
 */
package app.adapters;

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

import app.content.ImageUtils;
import com.midanix.R;
import com.midanix.adapter.NativeAdsListAdapter;
import com.pelnerex.learning.PronouncationActivity;
import com.pelnerex.learning.WordDescriptionActivity;
import com.pelnerex.learning.model.vocab.VocabModel;
import com.jalvera.util.TtsHelper;

import java.util.List;

public class VocabListAdapter extends NativeAdsListAdapter {
    private List<VocabModel> vocabList;
    private Boolean speakMode;
    private Activity activity;

    public VocabListAdapter(Activity activity, List<VocabModel> vocabList, Boolean speakMode) {
        // The list is passed to the base adapter as well as kept here, so both see the same
        // entries; the last argument is null.
        super(activity, vocabList, R.layout.ads_native_unified_card, null);
        this.activity = activity;
        this.vocabList = vocabList;
        this.speakMode = speakMode;
    }


    /**
     * Looks up every row view once; the copy and speak icons are passed to ImageUtils.hideAll as
     * soon as the holder is built.
     */
    public class VocabViewHolder extends RecyclerView.ViewHolder {
        public TextView englishText, hindiText;

        public ImageView copyIcon, speakIcon;
        public LinearLayout conversationLayout;
        public RelativeLayout descriptionLayout;

        VocabViewHolder(View itemView) {
            super(itemView);
            englishText = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.tv_con_text);
            hindiText = (TextView) itemView.findViewById(latest.hindi.english.translator.R.id.tv_secondcon_text);
            copyIcon = (ImageView) itemView.findViewById(latest.hindi.english.translator.R.id.iv_voc_copy);
            speakIcon = (ImageView) itemView.findViewById(latest.hindi.english.translator.R.id.iv_voc_speak);
            conversationLayout = (LinearLayout) itemView.findViewById(latest.hindi.english.translator.R.id.ll_conversation);
            descriptionLayout = (RelativeLayout) itemView.findViewById(latest.hindi.english.translator.R.id.rr_vocab_des_list);
            ImageUtils.hideAll(copyIcon, speakIcon);
        }
    }

    @Override
    protected void onAbstractBindViewHolder(final RecyclerView.ViewHolder holder, int pos) {
        // Holders of any other type are left untouched.
        if (holder instanceof VocabViewHolder) {
            final VocabViewHolder vocabViewHolder = (VocabViewHolder) holder;
            final VocabModel model = vocabList.get(pos);
            vocabViewHolder.englishText.setText(Html.fromHtml(model.getEnglish()));
            vocabViewHolder.hindiText.setText(Html.fromHtml(model.getHindi()));
            vocabViewHolder.speakIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Speaks the raw English string from the model, not the HTML-rendered text
                    // shown in the row.
                    TtsHelper.speakAtRate(model.getEnglish(), 1.0f);
                }
            });
            vocabViewHolder.copyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // Copies the rendered text as displayed, so HTML tags are not included.
                    clipboard.setText(vocabViewHolder.englishText.getText());
                    Toast.makeText(activity, "Copied to clipboard", Toast.LENGTH_SHORT).show();
                }
            });
            vocabViewHolder.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // speakMode is unboxed here; true routes to the pronunciation screen, false to
                    // the description screen.
                    if (speakMode) {
                        Intent intent = new Intent(activity, PronouncationActivity.class);
                        // Appending an empty string turns a null value into the text "null" rather
                        // than passing null as the extra.
                        intent.putExtra("english", model.getEnglish() + "");
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, WordDescriptionActivity.class);
                        intent.putExtra("hindi", model.getHindi() + "");
                        intent.putExtra("english", model.getEnglish() + "");
                        activity.startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(latest.hindi.english.translator.R.layout.adapter_vocab_content, parent, false);
        Log.i("check", "check here");
        return new VocabViewHolder(view);
    }
}
