/*
 * Shows a download screen for the ContentItem passed in the launching intent and drives a
 * PdfLoader that fetches the item's cover URL under a derived file name. PdfLoader callbacks
 * switch between the download button and the progress layout and report percentages. When a file
 * arrives, it is either saved through AppDataManager with an encoded statistics string or handed
 * to an external PDF viewer, after which the activity finishes. Results for
 * AppDataManager.REQUEST_DOWNLOAD come in both through a listener registered under this activity's
 * hashCode and through onActivityResult. A RESULT_OK finishes the activity, and any other result
 * triggers one automatic retry.
 */
package com.pelvivik.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import app.catalog.ContentItem;

import com.config.statistics.StatsManager;
import com.config.statistics.model.StatisticsModel;
import com.config.statistics.util.StatsJsonCreator;
import com.helper.callback.NetworkListener;
import com.helper.callback.Response;
import com.helper.util.BaseAnimationUtil;
import com.helper.util.EncryptUtil;
import com.pelnerex.learning.utils.StringHelper;

import util.ActionListener;
import app.download.ActionSource;
import app.content.NavigationUtil;

import loader.PdfLoader;

import app.pdf.AppDataManager;
import core.IdRes;

import com.config.statistics.BaseStatsActivity;

import theme.ThemeProvider;

import tracking.ReadingTracker;

import java.io.File;
import java.util.Locale;

public class PDFFileDownloadActivity extends BaseStatsActivity implements PdfLoader.Listener {

    /* private vars */
    private String pdfUrl;
    private String fileName;
    private String title;
    private LinearLayout downloadLayout;
    private LinearLayout progressLayout;
    /**
     * Created in onCreate before getDataFromIntent, which sets its link, source and file name.
     */
    private PdfLoader downloader;
    private TextView percentageText;
    private View retryView;
    /**
     * Encoded statistics passed to the loader and to saveDownload; set in onStart and rebuilt
     * lazily wherever it is still null.
     */
    private String statistics;
    private ContentItem property;

    /**
     * When true, the download starts as soon as the loader reports that loading has ended, without
     * a click.
     */
    private boolean autoDownload = false;
    /**
     * Chooses between opening the file in a viewer and finishing (true) or saving it through
     * AppDataManager (false).
     */
    private boolean openExternal = false;

    /**
     * One-shot guard, so a non-OK download result causes at most one automatic retry per activity
     * instance.
     */
    private boolean awaitingResult = true;
    /**
     * Bound to the looper of the thread building the activity, so progress text updates run there
     * whichever thread reports them.
     */
    private final Handler mainHandler = new Handler(Looper.myLooper());


    /**
     * Accepts only a ContentItem extra with a non-empty title and cover; otherwise it shows a
     * toast and finishes.
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().getParcelable("extra_property") instanceof ContentItem) {
            property = intent.getExtras().getParcelable("extra_property");
            autoDownload = intent.getBooleanExtra("is_auto_download", false);
            openExternal = intent.getBooleanExtra("is_open_external", false);
            if (property != null && !TextUtils.isEmpty(property.getTitle()) && !TextUtils.isEmpty(property.getCover())) {
                fileName = property.getPdfUrl();
                title = property.getTitle();
                pdfUrl = property.getCover();
                downloader.setLink(property.getLink());
                // Untagged items get statistics content here; tagged items get theirs through
                // mergeStatistics instead.
                if (!TextUtils.isEmpty(property.getTitle()) && TextUtils.isEmpty(property.getTag())) {
                    addStatisticsContent(getStatisticsLevel(property.getContentId(), property.getTitle()));
                }
                // Without a value from getPdfUrl, the file name is derived from the cover URL.
                if (fileName == null)
                    fileName = NavigationUtil.getPdfFileName(property.getCover());
                if (!TextUtils.isEmpty(property.getSource()))
                    downloader.setSource(property.getSource());
                downloader.setFileName(fileName);

            } else {
                ActionSource.showToast(this, "Invalid Property");
                finish();
            }

        } else {
            ActionSource.showToast(this, "Invalid Property");
            finish();
        }
    }

    void init() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Download Book");
        }

        retryView = findViewById(IdRes.layout_retry);
        downloadLayout = findViewById(IdRes.layout_download);
        progressLayout = findViewById(IdRes.layout_progress);
        percentageText = findViewById(IdRes.text_progress_percentage);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile(pdfUrl);
                StringHelper.trackEvent("Download Click", title);
            }
        });

        // Keyed by hashCode so onDestroy can remove exactly this listener.
        AppDataManager.getInstance().addDownloadListener(hashCode(), new ActionListener() {
            @Override
            public void onActionResult(int reqCode, int resCode) {
                handleResult(reqCode, resCode);
            }
        });
    }

    @Override
    public void onRetry(NetworkListener.Retry retry) {
        // Shows the retry UI; its progress callbacks toggle the layouts through showProgress.
        ActionSource.showNoDataRetry(retryView, retry, new Response.Progress() {
            @Override
            public void onStartProgressBar() {
                showProgress(true);
            }

            @Override
            public void onStopProgressBar() {
                showProgress(false);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleResult(requestCode, resultCode);
    }

    /**
     * Falls back to building statistics here if onStart left it null, so the loader always gets
     * the latest computed value.
     */
    private void downloadFile(String url) {
        if (statistics == null)
            statistics = !TextUtils.isEmpty(property.getTag()) ? mergeStatistics(property.getTag()) : getStatistics();
        // Kept visible while the download runs and hidden again in onDownloaded.
        retryView.setVisibility(View.VISIBLE);
        downloader.start(url,statistics);
    }

