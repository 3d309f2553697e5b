/*
 * Lists dictionary search results as word and meaning rows. Tapping a row opens the dictionary
 * description screen with the word, its meaning and a language pair. The pair is Hindi to English
 * or English to Hindi, chosen by the static DictioneryActivity.isEnglishMode flag read at tap
 * time. When there is no network, a toast is shown, but the screen is opened anyway.
 */
package com.pelnerex.learning.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.DictionaryDescribitionActivity;
import com.pelnerex.learning.DictioneryActivity;
import com.pelnerex.learning.model.dictioneryModel.DictionerySearch;
import com.pelnerex.learning.utils.LearningUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class DictionaryAdapter extends RecyclerView.Adapter<DictionaryAdapter.DictionaryViewHolder> {

    private Activity activity;
    ArrayList<DictionerySearch> words;

    public DictionaryAdapter(Activity activity, ArrayList<DictionerySearch> words) {

        this.activity = activity;
        this.words = words;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return words == null ? 0 : words.size();
    }


    static class DictionaryViewHolder extends RecyclerView.ViewHolder {

        TextView wordText, meaningText;
        LinearLayout itemLayout;

        DictionaryViewHolder(View view) {
            super(view);
            wordText = view.findViewById(R.id.textViewword);
            meaningText = view.findViewById(R.id.textViewmeaning);
            // The id comes from the com.landelio resources, while the layout comes from this app, so
            // item_layout must contain that id.
            itemLayout = view.findViewById(com.landelio.R.id.list_item);
        }
    }

    @NonNull
    @Override
    public DictionaryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layout, viewGroup, false);
        return new DictionaryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DictionaryViewHolder viewHolder, int position) {

        viewHolder.wordText.setText(words.get(position).getWord());
        viewHolder.meaningText.setText(words.get(position).getAns());
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only warns. Execution continues into building and starting the intent.
                if (!LearningUtils.isNetworkConnected(activity)) {
                    LearningUtils.showNoInternetToast(activity);
                }

                String destLang, srcLang;
                // The flag is read when the row is tapped, not when it is bound. For example, in
                // English mode the extras are from "en" and desn "hi".
                if (!DictioneryActivity.isEnglishMode) {
                    destLang = "en";
                    srcLang = "hi";
                } else {
                    destLang = "hi";
                    srcLang = "en";
                }
                Intent dictionaryintent = new Intent(activity, DictionaryDescribitionActivity.class);
                dictionaryintent.putExtra("from", srcLang);
                dictionaryintent.putExtra("desn", destLang);
                // Uses the position captured at bind time, so the row opens whatever entry is at
                // that index when it is tapped.
                dictionaryintent.putExtra("meaning", words.get(position).getAns());
                dictionaryintent.putExtra("phrase", words.get(position).getWord());
                activity.startActivity(dictionaryintent);
            }
        });
    }


}
