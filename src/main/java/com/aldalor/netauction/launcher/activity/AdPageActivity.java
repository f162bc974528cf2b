/*
 * Shows a cached splash advertisement with a skip button and a countdown, then moves on to the
 * login screen. onCreate calls applyRedTheme first, so both cache files, the prefs and the timer
 * exist before getPageKey reads them. getPageKey calls goToLogin at once when either cache file is
 * missing or empty. Otherwise it starts the timer and loads both images. The login screen comes up
 * when the timer runs out, the skip button is tapped, or the ad is tapped while a URL is stored.
 * Each of those paths calls goToLogin, which also finishes this activity.
 */
package com.aldalor.netauction.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rennevel.aldalor.netauction.R;
import com.rennevel.aldalor.App;
import com.aldalor.netauction.account.login.LoginActivity;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.common.WebActivity;

import java.io.File;

import unnamed.ApplicationSetup;
import unnamed.AppCachePrefs;
import unnamed.CommonUtils;
import unnamed.ClickTracker;
import unnamed.DimenUtils;
import unnamed.ImageLoader2;
import unnamed.TimingTracker;

public class AdPageActivity extends BaseActionBarActivity {

    @BindView(R.id.ivAd)
    ImageView ivAd;
    @BindView(R.id.ivBG)
    ImageView ivBG;
    @BindView(R.id.btn_skip)
    Button btnSkip;
    /**
     * Total countdown length; with the 1000 ms interval set in applyRedTheme, the button label
     * updates about once a second.
     */
    private int adDurationMillis = 4000;
    private File adFile, adImageFile;
    private SkipCountDownTimer skipTimer;
    private AppCachePrefs appConfig;
    private ImageLoader2 imageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startupadpage);
        ApplicationSetup.setup(this);
        ButterKnife.bind(this);
        imageLoader = ImageLoader2.create(this);
        hideToolbar();
        shadowView.setVisibility(View.GONE);
        applyRedTheme();
        // Must follow applyRedTheme, which sets adFile, adImageFile and skipTimer.
        getPageKey();
        initViews();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }


    private void getPageKey() {
        if (notifyActivityFinished()) {
            // Starts before decoding, so the screen still moves on to login after the countdown
            // even if decoding fails.
            skipTimer.start();
            Bitmap adBitmap = BitmapFactory.decodeFile(adFile.getAbsolutePath());
            Bitmap adImage = BitmapFactory.decodeFile(adImageFile.getAbsolutePath());
            // If either file fails to decode, both image views stay empty while the timer keeps
            // running.
            if (adBitmap != null && adImage != null) {
                int adBitmapWidth = (int) DimenUtils.getScreenWidth(this);
                double adBitmapParsentage = adBitmapWidth / (double) adBitmap.getWidth();
                // Scales the ad to the screen width. For example, a screen 1080 wide and a bitmap
                // 720 by 400 give a factor of 1.5, so the height is the status bar plus 600.
                double adBitmapHeight = DimenUtils.getStatusBarHeight(this) + adBitmap.getHeight() * adBitmapParsentage;
                // With the example above and a status bar of 60, the background is requested at
                // 1080 by 330, half the computed height. It arrives through the callback.
                imageLoader.loadImage(this, adImageFile.getAbsolutePath(), adBitmapWidth, (int) (adBitmapHeight / 2), bitmap -> setBackgroundImage(bitmap));
                ivAd.setImageBitmap(adBitmap);
            }

        } else {
            goToLogin();
        }
    }

    private void setBackgroundImage(Bitmap bitmap) {
        ivBG.setImageBitmap(bitmap);
    }

    private boolean notifyActivityFinished() {
        // True only when both files exist and both have a nonzero length.
        return adFile.exists() && adImageFile.exists()
                && adFile.length() > 0 && adImageFile.length() > 0;
    }

    private void goToLogin() {
        // Finishing right after the start removes this screen from the back stack.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    class SkipCountDownTimer extends CountDownTimer {

        public SkipCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left shows 2.
            btnSkip.setText(String.format("跳过 %d秒", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            goToLogin();
        }
    }

    protected void initViews() {
        ivAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                // With no URL stored, a tap does nothing and the countdown continues.
                String adPageUrl = appConfig.getString("ad_page_url");
                if (TextUtils.isEmpty(adPageUrl)) {
                    return;
                }
                // Cancelling first keeps onFinish from calling goToLogin a second time.
                skipTimer.cancel();
                goToLogin();
                // The web page is started after login, so it opens above the login screen.
                WebActivity.startWithWebTitle(AdPageActivity.this, adPageUrl,"",true);
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.logViewClick(v);
                skipTimer.cancel();
                goToLogin();
            }
        });
    }

    protected void applyRedTheme() {
        adFile = CommonUtils.getAdFile(this);
        adImageFile = CommonUtils.getAdBgFile(this);
        appConfig = AppCachePrefs.getInstance(App.getApp());
        skipTimer = new SkipCountDownTimer(adDurationMillis, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops pending ticks, so no callback touches views or starts login after the activity is
        // gone.
        skipTimer.cancel();
        super.onDestroy();
    }
}
