/*
 * Shows one subject's PDF: on creation it reads the subject from the launching intent and asks
 * FileDownloader about the saved file, and a button starts a network download when the network is
 * up. The activity passes itself to FileDownloader and implements its DownloadCallback, so every
 * result comes back through the callback methods at the end. Those methods swap the button for a
 * progress row, print the percentage, show an ad, report errors, or open the finished file. When a
 * file is ready it goes to an outside PDF viewer and the activity closes. If no viewer exists, a
 * dialog offers to install one.
 */
package com.pelnerex.learning.advance.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.midanix.PageAdsAppCompactActivity;
import com.pelnerex.learning.advance.util.FileDownloader;
import com.pelnerex.learning.model.CategoryProperty;
import com.pelnerex.learning.model.SubjectModel;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.prefs.PrefUtils;
import com.landelio.util.Logger;

import java.io.File;

import latest.hindi.english.translator.R;

public class DownloadPdfActivity extends PageAdsAppCompactActivity implements FileDownloader.DownloadCallback {
    /**
     * True only between onStart and onStop, so showRetryDialog never builds a dialog while the
     * activity is not visible.
     */
    private boolean started;
    private Boolean downloadEnabled = true;
    private String downloadUrl = "";
    private Button downloadButton;
    private SubjectModel subject;
    private FileDownloader downloader;
    private View downloadLayout;
    private TextView percentageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_pdf_downlaod);
        // Created before loadSubject and setupViews because the button handler and the saveFile
        // call below both use it.
        downloader = new FileDownloader(this);
        LearningUtils.setBannerAds(findViewById(R.id.adViewtop),this);
        setupViews();
        loadSubject();
        // Subject stays null when the intent has no usable "cat_property", and then no file lookup
        // is made.
        if (subject != null) {
            downloader.saveFile(subject.getPdf());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    /**
     * Takes the subject from the serialized "cat_property" extra. A missing extras bundle calls
     * finish(), but onCreate still runs to the end with a null subject. A present bundle without
     * the property leaves the activity open with no subject.
     */
    public void loadSubject() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            CategoryProperty property = (CategoryProperty) bundle.getSerializable("cat_property");
            if (property != null) {
                subject = property.getSubjectModel();
            }
        } else {
            finish();
        }
    }


    /**
     * Builds the URL from the stored PDF base URL, with the subject id only when it is positive.
     * With base B, id 12 and pdf "a.pdf" this gives B + "download-pdf/12/a.pdf". With id 0 it
     * gives B + "download-pdf/a.pdf". An empty base or null subject only shows a toast.
     */
    private void startDownload() {
        String url = PrefUtils.getBaseUrlPdf(this);

        if (!TextUtils.isEmpty(url) && subject != null) {
            if (subject.getId() > 0) {
                downloadUrl = url + "download-pdf/" + subject.getId() + "/" + subject.getPdf();
            } else {
                downloadUrl = url + "download-pdf/" + subject.getPdf();
            }
            downloader.downloadFromUrl(downloadUrl);

        } else {
            LearningUtils.showToast(this, "Please try later");
        }
    }

    void setupViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("PDF");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        downloadButton = (Button) findViewById(R.id.btn_download);
        downloadLayout = findViewById(R.id.ll_download);
        percentageText = findViewById(R.id.tv_download_percentage);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check is negated: startDownload runs only when the network is not reported
                // unavailable.
                if (!LearningUtils.isNetworkUnavailable(DownloadPdfActivity.this)) {
                    startDownload();
                } else {
                    LearningUtils.showNoInternetToast(DownloadPdfActivity.this);
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Does nothing if the file does not exist. On Android N and later the intent uses the Uri
     * supplied by the downloader with a fixed PDF type, and read access is granted to matching
     * handlers. On older versions it uses a plain file Uri with the given content type. The
     * activity finishes only after a viewer has started.
     */
    void openPdf(File file, Uri fileUri, String contentType) {
        if (file.exists()) {
            Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
            pdfIntent.putExtra("file_path", file.getPath());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                pdfIntent.setDataAndType(fileUri, "application/pdf");
                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                FileDownloader.grantUriToHandlers(this, pdfIntent, fileUri);
            } else {
                pdfIntent.setDataAndType(Uri.fromFile(file), contentType);
            }
            pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(pdfIntent);
                finish();
            } catch (ActivityNotFoundException e) {
                // No activity can handle the intent, so the user is offered the store page for a
                // PDF viewer.
                showRetryDialog();
                Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void showRetryDialog() {
        if (started) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
            builder.setTitle(getString(R.string.pdf_dialog_title));
            builder.setMessage(getString(R.string.pdf_dialog_message));
            builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LearningUtils.openPdfViewerInPlayStore(DownloadPdfActivity.this);
                }
            });
            builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }


    /**
     * Keeps the button and the progress row mutually exclusive: one is always gone while the other
     * is visible.
     */
    @Override
    public void onLoadingChanged(boolean isLoading) {
        if (isLoading) {
            downloadButton.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFileMissing() {
        LearningUtils.bindNativeAdWithDelay(DownloadPdfActivity.this, findViewById(R.id.full_ad), com.landelio.R.layout.native_pager_ad_app_install,false);
    }

    @Override
    public void onProgress(int progress) {
        // A progress of 42 shows as "42 % ".
        percentageText.setText(progress + " % ");
    }

    @Override
    public void onFileReady(File saveFile, Uri fileUri, String fileName, String contentType) {
        openPdf(saveFile, fileUri, contentType);
    }

    @Override
    public void onError(Exception e) {
        // The same message is logged and shown, so a null message gives an empty toast.
        Logger.e(e.getMessage());
        LearningUtils.showToast(this, e.getMessage());
    }
}
