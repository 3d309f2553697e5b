/*
 * Dialog that shows the result of one answer in the sentence game. An empty correctAnswer means
 * the answer was right: the correct title and icon are shown and the answer text is hidden. Any
 * other value shows the wrong title and icon with that answer. Tapping the check layout dismisses
 * the dialog and asks the host SentenceGameActivity for the next question.
 */
package com.pelnerex.learning.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnerex.learning.SentenceGameActivity;
import com.landelio.R;

public class CorrectAnswerDialog  extends Dialog implements
        android.view.View.OnClickListener{
    public Activity activity;

    TextView correctText,titleText ;
    ImageView correctIcon,statusIcon;
    LinearLayout checkLayout;
    /**
     * Empty means a correct answer; a null passed to the constructor makes onCreate throw
     * NullPointerException at the emptiness test.
     */
    String correctAnswer="" ;

    public CorrectAnswerDialog(Activity a, String correctAnswer) {
        super(a);
        this.activity = a;
        this.correctAnswer = correctAnswer ;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the layout's own drawing show around the
        // content.
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        // The layout comes from com.landelio.R while ids come from the app's R. An id missing from that
        // layout makes findViewById return null.
        setContentView(R.layout.custom_dialog);
        correctText=(TextView)findViewById(latest.hindi.english.translator.R.id.tv_display_correct_ans);
        titleText=(TextView)findViewById(latest.hindi.english.translator.R.id.tv_first);
        correctIcon=(ImageView)findViewById(latest.hindi.english.translator.R.id.iv_corret);
        statusIcon=(ImageView)findViewById(latest.hindi.english.translator.R.id.iv_top_correct_wrong);

        // Comparing with an empty string, ignoring case, matches only the empty string, so this is
        // a plain emptiness test.
        if(correctAnswer.equalsIgnoreCase("")){
            correctText.setVisibility(View.GONE);

            titleText.setText(latest.hindi.english.translator.R.string.correct);
            correctIcon.setVisibility(View.VISIBLE);
            statusIcon.setImageResource(latest.hindi.english.translator.R.drawable.correct);
        }else {
            correctText.setVisibility(View.VISIBLE);
            titleText.setText(latest.hindi.english.translator.R.string.wrong);
            correctIcon.setVisibility(View.GONE);
            // This icon comes from com.landelio.R, while the correct icon uses the app's R.
            statusIcon.setImageResource(R.drawable.wrong);
            correctText.setText("Correct Answer is:"+correctAnswer);
        }

        checkLayout = (LinearLayout) findViewById(latest.hindi.english.translator.R.id.ll_sentence_check);
        checkLayout.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // The cast requires the dialog's activity to be a SentenceGameActivity; any other activity
        // throws ClassCastException on tap.
        if(v.getId()==latest.hindi.english.translator.R.id.ll_sentence_check){
            dismiss();
            ((SentenceGameActivity) activity).nextQuestion();

        }

        // Also closes the dialog when any other view reaches this listener.
        dismiss();
    }
}
