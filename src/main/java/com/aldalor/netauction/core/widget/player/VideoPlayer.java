package com.aldalor.netauction.core.widget.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * 视频播放控件：VideoView加底部的{@link MediaController}（播放/暂停、进度拖动、全屏切换），
 * 播放中每秒刷新进度，可在无操作3秒后自动隐藏控制条。
 */
public class VideoPlayer extends FrameLayout implements MediaController.MediaControl {

    /**
     * 播放状态回调
     */
    public interface PlayerCallback {
        void onPlay();

        void onPause();

        void onStop();

        void onError(int what, int extra);
    }

    private static final int PROGRESS_INTERVAL = 1000;
    private static final int HIDE_DELAY = 3000;

    private final VideoView videoView;
    private final MediaController controller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerCallback callback;
    private boolean autoHideController;
    /** 因切到移动网络而暂停 */
    private boolean pausedForMobile;
    private boolean seeking;

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            controller.setVisibility(View.GONE);
        }
    };

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controller = new MediaController(context);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller.setMediaControl(this);
        controller.setPageType(MediaController.PageType.SHRINK);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                updateProgress();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacks(progressRunnable);
                        handler.post(progressRunnable);
                        scheduleHide();
                    }
                });
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressRunnable);
                controller.onPlaybackEnded(videoView.getDuration());
                showController();
                if (callback != null) {
                    callback.onStop();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                handler.removeCallbacks(progressRunnable);
                if (callback != null) {
                    callback.onError(what, extra);
                }
                return true;
            }
        });
    }

    public void setVideoPlayCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void setAutoHideController(boolean autoHide) {
        this.autoHideController = autoHide;
        scheduleHide();
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /**
     * 从position（毫秒）开始播放uri
     */
    public void play(Uri uri, int position) {
        pausedForMobile = false;
        videoView.setVideoURI(uri);
        if (position > 0) {
            videoView.seekTo(position);
        }
        start();
    }

    public void pause() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        handler.removeCallbacks(progressRunnable);
        controller.setPlayState(MediaController.PlayState.PAUSE);
        showController();
        if (callback != null) {
            callback.onPause();
        }
    }

    /**
     * 暂停后继续播放
     */
    public void resume() {
        pausedForMobile = false;
        start();
    }

    /**
     * 切到移动网络时暂停（true），待用户确认后再{@link #resume()}
     */
    public void setPausedForMobile(boolean paused) {
        this.pausedForMobile = paused;
        if (paused) {
            pause();
        }
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        videoView.stopPlayback();
        if (callback != null) {
            callback.onStop();
        }
    }

    private void start() {
        if (pausedForMobile) {
            return;
        }
        videoView.start();
        controller.setPlayState(MediaController.PlayState.PLAY);
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        scheduleHide();
        if (callback != null) {
            callback.onPlay();
        }
    }

    private void updateProgress() {
        if (seeking) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        int percent = duration > 0 ? (int) (position * 100L / duration) : 0;
        controller.updateProgress(percent, videoView.getBufferPercentage());
        controller.updateTimeText(position, Math.max(duration, 0));
    }

    private void showController() {
        handler.removeCallbacks(hideRunnable);
        controller.setVisibility(View.VISIBLE);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        if (autoHideController && videoView.isPlaying()) {
            handler.postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (controller.getVisibility() == View.VISIBLE) {
                controller.setVisibility(View.GONE);
            } else {
                showController();
                scheduleHide();
            }
        }
        return true;
    }

    @Override
    public void onPauseClick() {
        if (videoView.isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    /**
     * 竖屏切横屏全屏，横屏切回竖屏
     */
    @Override
    public void onToggleSize() {
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 拖动进度条：msec为进度条位置（0~100）
     */
    @Override
    public void onSeek(MediaController.SeekState seekState, int msec) {
        switch (seekState) {
            case START:
                seeking = true;
                showController();
                break;
            case DOING:
                int duration = videoView.getDuration();
                if (duration > 0) {
                    int position = (int) (duration * (long) msec / 100);
                    videoView.seekTo(position);
                    controller.updateTimeText(position, duration);
                }
                break;
            case STOP:
                seeking = false;
                scheduleHide();
                break;
        }
    }
}
