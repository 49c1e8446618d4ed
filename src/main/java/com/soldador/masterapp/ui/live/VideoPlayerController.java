/*
 * Is a horizontal bar inflated from view_video_controller that turns taps into calls on one
 * MediaControlImpl and takes state back through setPlayState, setPageType, setProgress and
 * setSeekEnabled. The seek bar works directly in milliseconds: its max is the duration and its
 * progress the position. A drag raises the tracking flag, so player updates do not move the thumb.
 * The time label then follows the finger, and the final position is sent once, on release. Taps
 * before setMediaControl is called are ignored.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.soldador.masterapp.R;

/**
 * The player's bottom bar: play/pause, elapsed / total time, seek bar, resolution and the
 * expand (full screen) button. It only shows state and reports taps; the player does the work.
 */
public class VideoPlayerController extends LinearLayout {

    /** SHRINK: the player sits in the page (portrait); EXPAND: it fills the screen (landscape). */
    public enum PageType {
        EXPAND, SHRINK
    }

    /** What the bar asks its player to do. */
    public interface MediaControlImpl {
        void onPlayTurn();

        void onPageTurn();

        void onSeekTo(int progressMs);

        void onResolutionTurn(TextView view);
    }

    public ImageView ivPlay;
    public TextView tvTime;
    public SeekBar seekBar;
    public TextView tvResolution;
    public ImageView ivExpand;
    private MediaControlImpl mediaControl;
    private PageType pageType = PageType.SHRINK;
    private boolean tracking;

    public VideoPlayerController(Context context) {
        this(context, null);
    }

    /**
     * Inflating with attachToRoot true puts the layout's views inside this LinearLayout, so
     * findViewById below finds them.
     */
    public VideoPlayerController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this, true);
        ivPlay = findViewById(R.id.iv_play);
        tvTime = findViewById(R.id.tv_video_time);
        seekBar = findViewById(R.id.sb_video);
        tvResolution = findViewById(R.id.tv_resolution);
        ivExpand = findViewById(R.id.expand);
        ivPlay.setOnClickListener(v -> {
            if (mediaControl != null) mediaControl.onPlayTurn();
        });
        ivExpand.setOnClickListener(v -> {
            if (mediaControl != null) mediaControl.onPageTurn();
        });
        tvResolution.setOnClickListener(v -> {
            if (mediaControl != null) mediaControl.onResolutionTurn(tvResolution);
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; programmatic changes already set it in
                // setProgress.
                if (fromUser) setTime(progress, bar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While this is true, setProgress returns at once, so the player cannot pull the
                // thumb back under the finger.
                tracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                tracking = false;
                // The seek goes out only on release, with the bar's progress in milliseconds.
                if (mediaControl != null) mediaControl.onSeekTo(bar.getProgress());
            }
        });
        // Sets the starting icons: play and expand.
        setPlayState(false);
        setPageType(PageType.SHRINK);
    }

    public void setMediaControl(MediaControlImpl mediaControl) {
        this.mediaControl = mediaControl;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
        // The icon shows the action a tap will take: shrink while expanded, expand while in the
        // page.
        ivExpand.setImageResource(pageType == PageType.EXPAND ? R.mipmap.iv_video_shrink : R.mipmap.iv_video_expand);
    }

    public void setPlayState(boolean playing) {
        ivPlay.setImageResource(playing ? R.mipmap.iv_video_pause : R.mipmap.iv_video_play);
    }

    /** Positions in milliseconds. The bar is left alone while the user drags it. */
    public void setProgress(int currentMs, int durationMs) {
        if (tracking) return;
        // Negative values are clamped to 0. For example, current 65000 and duration 3725000 give
        // max 3725000 and the label "01:05 / 1:02:05".
        seekBar.setMax(Math.max(durationMs, 0));
        seekBar.setProgress(Math.max(currentMs, 0));
        setTime(currentMs, durationMs);
    }

    /** A live stream cannot be sought. */
    public void setSeekEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    private void setTime(int currentMs, int durationMs) {
        // Integer division drops the milliseconds, so 59999 ms shows as "00:59".
        tvTime.setText(TCUtils.formattedTime(currentMs / 1000) + " / " + TCUtils.formattedTime(durationMs / 1000));
    }
}
