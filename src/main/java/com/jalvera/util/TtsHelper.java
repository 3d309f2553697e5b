/*
 * Wraps one shared TextToSpeech engine behind a lazily created singleton, with all state held in
 * static fields. The first getInstance() stores its Context and starts engine setup. The engine
 * reports readiness asynchronously in onInit, which sets the language from AppPrefs and speaks
 * whatever text was recorded as pending. Instance speak() goes through speakHindi, which switches
 * to Hindi (India) before every utterance.
 */
package com.jalvera.util;

import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

/**
 * Speaker utility class
 */
public class TtsHelper {
    private static TtsHelper instance;
    private static TextToSpeech tts;
    private final String utteranceId = "you_utterance_id";
    private static String pendingText = "";
    private static boolean ready = false;
    /**
     * Only the first getInstance call sets this; later contexts are ignored.
     */
    private static Context context;

    private TtsHelper() {
        initTts(context);
    }

    public static void speakAtRate(String text, float rate) {
        if (!ready) {
            pendingText = text;
        }
        if (tts.isSpeaking()) {
            tts.stop();
        }
        tts.setPitch(1.0f);
        tts.setSpeechRate(rate);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        } else {
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    private void initTts(final Context context) {
        tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    ready = true;
                    String localeName = AppPrefs.getLocaleName(context);
                    // Prefs store names like en_US, while forLanguageTag expects en-US, hence the
                    // replace.
                    tts.setLanguage(Locale.forLanguageTag(localeName.replace('_', '-')));
                    // Speaks any text that arrived before the engine was ready; getInstance clears
                    // it to empty on every call.
                    speakAtRate(pendingText, 1.0f);
                }
            }
        });
    }

    public static TtsHelper getInstance(Context context) {
        pendingText = "";//reset
        if (instance == null) {
            TtsHelper.context = context;
            instance = new TtsHelper();
        }
        return instance;
    }


    public void speak(String text) {
        speakHindi(text, 1.0f);
    }

    public void stop(){
        if(tts != null){
            tts.stop();
        }
    }

    public void speakHindi(String text, float rate) {
        if (tts == null || text == null) return;
        if (!ready) {
            pendingText = text;
        }
        if (tts.isSpeaking()) {
            tts.stop();
        }
        final int result = tts.setLanguage(new Locale("hi", "IN"));
        tts.setPitch(1.0f);
        tts.setSpeechRate(rate);
        // A missing or unsupported Hindi voice only logs; nothing is spoken.
        if (result == TextToSpeech.LANG_MISSING_DATA
                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            Log.e("TTS", "This Language is not supported");
        } else {
            final HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            // Text longer than the engine limit is cut to fit: with a limit of 4000, a
            // 4500-character string keeps its first 4000.
            text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && text.length() > TextToSpeech.getMaxSpeechInputLength() ?
                    text.substring(0, TextToSpeech.getMaxSpeechInputLength())
                    : text;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, params);
        }
    }


}
