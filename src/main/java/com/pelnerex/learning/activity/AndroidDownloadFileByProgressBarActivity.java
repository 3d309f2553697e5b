/*
 * Shows a downloaded PDF for the book whose id and file name come in the launching intent,
 * downloading it first if it is not already stored. onCreate reads the extras, binds the views,
 * then either asks for legacy storage permission or goes straight to checkAndDownload. A stored
 * file is opened at once. Otherwise the download button starts downloadPdf, which streams the file
 * on a TaskRunner background task and posts percentages to the UI through handler. The completion
 * callback reads the shared downloadFailed flag to either restore the button or open the file in
 * an external viewer.
 */
package com.pelnerex.learning.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.helper.task.TaskRunner;
import com.pelnerex.learning.AppApplication;
import com.pelnerex.learning.utils.ConnectivityChecker;
import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;
import com.pelnerex.learning.utils.StorageChecker;
import com.pelnerex.learning.utils.prefs.PrefUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import latest.hindi.english.translator.R;

/**
 * The fields are filled in this order: readIntentExtras sets bookId, imageName and isAdvanced;
 * initViews binds the views; the background task sets downloadDir and downloadFile.
 */
public class AndroidDownloadFileByProgressBarActivity extends AppCompatActivity{


	TextView percentageText;
	LinearLayout progressButton;


	File downloadDir = null;


	File downloadFile = null;

	String imageName="";
	int bookId = 0;
	Boolean isAdvanced = true;
	private String pdfUrl ="";
	LinearLayout downloadLayout;

	private Handler handler = new Handler();

	/**
	 * Written by the background task and read in the completion callback, so it is volatile. It is
	 * reset at the start of each download.
	 */
	private volatile boolean downloadFailed = false;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// finish() called from readIntentExtras only schedules closing, so onCreate still runs
		// initViews and the permission or download branch with the default bookId 0 and empty
		// name.
		setContentView(R.layout.maindownlaod);
		RelativeLayout relAdLayout = (RelativeLayout) findViewById(R.id.adViewtop);
		LearningUtils.setBannerAds(relAdLayout, this);

		readIntentExtras();

		initViews();

