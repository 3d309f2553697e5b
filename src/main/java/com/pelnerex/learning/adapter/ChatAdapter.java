/*
 * Shows a list of chat messages in two layouts: one for the current user's own messages and one
 * for everyone else's. Each row shows Hindi text, English text and the sender's name, plus two
 * buttons that speak the English text at normal or half speed. Tapping a row opens a pronunciation
 * screen or a word description screen. The openPronunciation flag given to the constructor picks
 * which one.
 */
package com.pelnerex.learning.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnerex.learning.PronouncationActivity;
import com.pelnerex.learning.WordDescriptionActivity;
import com.pelnerex.learning.analytics2.AnalyticsReporter;
import com.pelnerex.learning.model.conversation.Message;
import com.pelnerex.learning.utils.ImageUtils;

import java.util.ArrayList;

import latest.hindi.english.translator.R;

public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatViewHolder> {


    private ArrayList<Message> messages;
    /**
     * Sentinel view type for the current user's messages. getItemViewType returns the row position
     * for all other rows, and positions are never negative, so Integer.MIN_VALUE cannot collide
     * with them.
     */
    private int viewTypeMine = Integer.MIN_VALUE;
    private int currentUserType;
    private Context context;
    /**
     * Boxed flag that is unboxed inside the row click listener, so it must be non-null by the time
     * a row is tapped.
     */
    private Boolean openPronunciation;


    public ChatAdapter(Context context, ArrayList<Message> messages, int currentUserType, Boolean openPronunciation) {
        this.currentUserType = currentUserType;
        this.messages = messages;
        this.context = context;
        this.openPronunciation = openPronunciation;
    }

    @Override
    public int getItemViewType(int position) {
        // Messages whose user type equals currentUserType share the single "mine" type. Every
        // other row gets its own position as its type. For example, rows 0 (mine), 1 and 2
        // (others) give types MIN_VALUE, 1 and 2, so holders for other users' rows are only reused
        // at the same position.
        if (messages.get(position).getTypeofuser() == currentUserType) {
            return viewTypeMine;
        }
        return position;
    }


    public class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView hindiText, englishText, nameText;
        ImageView voiceButton, slowVoice;
        LinearLayout chatLayout;


        public ChatViewHolder(@NonNull View itemView) {
            super(itemView);
            hindiText = itemView.findViewById(R.id.tv_hindi);
            englishText = itemView.findViewById(R.id.tv_english);
            nameText = itemView.findViewById(R.id.tv_con_name);
            voiceButton = itemView.findViewById(R.id.iv_con_voice);
            slowVoice = itemView.findViewById(R.id.iv_con_slow_voice);
            chatLayout = itemView.findViewById(R.id.ll_chat);

            ImageUtils.clearImages(slowVoice, voiceButton);
        }
    }

    @NonNull
    @Override
    public ChatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Any type except viewTypeMine, including every position-based type, inflates the layout
        // for other users' messages.
        View view = viewType == viewTypeMine ?
                LayoutInflater.from(viewGroup.getContext()).inflate
                        (R.layout.chat_thread, viewGroup, false)
                : LayoutInflater.from(viewGroup.getContext()).inflate
                (R.layout.chat_thread_other, viewGroup, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatViewHolder viewHolder, int position) {
        final Message message = messages.get(position);
        // trim() is called on the Hindi and English text, so both must be non-null for every
        // message.
        viewHolder.hindiText.setText(message.getHindi().trim());
        viewHolder.englishText.setText(message.getEnglish().trim());
        viewHolder.nameText.setText(message.getName());

        // Both voice buttons speak the text; the normal button at rate 1 and the slow button at
        // 0.5.
        viewHolder.voiceButton.setOnClickListener(v -> {
            AnalyticsReporter.speak(message.getEnglish(),1);

        });
        viewHolder.slowVoice.setOnClickListener(v -> {
            AnalyticsReporter.speak(message.getEnglish(),0.5f);

        });

        // The chosen screen gets its text through extras. Pronunciation gets only "english", while
        // the description screen gets both "hindi" and "english".
        viewHolder.chatLayout.setOnClickListener(v -> {
            if (openPronunciation) {
                Intent intent = new Intent(context, PronouncationActivity.class);
                intent.putExtra("english", "" + message.getEnglish());
                context.startActivity(intent);
            } else {
                Intent wordDesc = new Intent(context, WordDescriptionActivity.class);
                wordDesc.putExtra("hindi", "" + message.getHindi());
                wordDesc.putExtra("english", "" + message.getEnglish());
                context.startActivity(wordDesc);
            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return messages != null ? messages.size() : 0;
    }
}
