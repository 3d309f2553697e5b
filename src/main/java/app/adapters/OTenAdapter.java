/*
 * Lists word entries in a RecyclerView, showing each entry's word when it is non-empty and turning
 * its meaning, a JSON array of strings, into a single line of tappable pieces. Each piece carries
 * a ThemedTextSpan for styling and a MeaningSpan that passes that meaning to MeaningClickListener.
 * Meaning text that does not parse as a JSON array is shown unchanged, and an empty array leaves
 * the line blank.
 */
package app.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.model.OTenEntity;

import app.content.ThemedTextSpan;

import java.util.List;

import latest.hindi.english.translator.R;

import org.json.JSONArray;
import org.json.JSONException;

public class OTenAdapter extends RecyclerView.Adapter<OTenAdapter.OTenViewHolder> {
    private List<OTenEntity> entities;
    private Context context;
    private MeaningClickListener listener;
    /**
     * Overwritten on every bind, so it only holds the array of the row bound last.
     */
    private JSONArray jsonData;
    public class OTenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView wordView;
        private TextView dataView;


        public OTenViewHolder(View v) {
            super(v);

            wordView = v.findViewById(R.id.tv_oten);
            dataView = v.findViewById(R.id.tv_oten_data);
        }

        @Override
        public void onClick(View view) {

        }
    }

    public OTenAdapter(List<OTenEntity> entities, Context context, MeaningClickListener listener) {
        this.entities = entities;
        this.context = context;
        this.listener=listener;
    }

    @Override
    public OTenViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_oten, parent, false);
        OTenViewHolder holder = new OTenViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(OTenViewHolder holder, int position) {

        OTenEntity entity = entities.get(position);

        // A null or empty word hides its view, so the row shows only the meanings.
        if (!TextUtils.isEmpty(entity.getOt()))
        {
            holder.wordView.setText(entity.getOt());
            holder.wordView.setVisibility(View.VISIBLE);
        }

        else
            holder.wordView.setVisibility(View.GONE);

        renderMeaning(entity.getEn(), holder.dataView);


    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Builds the plain text first and then sets spans whose offsets must match how it was padded.
     * The first item is wrapped in single spaces, and each later one is preceded by four spaces
     * and followed by one.
     */
    private void renderMeaning(String meaning, TextView textView)
    {
        int start=0;

        try {
            StringBuilder sb;
            SpannableStringBuilder builder;
            jsonData = new JSONArray(meaning);
            Log.d("oten meaning"," data "+meaning);

            if (jsonData != null && jsonData.length() > 0) {

                int count = jsonData.length();
                Log.d("array ","length "+count);
                sb = new StringBuilder(" " + jsonData.getString(0) + " ");

                for (int i = 1; i < count; i++)
                    sb.append("    " + jsonData.get(i) + " ");

                textView.setText(sb.toString());
                builder = new SpannableStringBuilder(textView.getText().toString());
                Log.d("oten string","check string "+builder.toString());

                Log.d("length","start "+start);
                // Example: for ["go","run"] the text is " go     run ", twelve characters. The
                // first span runs from 0 to 4, covering " go "; the next starts at 4+3=7 and ends
                // at 7+3+2=12, covering " run ", so each span includes one padding space on each
                // side.
                int end = jsonData.getString(0).length()+2;
                Log.d("length","end "+end);
                builder.setSpan(new ThemedTextSpan(context), start, end,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new MeaningSpan(jsonData.getString(0)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // each following meaning starts after the four-space separator
                for (int i = 1; i < count; i++) {
                    start = end + 3;
                    Log.d("length","start "+start);
                    end=start+jsonData.getString(i).length()+2;
                    Log.d("length","end "+end);
                    builder.setSpan(new ThemedTextSpan(context), start, end,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new MeaningSpan(jsonData.getString(i)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                textView.setText(builder);
                // LinkMovementMethod lets taps reach the ClickableSpans; without it the spans
                // would not respond to clicks.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setClickable(true);
            } else {
                textView.setText("");
            }
        } catch (JSONException e) {
            // A parse failure falls back to showing the raw meaning string with no spans.
            e.printStackTrace();
            textView.setText(meaning);
        }

    }

    /**
     * Holds the meaning without its padding spaces, which is exactly what the listener receives.
     */
    class MeaningSpan extends ClickableSpan {
        private final String meaning;

        private MeaningSpan(String meaning){
            this.meaning = meaning;
        }

        @Override
        public void onClick(View widget) {
            listener.onMeaningClick(meaning);
        }
    }
    public interface MeaningClickListener{

        public void onMeaningClick(String meaning);
    }

}