		if (needsStoragePermission()) {
			requestStoragePermission();
		} else {
			checkAndDownload();
		}

	}

	void initViews(){

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		progressButton = (LinearLayout) findViewById(R.id.btnProgressBar);
		downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
		percentageText  = (TextView) findViewById(R.id.tv_download_percentage);

	}

	private void checkAndDownload() {

		// When the file is cached, true hides the download button before the viewer is launched;
		// otherwise the button is shown and becomes the only way to start the download.
		if (FileUtils.isFileCached(this, imageName)) {
			setProgressVisibility(true);
			openPdf();
		} else {
			LearningUtils.bindNativeAdWithDelayFlagFirst(this, (RelativeLayout) findViewById(R.id.rl_native_ads), false, com.landelio.R.layout.native_pager_ad_app_install);
			setProgressVisibility(false);
			// For example, bookId 12 and imageName "notes.pdf" give the API base URL followed by
			// "api/v7/download-pdf/12/notes.pdf".
			pdfUrl = PrefUtils.getApiUrl(AppApplication.getInstance()) + "api/v7/download-pdf/" + bookId + "/" + imageName;
			progressButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(ConnectivityChecker.getInstance(AndroidDownloadFileByProgressBarActivity.this).isOnline()){
						downloadPdf(pdfUrl);
					}else {
						LearningUtils.showShortToast(AndroidDownloadFileByProgressBarActivity.this,"Check Internet connection to Download Files");
						
					}
				
				}
			});
			
		}

	}

	/**
	 * true hides the download button and false shows it.
	 */
	void setProgressVisibility(Boolean flag) {
		if (flag) {
			progressButton.setVisibility(View.GONE);
		} else {
			progressButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Gives read and write access on the URI to every package that can handle the intent as a
	 * default activity, so any resolved viewer can open the content URI.
	 */
	private void grantUriPermissions(Context context, Intent intent, Uri uri) {
		List<ResolveInfo> resInfoList =
				context.getPackageManager()
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resInfo : resInfoList) {
			String packageName = resInfo.activityInfo.packageName;
			context.grantUriPermission(
					packageName,
					uri,
					Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
	}
	void openPdf() {
		File file = FileUtils.resolvePdfFile(FileUtils.getFileInStorage(AndroidDownloadFileByProgressBarActivity.this, imageName));
		if (file.exists()) {

			// isAdvanced is cleared before it is tested, so the launch below always goes through
			// the else branch with the intent built here.
			isAdvanced = false;

			Intent intent = new Intent(Intent.ACTION_VIEW);

			if (!isAdvanced) {
				intent = new Intent(Intent.ACTION_VIEW);
			}
			String fileName = file.getName();
			// Takes the text after the last dot; with no dot, lastIndexOf gives -1, the start
			// index becomes 0 and the whole name is used. The resulting mimetype is only used
			// below API 24.
			String extension = fileName.substring(file.getName().lastIndexOf(".") + 1);
			String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Uri apkURI = FileProvider.getUriForFile(this,
						"latest.hindi.english.translator.provider", file);
				intent.setDataAndType(apkURI, "application/pdf");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				grantUriPermissions(this, intent, apkURI);
			} else {
				intent.setDataAndType(Uri.fromFile(file), mimetype);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			try {

				if (isAdvanced) {
					Uri uri = Uri.fromFile(file);
					if (uri != null && uri.toString() != null) {
						intent.setAction(Intent.ACTION_VIEW);
						intent.setData(uri);
						startActivity(intent);
						finish();
					}
				} else {
					startActivity(intent);
				}
				finish();

			} catch (ActivityNotFoundException e) {
				// Only reached when no installed app can view the file.
				showNoViewerDialog();
				Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();

			}
		}
	}

	private void showNoViewerDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.MyDialogTheme);
		builder.setTitle(getString(R.string.dialog_title));
		builder.setMessage(getString(R.string.dialog_message));
		builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				LearningUtils.openPdfViewerInPlayStore(AndroidDownloadFileByProgressBarActivity.this);
			}
		});

		builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel shows the download button again.
				setProgressVisibility(false);

			}
		});

		AlertDialog alert = builder.create();

		alert.show();
	}

