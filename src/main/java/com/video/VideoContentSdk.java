/*
 * Keeps one process-wide SDK object that the host app builds once through a getInstance overload
 * taking a context, a config manager and an API key; later calls with arguments return that same
 * object and ignore their arguments. Activities then reach it through the no-argument getInstance,
 * which returns null until that first call. The object carries the user id, the theme, the host's
 * callbacks for opening MCQ tests and PDFs, and shared Picasso and Firebase Analytics handles, and
 * openVideoHomeList starts the home screen.
 */
package com.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.config.config.ConfigManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.video.activity.VDHomeActivity;
import com.video.util.OnMCQOpen;
import com.video.util.OnPDFOpen;
import com.video.util.VDTheme;
import com.video.util.VDThemeTYPE;

public class VideoContentSdk {
    /**
     * Shared singleton, null until one of the argument-taking getInstance overloads runs.
     */
    private static VideoContentSdk videoContentSdk;
    private Context context;
    @Nullable
    private ConfigManager configManager;
    private VDTheme vdTheme;
    /**
     * Defaults to "0", not empty, so the bookmark check in VDContentActivity passes before the
     * host sets a real id.
     */
    private String userId = "0";
    @Nullable
    private OnMCQOpen onMCQOpen;
    @Nullable
    private OnPDFOpen onPDFOpen;
    private String googleApiKey;
    private Picasso picasso;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Picasso and Analytics are fetched here, so the first getInstance call needs a usable
     * context.
     */
    private VideoContentSdk(Context context, @Nullable ConfigManager configManager, String googleKey) {
        this.context = context;
        this.configManager = configManager;
        this.googleApiKey = googleKey;
        picasso = Picasso.get();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        // Fetches Analytics again only if the field is null and a context is available.
        if (mFirebaseAnalytics == null && context != null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        return mFirebaseAnalytics;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Nullable
    public OnMCQOpen getOnMCQOpen() {
        return onMCQOpen;
    }

    public void setOnMCQOpen(@Nullable OnMCQOpen onMCQOpen) {
        this.onMCQOpen = onMCQOpen;
    }

    public OnPDFOpen getOnPDFOpen() {
        return onPDFOpen;
    }

    public void setOnPDFOpen(OnPDFOpen onPDFOpen) {
        this.onPDFOpen = onPDFOpen;
    }

    public String getGoogleApiKey() {
        return googleApiKey;
    }

    public void setGoogleApiKey(String googleApiKey) {
        this.googleApiKey = googleApiKey;
    }

    public Picasso getPicasso() {
        return picasso;
    }

    @Nullable
    public ConfigManager getConfigManager() {
        return configManager;
    }

    public static VideoContentSdk getInstance() {
        return videoContentSdk;
    }

    /**
     * Method to get instance without setting a theme;
     * the default theme is set
     *
     * @return current Instance
     */
    public static VideoContentSdk getInstance(Context context, @Nullable ConfigManager configManager, String googleApiKey) {
        // Only the first call builds the instance, with the DEFAULT theme; a later call with a
        // different key or config manager gets the old instance back unchanged.
        if (videoContentSdk == null) {
            VDTheme vd = new VDTheme();
            vd.setVdThemeTYPE(VDThemeTYPE.DEFAULT);
            videoContentSdk = new VideoContentSdk(context, configManager, googleApiKey).setVdTheme(vd);
        }
        return videoContentSdk;
    }

    /**
     * @param vdThemeTYPE   theme type to apply
     * @return current instance
     */
    public static VideoContentSdk getInstance(Context context,
                                              ConfigManager configManager,
                                              String googleApiKey,
                                              VDThemeTYPE vdThemeTYPE) {
        // Same as the overload above but applies the given theme type; whichever overload runs
        // first decides the theme.
        if (videoContentSdk == null) {
            VDTheme vd = new VDTheme();
            vd.setVdThemeTYPE(vdThemeTYPE);
            videoContentSdk = new VideoContentSdk(context, configManager, googleApiKey).setVdTheme(vd);
        }
        return videoContentSdk;
    }


    public VDTheme getVdTheme() {
        // Falls back to a DEFAULT theme if setVdTheme was given null.
        if (vdTheme == null) {
            initDefaultTheme();
        }
        return vdTheme;
    }

    private void initDefaultTheme() {
        vdTheme = new VDTheme();
        vdTheme.setVdThemeTYPE(VDThemeTYPE.DEFAULT);
    }

    /**
     * @param vdTheme {@link VDTheme}
     * @return current instance
     */
    public VideoContentSdk setVdTheme(VDTheme vdTheme) {
        // Returns this so it can be chained onto the constructor, as getInstance does.
        this.vdTheme = vdTheme;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public void openVideoHomeList(Activity activity,
                                  int categoryId) {
        // The category id travels as an int extra under "data", and NEW_TASK lets the call start
        // from a non-activity context.
        Intent intent = new Intent(activity, VDHomeActivity.class);
        intent.putExtra("data", categoryId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    // 2 is the night mode value of the appcompat delegate
    public boolean isDayMode() {
        // Any mode other than MODE_NIGHT_YES, including follow-system or unspecified, counts as
        // day mode.
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }


}
