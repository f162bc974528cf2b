/*
 * Plays one video full screen, pausing when the activity pauses and picking up at the same
 * position on resume. start passes the video path as an extra. onCreate sets the window flags,
 * finds the views, prepares the player and only then wires the listeners, since both later steps
 * use the player field. A connectivity receiver, registered in initPlayer and unregistered in
 * onDestroy, marks the player as paused for mobile data and shows a dialog whose confirm button
 * resumes playback. Any player error closes the activity.
 */
package com.aldalor.netauction.detection.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.rennevel.aldalor.netauction.R;
import com.aldalor.netauction.core.base.BaseActionBarActivity;
import com.aldalor.netauction.core.widget.player.MediaController;
import com.aldalor.netauction.core.widget.player.VideoPlayer;

import unnamed.AppContext;
import unnamed.AppDialog;
import unnamed.Logger;
import unnamed.NetworkUtils2;
import unnamed.ProxyServer;
import unnamed.StatService2;
import unnamed.TimingTracker;

public class VideoPlayerActivity extends BaseActionBarActivity {

    private VideoPlayer player;
    private View playButton;
    private Uri uri;
    /**
     * Holds the playback position saved in onPause. It starts at 0, so the first onResume plays
     * from position 0.
     */
    private int position;
    private VideoPlayer.PlayerCallback playerCallback = new VideoPlayer.PlayerCallback() {
        @Override
        public void onPlay() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onError(int what, int extra) {
            // An error with any what/extra code closes the screen.
            finish();
        }
    };
    private String proxyUrl;
    private NetworkChangeReceiver receiver;
    private AppDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // start timing
        TimingTracker.startActivityTiming(this, "onCreate");
        super.onCreate(savedInstanceState);
        // Full screen is requested before setContentView. The keep-screen-on flag stops the
        // display from sleeping during playback.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acitvity_player_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideToolbar();
        initViews();
        initPlayer();
        setListeners();
        TimingTracker.stopActivityTiming(this, "onCreate");
    }

    private void setListeners() {
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                StatService2.logViewClick(view);
            }
        });

        player.setVideoPlayCallback(playerCallback);
    }

    private void initPlayer() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        receiver = new NetworkChangeReceiver();
        // Registered here and unregistered in onDestroy. The receiver reads player, which
        // initViews has already set.
        registerReceiver(receiver, filter);

        ProxyServer proxyServer = getProxyServer();
        String url = getIntent().getStringExtra("path");
        // Only paths starting with "http" get a proxy URL. For other paths proxyUrl stays null,
        // which the log line shows.
        if (url != null && url.startsWith("http")) {
            proxyUrl = proxyServer.toProxyUrl(url);
        }
        Logger.info("video", "proxyUrl=" + proxyUrl + ";url=" + url);
        uri = Uri.parse(url);
        player.setAutoHideController(true);
    }

    private void initViews() {
        player = (VideoPlayer) findViewById(R.id.video_player);
        playButton = findViewById(R.id.play_btn);
    }

    public static void start(Activity context, String path) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player == null) {
            return;
        }
        // Landscape switches the controller to SHRINK and portrait switches it to EXPAND. Other
        // orientation values leave the page type unchanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            player.setPageType(MediaController.PageType.SHRINK);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            player.setPageType(MediaController.PageType.EXPAND);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The position is read before pausing so that onResume can pass it back to play.
        position = player.getCurrentPosition();
        player.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // play gets the saved position on every resume, including the first. An exception from
            // it is printed and the activity stays open.
            player.play(uri, position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        player.release();
    }

    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // Acts only when Wi-Fi is down and mobile data is up while a video is playing, so
                // connectivity broadcasts at other times leave playback alone.
                if (!NetworkUtils2.isWifiConnected(context) && NetworkUtils2.isMobileConnected(context)) {
                    if (player.isPlaying()) {
                        player.setPausedForMobile(true);
                        showMobileDataDialog();
                    }
                }
            }
        }
    }

    private void showMobileDataDialog() {
        // Returns early while a dialog is still showing, so repeated connectivity broadcasts do
        // not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        String title = getResources().getString(R.string.kindly_reminder);
        String cancelString = getResources().getString(com.easemob.easeui.R.string.cancel);
        dialog = AppDialog.showTwoButtonDialogFull(this, title,
                null, "　　无可用WIFI，使用移动网络继续播放　　", null,
                R.drawable.selector_btn_blue_bg,com.rennevel.aldalor.R.drawable.button_gray_bg,
                getResources().getString(R.string.confirm), cancelString, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        StatService2.logViewClick(v);
                        // Confirming resumes playback. The cancel button has no listener.
                        player.resume();
                    }
                }, null, null);
    }

    private ProxyServer getProxyServer() {
        // The proxy server comes from the app-wide AppContext instance, built with the application
        // context rather than this activity.
        return AppContext.getInstance().getImageLoader(getApplicationContext());
    }

}
