package com.pelnerex.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnerex.learning.model.CategoryProperty;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

import app.content.NavigationUtil;
import app.content.TranslatorCategoryCache;
import core.ApiManager;

/** Opens screens the way the app does, waits for their background work and reads what they show. */
final class StudyScreens {

    private StudyScreens() {
    }

    /** The app's database, for a test's own rows. */
    static SQLiteDatabase db() {
        return ApiManager.getInstance().getDbHelper().getWritableDatabase();
    }

    /** Taps the home tile of this type (the home's own tiles, TranslatorCategoryCache) and starts what it opens. */
    static Activity tile(int type) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        for (List<CategoryProperty> tiles : TranslatorCategoryCache.getInstance().getCategories().values()) {
            for (CategoryProperty tile : tiles) {
                if (tile.getType() == type) {
                    NavigationUtil.openCategory(tile, home);
                    return next();
                }
            }
        }
        throw new AssertionError("no tile " + type);
    }

    /** The intent the app started last. */
    static Intent started() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Starts the activity the app asked for last, with its extras. */
    static Activity next() {
        return start(started());
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background threads call back through it). */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            idle();
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The shown text view holding exactly this text, or null. */
    static TextView find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Waits until the text shows, then taps it (its nearest view with a click listener). */
    static void tap(Activity activity, String text) {
        await(() -> find(activity, text) != null);
        View view = find(activity, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Text to speech said this last, at this rate (1 is normal; the engine keeps the rate in mParams). */
    static void assertSpoken(String text, float rate) {
        idle();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        List<String> said = shadowOf(tts).getSpokenTextList();
        assertEquals(text, said.get(said.size() - 1));
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        assertEquals(rate, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE) / 100f, 0.001f);
    }
}
