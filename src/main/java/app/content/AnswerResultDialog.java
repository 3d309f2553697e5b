/*
 * Shows the result of one answer in a title-less dialog with a transparent window. The constructor
 * stores the host activity and the correct answer. onCreate uses that string to pick the look: a
 * non-empty value shows the wrong icon, the wrong text and the correct answer, and an empty one
 * shows the correct icon and text. Tapping the sentence-check layout closes the dialog and calls
 * nextQuestion on the host.
 */
package app.content;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnerex.learning.SentenceGameActivity;

import latest.hindi.english.translator.R;

public class AnswerResultDialog extends Dialog implements
        android.view.View.OnClickListener {

    public Activity activity;
    TextView correctAnswerText, firstText;
    String correctAnswer;
    ImageView correctIcon, resultIcon;
    LinearLayout sentenceCheckLayout;

    public AnswerResultDialog(Activity a,String correctAns) {
        super(a);
        this.activity = a;
        // correctAns must not be null, because onCreate calls equalsIgnoreCase on it.
        this.correctAnswer=correctAns;
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ll_sentence_check:

                dismiss();
                ((SentenceGameActivity)activity).nextQuestion();
                break;

        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(com.landelio.R.layout.custom_dialog);
        correctAnswerText = (TextView) findViewById(R.id.tv_display_correct_ans);
        firstText=(TextView) findViewById(R.id.tv_first);
        correctIcon=(ImageView) findViewById(R.id.iv_corret);
        resultIcon = (ImageView) findViewById(R.id.iv_top_correct_wrong);
        // an empty correct answer means the user's answer was right
        if(!correctAnswer.equalsIgnoreCase(""))
        {
            correctAnswerText.setVisibility(View.VISIBLE);
            firstText.setText(R.string.wrong);
            correctIcon.setVisibility(View.GONE);
            resultIcon.setImageResource(com.landelio.R.drawable.wrong);

            correctAnswerText.setText("Correct Answer is:"+correctAnswer);

        }
        else
        {
            correctAnswerText.setVisibility(View.GONE);
            firstText.setText(R.string.correct);
            correctIcon.setVisibility(View.VISIBLE);
            resultIcon.setImageResource(R.drawable.correct);
        }

        sentenceCheckLayout=(LinearLayout) findViewById(R.id.ll_sentence_check);
        sentenceCheckLayout.setOnClickListener(this);
    }
}
