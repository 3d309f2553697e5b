/*
 * Static helpers: reformat a year-month-day date string as day-month-year, produce today's date in
 * that form, strip HTML to plain text, speak a result word through the app's shared text-to-speech
 * helper, and show a tooltip dialog once per key. The sound and dialog helpers read their on/off
 * state from PrefUtils.
 */
package com.pelnerex.learning.utils.date;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;

import com.jalvera.util.TtsHelper;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.tooltip.TooltipDialog;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /**
     * Parsing is strict, so an out-of-range month or the wrong separators throw ParseException,
     * which is caught and yields an empty string. On success the day and year swap places, and the
     * result is also printed to standard output.
     */
    public static String formatDate(String sDate) {
        String finalDate = "";

//SimpleDateFormat to declare given date format
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        sourceDateFormat.setLenient(false);

//SimpleDateFormat to declare required date format
        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        requiredDateFormat.setLenient(false);

        try {
            Date mDate = sourceDateFormat.parse(sDate);
            finalDate = requiredDateFormat.format(mDate);
            System.out.println(requiredDateFormat.format(mDate));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * Formats the current time in the default time zone as yyyy-MM-dd, parses it back and
     * reformats it as dd-MM-yyyy. The parse only ever reads its own output.
     */
    public static String getTodayDate() {
        String finalDate = "";

//SimpleDateFormat to declare given date format
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyy-MM-dd");

//SimpleDateFormat to declare required date format
        SimpleDateFormat requiredDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        try {
            Date today = new Date();
            String sDate = sourceDateFormat.format(today);
            Date mDate = sourceDateFormat.parse(sDate);
            finalDate = requiredDateFormat.format(mDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return finalDate;
    }

    /**
     * fromHtml turns markup and entities into text, and trim removes the whitespace and line
     * breaks left at the ends by block tags.
     */
    public static String stripHtml(String html) {
        return Html.fromHtml(html).toString().trim();
    }

    /**
     * Speaks only when the sound preference is on (default on). "correct" and "wrong" are matched
     * ignoring case, any other value stays silent, and errors from the speech helper are printed
     * and swallowed.
     */
    public static void playAnswerSound(Context context, String choice) {
        if (PrefUtils.isSoundPlay(context)) {
            try {
                if (choice.equalsIgnoreCase("correct")) {
                    TtsHelper editorialHelper = AppApplication.getInstance().getTtsHelper();
                    editorialHelper.speakAtRate("Right",1.0f);
                } else if (choice.equalsIgnoreCase("wrong")) {
                    TtsHelper editorialHelper = AppApplication.getInstance().getTtsHelper();
                    editorialHelper.speakAtRate("Wrong",1.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the dialog at most once per key: the flag reads true until set, and it is cleared to
     * false after showing, so later calls skip. The transparent window background lets the
     * dialog's own layout shape show.
     */
    public static void showMessageDialog(Activity ctx, String key, int threeStarType, String message) {
        if (PrefUtils.getBooleanDefaultTrue(AppApplication.getInstance(), key)) {
            TooltipDialog notInterestDialog = new TooltipDialog(ctx, threeStarType, message);
            if (notInterestDialog.getWindow() != null)
                notInterestDialog
                        .getWindow()
                        .setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            notInterestDialog.show();

            PrefUtils.clearFlag(com.pelnerex.learning.AppApplication.getInstance(), key);
        }
    }
}