    // add statistics
    private String mergeStatistics(String eStatistics) {
        // Decodes the tag, parses it into a StatisticsModel, adds this activity's details and
        // re-encodes the JSON; returns null when decoding yields nothing.
        String id = EncryptUtil.decode(eStatistics);
        if (!TextUtils.isEmpty(id)) {
            StatisticsModel m = StatsManager.parseStats(id);
            getSuperClass().addMoreDetails(m);
            return EncryptUtil.encode(StatsJsonCreator.toJson(m));
        }
        return null;
    }

    /**
     * Example: a first non-OK result clears awaitingResult and restarts the download of pdfUrl; a
     * second non-OK result does nothing.
     */
    private void handleResult(int reqCode, int resCode) {
        if (reqCode == AppDataManager.REQUEST_DOWNLOAD) {
            if (resCode == Activity.RESULT_OK) {
                finish();
            } else {
                if (awaitingResult) {
                    awaitingResult = false;
                    if (!TextUtils.isEmpty(pdfUrl))
                        downloadFile(pdfUrl);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Releases the loader before the activity closes.
        if (downloader != null)
            downloader.release();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same hashCode key as in init.
        AppDataManager.getInstance().removeDownloadListener(hashCode());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * On API 24 and later the read grant flag is added and PdfLoader also grants the permission
     * for the URI; a toast is shown if no app can open PDFs.
     */
    private void openInViewer(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            PdfLoader.grantUriPermission(this, intent, uri);
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Statistics are rebuilt here too if still null, because saveDownload stores them with the
     * file.
     */
    private void openDownloadedFile(Uri uri, Boolean isDownloaded) {
        if (!openExternal) {
            if (statistics == null)
                statistics = !TextUtils.isEmpty(property.getTag()) ? mergeStatistics(property.getTag()) : getStatistics();
            // Reading is recorded only for a file actually downloaded, not for one reported with
            // isDownloaded false.
            if (isDownloaded)
                ReadingTracker.recordReading(this, property);
            // Saves a copy of the item so later changes to property do not affect the stored
            // entry.
            AppDataManager.saveDownload(this, property.copy(), property.getContentId(), title, fileName, property.getSubTitle(), statistics, uri, isDownloaded,property.getPageCount());


        } else {
            openInViewer(uri);
            // In external mode the activity finishes right after the viewer is started.
            finish();
        }
    }


    /**
     * Hiding leaves both layouts gone, unlike onShowProgress(false), which brings the download
     * button back.
     */
    private void showProgress(boolean show) {
        if (show) {
            downloadLayout.setVisibility(View.GONE);
            BaseAnimationUtil.alphaAnimation(progressLayout, View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onProgressUpdate(final int percentage) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Log.d("@Alpha", "Percentage:" + percentage);
                    if (percentageText != null && percentage >= 0) {
                        percentageText.setText(String.format(Locale.US, "%d %% ", percentage));
                    }
                }
            });
        }
    }

    @Override
    public void onError(Exception ex) {
        // Shows the exception message as a short toast.
        Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {

    }

    @Override
    public void onDownloaded(File file, Uri fileUri, String url, String source, Boolean isDownloaded) {
        retryView.setVisibility(View.GONE);
        openDownloadedFile(fileUri, isDownloaded);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Auto mode starts the download each time loading switches to false.
        if (!isLoading && autoDownload) {
            downloadFile(pdfUrl);
        }
    }

    @Override
    public void onStopped() {

    }

    /**
     * Shows either the progress layout or the download button, never both.
     */
    @Override
    public void onShowProgress(boolean showProgress) {
        if (showProgress) {
            downloadLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            downloadLayout.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader must exist before getDataFromIntent configures it, and init must find its
        // views before any callback uses them.
        setContentView(ThemeProvider.of(this).createView());
        downloader = new PdfLoader(this).setListener(this);
        ActionSource.applyInsets(this, (RelativeLayout) findViewById(IdRes.layout_root));
        init();
        getDataFromIntent();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start so the merged statistics include the activity's current details.
        statistics = !TextUtils.isEmpty(property.getTag()) ? mergeStatistics(property.getTag()) : getStatistics();
    }


}
