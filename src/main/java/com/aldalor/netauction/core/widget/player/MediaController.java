/*
 * Inflates a video control bar with a play/pause button, expand and shrink buttons, a seek bar and
 * two time labels, and forwards user actions to a MediaControl callback. Clicks are logged through
 * StatService2, then routed by view id. A drag on the seek bar reports START, then DOING for each
 * user-made change, then STOP. The player pushes state back through updateProgress,
 * updateTimeText, setPlayState, setPageType and onPlaybackEnded. setMediaControl must be called
 * before the user touches a control, because the listeners call mediaControl without a null check.
 */
package com.aldalor.netauction.core.widget.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennevel.aldalor.netauction.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.StatService2;

public class MediaController extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private TextView progressTimeText;
    private TextView durationText;
    private ImageView pauseButton;
    private ImageView expandButton;
    private ImageView shrinkButton;
    private View menuPlaceholder;
    private SeekBar progressBar;
    private MediaControl mediaControl;

    /**
     * setProgress calls from updateProgress also fire this listener; the fromUser check keeps them
     * from being reported as seeks.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            mediaControl.onSeek(SeekState.DOING, progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // START and STOP always pass 0; only DOING carries the bar's progress value.
        mediaControl.onSeek(SeekState.START, 0);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mediaControl.onSeek(SeekState.STOP, 0);
    }

    public enum SeekState {START, DOING, STOP}

    public enum PlayState {PLAY, PAUSE}

    public enum PageType {EXPAND, SHRINK}

    @Override
    public void onClick(View view) {
        StatService2.logViewClick(view);
        if (view.getId() == R.id.pause) {
            mediaControl.onPauseClick();
        } else if (view.getId() == R.id.expand) {
            mediaControl.onToggleSize();
        } else if (view.getId() == R.id.shrink) {
            mediaControl.onToggleSize();
        }
    }

    /**
     * Both values are clamped to 0–100 before they are applied, e.g. updateProgress(130, -5) sets
     * progress 100 and secondary progress 0.
     */
    public void updateProgress(int percent, int secondPercent) {
        if (percent < 0) {
            percent = 0;
        }
        if (percent > 100) {
            percent = 100;
        }
        if (secondPercent < 0) {
            secondPercent = 0;
        }
        if (secondPercent > 100) {
            secondPercent = 100;
        }
        progressBar.setProgress(percent);
        progressBar.setSecondaryProgress(secondPercent);
    }

    public void setPlayState(PlayState playState) {
        // PLAY shows icon_video_pause and PAUSE shows icon_video_play; a null state throws.
        pauseButton.setImageResource(playState.equals(PlayState.PLAY) ? R.drawable.icon_video_pause : R.drawable.icon_video_play);
    }

    public void setPageType(PageType pageType) {
        // The button named by the current type is hidden and the other is shown, e.g. SHRINK hides
        // shrink and shows expand.
        expandButton.setVisibility(pageType.equals(PageType.EXPAND) ? View.GONE : View.VISIBLE);
        shrinkButton.setVisibility(pageType.equals(PageType.SHRINK) ? View.GONE : View.VISIBLE);
    }

    public void updateTimeText(int timePlayed, int timeDuration) {
        progressTimeText.setText(formatTimeOrDefault(timePlayed));
        durationText.setText(formatTimeOrDefault(timeDuration));
    }

    /**
     * Implemented by the player; onSeek gets the seek phase plus the bar's progress value for
     * DOING.
     */
    public interface MediaControl {
        void onPauseClick();

        void onToggleSize();

        void onSeek(SeekState seekState, int msec);
    }

    /**
     * Fills the bar and resets the played time to 00:00 while keeping the duration label. It then
     * switches the icon back to play.
     */
    public void onPlaybackEnded(int duration) {
        progressBar.setProgress(100);
        updateTimeText(0, duration);
        setPlayState(PlayState.PAUSE);
    }

    public void setMediaControl(MediaControl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public MediaController(Context context) {
        super(context);
        initViews(context);
    }

    public MediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * All three constructors end here. The inflated layout must contain every id looked up below,
     * or a later cast or call will fail on a null view.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.video_media_controller, this);
        pauseButton = (ImageView) findViewById(R.id.pause);
        progressBar = (SeekBar) findViewById(R.id.media_controller_progress);
        expandButton = (ImageView) findViewById(R.id.expand);
        shrinkButton = (ImageView) findViewById(R.id.shrink);
        menuPlaceholder = findViewById(R.id.view_menu_placeholder);
        progressTimeText = (TextView) findViewById(R.id.tv_progress_time);
        durationText = (TextView) findViewById(R.id.tv_duration_time);
        bindListeners();
    }

    private void bindListeners() {
        progressBar.setOnSeekBarChangeListener(this);
        pauseButton.setOnClickListener(this);
        shrinkButton.setOnClickListener(this);
        expandButton.setOnClickListener(this);
        // Starts in SHRINK mode with the play icon showing.
        setPageType(PageType.SHRINK);
        setPlayState(PlayState.PAUSE);
    }

    @SuppressLint("SimpleDateFormat")
    private String formatTime(long milis) {
        // The mm:ss pattern drops hours, so 3,725,000 ms (62 min 5 s) prints as 02:05. The UTC
        // zone keeps any local offset out of the result.
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(milis));
    }

    private String formatTimeOrDefault(int milis) {
        // Zero or negative values give 00:00 without formatting; 65,000 gives 01:05.
        return milis > 0 ? formatTime(milis) : "00:00";
    }

}
