/*
 * Lists OTenEntity entries, each with an optional title from getOt() and a line of meanings parsed
 * from a JSON array string in getEn(). Each meaning is covered by a theme-colored clickable span
 * that passes the word to MeaningClickListener.onWordClick. If the string is not a valid JSON
 * array, it is shown as plain text.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.pelnerex.learning.utils.ThemeColorSpan;

import java.util.List;

import latest.hindi.english.translator.R;

import org.json.JSONArray;
import org.json.JSONException;

public class OTenAdapter extends RecyclerView.Adapter {
    private List<OTenEntity> entities;

    private Context context;
    private MeaningClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((OTenViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public OTenAdapter(List<OTenEntity> entities, Context context, MeaningClickListener listener) {
        this.entities = entities;
        this.context = context;
        this.listener = listener;
    }

    public OTenViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_oten, parent, false);
        OTenViewHolder holder = new OTenViewHolder(v);
        return holder;
    }

    public void bindHolder(OTenViewHolder holder, final int position) {
        OTenEntity entity = entities.get(position);

        // An empty or null title hides the view, so a recycled row never shows a stale title.
        if(!TextUtils.isEmpty(entity.getOt())) {
            holder.titleView.setText(entity.getOt());
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        showMeaning(entity.getEn(), holder.meaningView);
    }

    private JSONArray meanings;

    private void showMeaning(String meaningsArray, TextView view) {
        try {
            meanings = new JSONArray((meaningsArray));
            Log.d("oten meaning", " data " + meaningsArray);
            if (meanings != null && meanings.length() > 0) {
                int length = meanings.length();
                Log.d("array ", "length " + length);
                // Each meaning gets one space on each side and four spaces before the next one:
                // ["go","run"] becomes " go     run ".
                StringBuilder builder = new StringBuilder(" " + meanings.getString(0) + " ");
                for (int i = 1; i < length; i++) {
                    builder.append("    " + meanings.get(i) + " ");
                }

                view.setText(builder.toString());
                SpannableStringBuilder sb = new SpannableStringBuilder(view.getText().toString()); // Original text
                Log.d("oten string", "check string "+sb.toString());
                int start = 0;
                Log.d("length", "start " + start);
                // Span offsets follow that layout. The first span ends at the word length plus 2,
                // and each later span starts 3 past the previous end. For ["go","run"] the spans
                // are 0 to 4 and 7 to 12, each covering a word with one space on either side.
                int end = meanings.getString(0).length() + 2;
                Log.d("length", "end " + end);
                // Two spans share each range: one colors the text and the other makes it
                // clickable.
                sb.setSpan(new ThemeColorSpan(context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                sb.setSpan(new MeaningSpan(meanings.getString(0)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                for (int i = 1; i < length; i++) {
                    start = end + 3;
                    Log.d("length", "start " + start);
                    end = meanings.getString(i).length() + start + 2;
                    Log.d("length", "end " + end);

                    sb.setSpan(new ThemeColorSpan(context), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.setSpan(new MeaningSpan(meanings.getString(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                view.setText(sb);
                // LinkMovementMethod routes taps on the ClickableSpans to their onClick.
                view.setMovementMethod(LinkMovementMethod.getInstance());
                view.setClickable(true);
            } else {
                // An empty array clears the text, so no old meanings remain on a recycled row.
                view.setText("");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            view.setText(meaningsArray);
        }
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public class OTenViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView titleView, meaningView;

        public OTenViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_oten);
            meaningView = itemView.findViewById(R.id.tv_oten_data);
        }

        @Override
        public void onClick(View v) {
        }

    }

    public interface MeaningClickListener {

        public void onWordClick(String word);

    }

    class MeaningSpan extends ClickableSpan {

        private final String word;

        private MeaningSpan(String word) {
            this.word = word;
        }

        @Override
        public void onClick(View widget) {
            // The listener from the adapter's constructor gets the bare meaning, without the
            // padding spaces.
            listener.onWordClick(word);
        }
    }

}
