/*
 * Shows a score summary after a game round and lets the player replay or share it. The category
 * and game ids come from the launching intent, and the results list is passed with the category id
 * to the database helper on a background task. Once that task returns, views are bound and the
 * scores are totalled onto the counters. Buttons reopen the levels screen, close the screen, or
 * share a snapshot of the result layout. The Facebook path writes that snapshot as a JPEG, uploads
 * it, and then shares the returned image URL as text, while the WhatsApp path hands the bitmap
 * over directly.
 */
package com.pelnerex.learning;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.helper.network.BaseNetworkManager;
import com.helper.task.TaskRunner;
import com.pelnerex.learning.model.FacebookShareModel;
import com.pelnerex.learning.model.commonpojo.CommonModel;
import com.pelnerex.learning.utils.FileUtils;
import com.pelnerex.learning.utils.LearningUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.pelnerex.learning.advance.activity.BaseActivity;

import latest.hindi.english.translator.R;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class GameResultActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout resultLayout;
    /**
     * Accumulated only by computeScores and never reset there, so they rely on starting at 0 for
     * each new activity instance; wrongPoints holds the magnitude of the negative scores.
     */
    int totalMaxScore;
    int correctPoints;
    int wrongPoints;
    TextView correctAnswerText,totalPointsText,maxPointsText,wrongPointsText;
    String gameName;
    /**
     * Set from the "oritention" extra and applied only after the results have loaded.
     */
    boolean landscape=false;
    ArrayList<CommonModel> results=new ArrayList<>();
    /**
     * Each id stays 0 when the intent has no extras or lacks the key.
     */
    int categoryId =0;
    int serverGameIds =0;
    int activityId=0;
    LinearLayout facebookLayout;
    /**
     * Receives the URL returned by the image upload and is shared as text once it arrives.
     */
    public String imageUrl="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_result);
        readIntentExtras();

        // setupResults runs only after fetchResults returns, so no button is clickable and no
        // score is shown until the load has finished.
        TaskRunner.getInstance().executeAsync(this::fetchResults, this::onResultsFetched);
    }

    private Void fetchResults() throws Exception {
        return AppApplication.getInstance().getDatabaseHelper().loadUnplayedGames(results, categoryId);
    }

    private void onResultsFetched(Void unused) {
        setupResults();
    }

    private void setupResults() {

        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        imageUrl="";

        bindViews();
        computeScores();
    }

    private void bindViews() {
        resultLayout= (LinearLayout) findViewById(R.id.result_main);
       correctAnswerText= (TextView) findViewById(R.id.tv_correct_ans);
       totalPointsText= (TextView) findViewById(R.id.tv_total_points);
       maxPointsText= (TextView) findViewById(R.id.tv_max_total_points);
        wrongPointsText= (TextView) findViewById(R.id.tv_wrong_points);
        facebookLayout = (LinearLayout) findViewById(R.id.ll_facebook);

        findViewById(R.id.iv_retry).setOnClickListener(this);
        findViewById(R.id.iv_next_play).setOnClickListener(this);
        findViewById(R.id.iv_close_gmae).setOnClickListener(this);
        findViewById(R.id.ll_share_whatsaap).setOnClickListener(this);
        facebookLayout.setOnClickListener(this);
    }

    /**
     * A zero score takes the first branch and adds nothing. For example, scores 5, -3 and 0 with
     * max 5 each give a max of 15, correct 5, wrong 3 and a shown total of 2.
     */
    private void computeScores() {
        totalMaxScore=0;

        for (int i=0;i<results.size();i++){
            totalMaxScore=totalMaxScore+results.get(i).getMaxScore();
            if(results.get(i).getScore()>=0){
                correctPoints=correctPoints+results.get(i).getScore();
            }else if(results.get(i).getScore()<=0){
                wrongPoints=wrongPoints-results.get(i).getScore();
            }
        }
        // Wrong points are stored as a positive count, so the minus sign is added here; the total
        // is correct minus wrong.
        correctAnswerText.setText(""+correctPoints);
        maxPointsText.setText(buildScoreMessage(totalMaxScore));
        wrongPointsText.setText("-"+wrongPoints);
        totalPointsText.setText(""+(correctPoints-wrongPoints));
    }
    /**
     * Draws the result layout at its measured size, so it needs the layout to have been measured;
     * Bitmap.createBitmap throws if either size is zero.
     */
    public Bitmap captureResultImage() {
        Bitmap bitmap = Bitmap.createBitmap(resultLayout.getMeasuredWidth(), resultLayout.getMeasuredHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        resultLayout.draw(canvas);
        return  bitmap;
    }
    /**
     * If extras are missing, every id stays 0 and gameName stays null, and those values are
     * forwarded unchanged by openLevels.
     */
    private void readIntentExtras() {
        Bundle extra=getIntent().getExtras();
       if(extra!=null){
           categoryId =getIntent().getIntExtra("cat_id",0);
           serverGameIds =getIntent().getIntExtra("server_game_ids",0);
           activityId=getIntent().getIntExtra("activity_id",0);
           gameName=extra.getString("game_name");
           landscape=extra.getBoolean("oritention",false);
       }
    }

    @Override
    public void onClick(View v) {
        // Retry and next both reopen the levels screen with the same ids.
        switch (v.getId()){
            case R.id.iv_close_gmae:
                finish();
                break;
            case R.id.iv_next_play:
                openLevels();
                break;
            case R.id.iv_retry:
                openLevels();
                break;
            case R.id.ll_facebook:
                // When permission has to be requested, this click does not share; the share runs
                // only on a later click once permission is granted.
                if (needsStoragePermission()) {
                    requestStoragePermission();
                } else {
                    shareResult();
                }
                break;
            case R.id.ll_share_whatsaap:
                    if (needsStoragePermission()) {
                        requestStoragePermission();
                    } else {
                        Bitmap b =captureResultImage();
                        LearningUtils.shareImageToWhatsapp(this, false,b);
                    }
                break;
        }
    }

    protected boolean needsStoragePermission() {
        // Permission is needed only above API 22, when FileUtils reports legacy storage and
        // WRITE_EXTERNAL_STORAGE is not yet granted.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 && FileUtils.isLegacyStorage() && checkSelfPermission(WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }


    protected void requestStoragePermission() {
        String[] list = {READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE};
        // Request code 200 identifies this request in the permission result callback.
        requestPermissions(list, 200);
    }

    /**
     * Puts the points value into a fixed Hindi sentence shown under the max points counter.
     */
    private String buildScoreMessage(int points) {
        String activityName = "";

        activityName = "इस गेम में आप "+ points + " अंक जीत सकते हैं";
        return activityName;
    }

    /**
     * finish removes this screen so that back navigation from the levels screen does not return
     * here.
     */
    private void openLevels() {
        Intent intent = new Intent(this, LevelsActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("game_name", gameName);
        intent.putExtra("server_game_ids",serverGameIds);
        startActivity(intent);
        finish();
    }

    /**
     * Upload success leads through here to sharing imageUrl as plain text.
     */
    private void onImageReady() {
        onShareDone();
    }

    private void onShareDone() {
        LearningUtils.shareText(imageUrl, this);
    }



    void shareResult() {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap b = captureResultImage();
        // JPEG quality 50 keeps the uploaded file small.
        b.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        File dir = FileUtils.getStorageDir(GameResultActivity.this);
        if (dir != null && !dir.exists()) {
            dir.mkdir();
        }
        // The same file name is reused, so each share overwrites the previous snapshot.
        File f = new File(dir, "temporary_file.jpg");

        // A write failure is logged and shows the error toast. The upload below does not run.
        try {
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            try {
                fo.write(stream.toByteArray());
            } finally {
                fo.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            showShareError();
            return;
        }

        // The upload carries the file as the "image" form part, a text part named upload_test, and
        // a params map holding the file name.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), f);
        MultipartBody.Part body = MultipartBody.Part.createFormData("image", f.getName(), requestBody);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "upload_test");

        Map<String, String> params = new HashMap<>();
        params.put("name", "" + f.getName());
        AppApplication.getInstance()
                .getConfigManager()
                .getData(3, "gk_main_host", "save-image-return-path", params, name, body,
                        (isPositive, strResult) -> onShareResponse(isPositive, strResult));
    }

    private void onShareResponse(boolean isPositive, String strResult) {
        // A negative callback or an empty body shows the error toast without any parsing.
        if (!isPositive || LearningUtils.isEmptyString(strResult)) {
            showShareError();
            return;
        }
        BaseNetworkManager.parseConfigData(strResult, "data", new TypeToken<FacebookShareModel>() {
                }.getType(),
                new BaseNetworkManager.ParserConfigData() {
                    @Override
                    public void onSuccess(Object object, String loadConfig, String key) {
                        handleShareModel((FacebookShareModel) object, loadConfig, key);
                    }

                    public void handleShareModel(FacebookShareModel response, String loadConfig, String key) {
                        // The model is accepted only when its code is 200; otherwise the error
                        // toast is shown.
                        if (response != null && response.getCode() == 200) {
                            imageUrl = response.getImageUrl();
                            onImageReady();
                        } else {
                           showShareError();
                        }
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        showShareError();
                    }
                });
    }

    private void showShareError() {
        Toast.makeText(this, "Something went wrong:- Please Try again", Toast.LENGTH_SHORT).show();
    }
}