private void downloadPdf(final String... values) {

		progressButton.setVisibility(View.GONE);
		downloadLayout.setVisibility(View.VISIBLE);
		// The whole download runs inside the Callable, and any exception it throws is caught
		// there, so the callback always runs and learns of failure only through downloadFailed.
		downloadFailed = false;

		TaskRunner.getInstance().executeAsync(new Callable<Void>() {
			@Override
			public Void call() {
				try {

					StorageChecker storageChecker = new StorageChecker();
					boolean isExist = storageChecker.isExternalStorageMounted();
					if (isExist) {
						downloadDir = FileUtils.getStorageDir(AndroidDownloadFileByProgressBarActivity.this);
					} else {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
							}
						});
						// Goes to the catch below, which sets downloadFailed. At this point
						// downloadFile is still null or comes from an earlier run.
						throw new IOException("External storage not mounted");
					}

					if (!downloadDir.exists()) {
						// mkdir creates only the last directory level, so the parent returned by
						// getStorageDir has to exist already.
						downloadDir.mkdir();
					}

					File target = new File(downloadDir, imageName);
					// Rejects names that resolve outside the storage directory, such as
					// "../x.pdf", before any file is created.
					if (!isInsideDir(downloadDir, target)) {
						throw new IOException("Invalid file name: " + imageName);
					}
					downloadFile = target;
					if (!downloadFile.exists()) {
						downloadFile.createNewFile();
						Log.e("Download Task", "File Created");
					}

					URL url = new URL(values[0]);
					HttpURLConnection c = (HttpURLConnection) url.openConnection();
					try {
					c.connect();

					// getContentLength returns -1 when the server sends no length; progress
					// updates are then skipped but the bytes are still written.
					int lenghtOfFile = c.getContentLength();
					Log.d("File Download", "Lenght of file: " + lenghtOfFile);


					InputStream in = new BufferedInputStream(c.getInputStream());
					OutputStream out = null;
					try {
					out = new FileOutputStream(downloadFile);

					byte data[] = new byte[1024];
					long total = 0;
					int count;
					while ((count = in.read(data)) != -1) {
						total += count;
						if (lenghtOfFile > 0) {
							// total is a long, so total * 100 cannot overflow. Example: 51200 of
							// 102400 bytes gives 5120000 / 102400 = 50.
							updateProgress("" + (int) ((total * 100) / lenghtOfFile));
						}
						out.write(data, 0, count);
					}

					out.flush();
					} finally {
						if (out != null) {
							out.close();
						}
						in.close();
					}
					} finally {
						c.disconnect();
					}

				} catch (Exception e) {
					e.printStackTrace();
					downloadFailed = true;
					if (downloadFile != null) {
						// Removes the partly written file so that it is not later found as a
						// cached copy.
						downloadFile.delete();
					}
				}

				if (AppApplication.getInstance() != null) {
					// Queued as a separate task once the download attempt has finished, whether or
					// not it succeeded.
					TaskRunner.getInstance().executeAsync(this::updatePdfDownloadTime);
				}

				return null;
			}

			private Void updatePdfDownloadTime() throws Exception {
				return AppApplication.getInstance().getDatabaseHelper().updatePdfDownloadTime(bookId);
			}
		}, new TaskRunner.Callback<Void>() {
			@Override
			public void onComplete(Void result) {
				onDownloadComplete(result);
			}
			public void onDownloadComplete(Void voids) {
				if (downloadFailed) {
					downloadLayout.setVisibility(View.GONE);
					setProgressVisibility(false);
					Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "Download failed. Please try again.", Toast.LENGTH_SHORT).show();
					return;
				}
				// openPdf finishes the activity when a viewer starts, so the toast below may
				// outlive the screen.
				openPdf();
				setProgressVisibility(true);
				Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "download complete", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * stops a sibling such as "/data/files2/a" from matching a base of "/data/files".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	/**
	 * Called from the download thread. values[0] is the percentage as text; it is parsed back to
	 * an int and shown on the UI through handler.
	 */
	protected void updateProgress(final String... values) {
		try{
			if (handler == null) {
				handler = new Handler();
			}
			handler.post(new Runnable() {
				public void run() {
					percentageText.setText(Integer.parseInt(values[0]) + " % ");
				}
			});
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * True only above API 22, on legacy storage and while WRITE_EXTERNAL_STORAGE is not yet
	 * granted.
	 */
	protected boolean needsStoragePermission() {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		// From API 30 the files are app-private (FileUtils.getStorageDir) and need no permission.
		return currentapiVersion > android.os.Build.VERSION_CODES.LOLLIPOP_MR1 && FileUtils.isLegacyStorage() &&
				checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 200 is the request code that requestStoragePermission uses.
		if (requestCode == 200) {
			// Only the first result is checked, which is READ_EXTERNAL_STORAGE because it comes
			// first in the request. An empty array, as when the request is cancelled, also closes
			// the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				checkAndDownload();
			} else {
				finish();
			}
		}
	}

	protected void requestStoragePermission() {
		requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
	}


	public void readIntentExtras() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			bookId = bundle.getInt("bookid", 0);
			imageName = bundle.getString("imagename", "");
			isAdvanced = bundle.getBoolean("isadvanced", false);
	
			// A missing or zero id, or a missing or empty name, closes the screen because the
			// download URL and the file name both depend on them.
			if (bookId == 0 || imageName == null || imageName.equals("")) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Returns true without inflating any menu, so the bar shows no items apart from the up
		// arrow enabled in initViews.
		return true;
	}
}
