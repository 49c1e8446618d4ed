/*
 * Plays one URL at a time and keeps the bar and hosts in step with it. setPlayUrl tears down any
 * previous MediaPlayer, builds a new one and prepares it asynchronously. When preparation
 * finishes, playback starts only if playWhenReady and isEnablePlaying are both set. While playing,
 * progressTicker refreshes currentMs every 500 ms on the main thread and feeds the bar and the
 * onProgress hook. The Surface comes from the TextureView and is attached whichever of player and
 * texture is ready second. Subclasses change behaviour through isLive and onProgress.
 */
package com.soldador.masterapp.ui.live;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldador.masterapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A player view: android.media.MediaPlayer drawing into a TextureView, a cover image, a top bar
 * (back and title), a status overlay (tip, action button, mobile-data tip) and the bottom
 * control bar. Hosts hear about it through a {@link VideoPlayCallbackImpl}.
 * <p>
 * The status overlay may be given as a child with id ll_status in the host's layout; otherwise
 * the default one is added.
 */
public class BaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener {

    /** Cleared by the host while playing must not start (e.g. a dialog is up); set in onResume. */
    public boolean isEnablePlaying = true;
    /**
     * The bottom bar from the inflated layout; its play, page, seek and resolution buttons call
     * the MediaControlImpl set in the constructor.
     */
    public VideoPlayerController mMediaToolbar;

    /**
     * Null before the first setPlayUrl, after an empty URL and after release; each setPlayUrl
     * creates a new instance.
     */
    protected MediaPlayer mediaPlayer;
    protected VideoPlayCallbackImpl videoPlayCallback;
    /**
     * The sources that switchResolution cycles through; setDataSource replaces the contents, so
     * later changes to the caller's list don't reach it.
     */
    protected final List<VideoUrl> dataSource = new ArrayList<>();
    /**
     * The last URL given to setPlayUrl. play() reopens it after a release, and switchResolution
     * looks it up to find the current source.
     */
    protected String playUrl;
    /**
     * True only from the prepared callback until release. Every MediaPlayer call that needs a
     * prepared player is guarded by it.
     */
    protected boolean prepared;
    /**
     * Whether playback should run. setPlayUrl and play set it, and pause and completion clear it.
     * It is checked when preparation finishes, so a pause during preparation keeps the video from
     * starting.
     */
    protected boolean playWhenReady;

    private TextureView textureView;
    private Surface surface;
    private ImageView coverView;
    private TextView titleView;
    private View statusView;
    /**
     * Starts as SHRINK, matching the setPageType call in the constructor.
     */
    private VideoPlayerController.PageType pageType = VideoPlayerController.PageType.SHRINK;
    /**
     * When false, taps on the video no longer toggle the bottom bar.
     */
    private boolean showToolBar = true;
    /**
     * Bound to the main looper, so the ticker and its view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Read by hosts from other threads (a reporting timer), so kept as plain snapshots. */
    private volatile int currentMs;
    /**
     * Stays 0 for live streams and until the source is prepared.
     */
    private volatile int durationMs;

    /**
     * The ticker reschedules itself only while playing, so it stops on its own after a pause, a
     * completion or an error. start removes any pending copy before posting, so only one chain
     * runs at a time.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (isPlaying()) {
                handler.postDelayed(this, 500);
            }
        }
    };

    public BaseVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * The layout is inflated into this view, so the child lookups below find its parts.
     */
    public BaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_player, this, true);
        textureView = findViewById(R.id.video_texture);
        coverView = findViewById(R.id.iv_video_cover);
        titleView = findViewById(R.id.tv_video_title);
        mMediaToolbar = findViewById(R.id.video_controller);
        textureView.setSurfaceTextureListener(this);
        findViewById(R.id.iv_back_video).setOnClickListener(v -> {
            if (videoPlayCallback != null) videoPlayCallback.onBack();
        });
        // A tap on the video toggles the bar only while showToolBar is set; the host hears about
        // the tap either way.
        textureView.setOnClickListener(v -> {
            if (showToolBar) {
                mMediaToolbar.setVisibility(mMediaToolbar.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
            if (videoPlayCallback != null) videoPlayCallback.onClick(v);
        });
        mMediaToolbar.setMediaControl(new VideoPlayerController.MediaControlImpl() {
            @Override
            public void onPlayTurn() {
                if (isPlaying()) {
                    pause();
                } else {
                    play();
                }
                // The host is told "playing" also while a play request is still preparing, since
                // playWhenReady is already set.
                if (videoPlayCallback != null) videoPlayCallback.onPauseOrPlay(isPlaying() || playWhenReady);
            }

            @Override
            public void onPageTurn() {
                if (videoPlayCallback != null) videoPlayCallback.onSwitchPageType();
            }

            @Override
            public void onSeekTo(int progressMs) {
                seekTo(progressMs);
            }

            @Override
            public void onResolutionTurn(TextView view) {
                switchResolution();
                if (videoPlayCallback != null) videoPlayCallback.onClick(view);
            }
        });
        // isLive is called during construction, before a subclass's own fields are set, so an
        // override should return a constant.
        mMediaToolbar.setSeekEnabled(!isLive());
        setPageType(VideoPlayerController.PageType.SHRINK);
    }

    /**
     * Runs after any XML children were added, so a host-supplied ll_status is found before the
     * default overlay would be inflated.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureStatusView();
    }

    /**
     * Also called from getStatusView, so a player built in code, which never gets onFinishInflate,
     * gets the default overlay on first use.
     */
    private void ensureStatusView() {
        if (statusView != null) return;
        statusView = findViewById(R.id.ll_status);
        if (statusView == null) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_video_status, this, true);
            statusView = findViewById(R.id.ll_status);
        }
    }

    /** Live streams cannot be sought or switched to another source at a position. */
    protected boolean isLive() {
        return false;
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.videoPlayCallback = callback;
    }

    /**
     * The title shows only in EXPAND; INVISIBLE keeps its space in the other modes.
     */
    public void setPageType(VideoPlayerController.PageType pageType) {
        this.pageType = pageType;
        mMediaToolbar.setPageType(pageType);
        titleView.setVisibility(pageType == VideoPlayerController.PageType.EXPAND ? VISIBLE : INVISIBLE);
    }

    public VideoPlayerController.PageType getPageType() {
        return pageType;
    }

    /** Shows or hides the bottom bar for good (a host that plays without controls). */
    public void showToolBar(boolean show) {
        showToolBar = show;
        mMediaToolbar.setVisibility(show ? VISIBLE : GONE);
    }

    /** The overlay drawn over the video for "not started", "ended", retry and the play button. */
    public View getStatusView() {
        ensureStatusView();
        return statusView;
    }

    /** Shows or hides the cover image. */
    public void setCoverVisible(boolean visible) {
        coverView.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Loads the cover image shown until the video plays. */
    public void setVideoBackGround(String url) {
        if (TextUtils.isEmpty(url)) return;
        Glide.with(getContext()).load(url).placeholder(R.mipmap.bg_default_live).into(coverView);
    }

    public void updateUI(String title) {
        titleView.setText(title);
    }

    /**
     * A null list leaves the set empty, which disables switchResolution.
     */
    public void setDataSource(List<VideoUrl> urls) {
        dataSource.clear();
        if (urls != null) dataSource.addAll(urls);
    }

    /** Opens the address and plays it as soon as it is ready. */
    public void setPlayUrl(String url) {
        // The URL and the play intent are recorded before release, so play() can reopen this URL
        // even when it cannot be opened now. An empty URL leaves mediaPlayer null and shows the
        // tip.
        playUrl = url;
        playWhenReady = true;
        release();
        if (TextUtils.isEmpty(url)) {
            showTip("视频地址为空");
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build());
        // The duration is read once here and stays 0 for live streams. When playing is not wanted
        // or not enabled, the player stays prepared and a later play() starts it.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            durationMs = isLive() ? 0 : safeDuration(mp);
            updateProgress();
            if (playWhenReady && isEnablePlaying) {
                start();
                if (videoPlayCallback != null) videoPlayCallback.onBeginPlay();
            }
        });
        // Clearing the intent stops the ticker's next round and keeps the bar in the paused state.
        mediaPlayer.setOnCompletionListener(mp -> {
            playWhenReady = false;
            mMediaToolbar.setPlayState(false);
            updateProgress();
            if (videoPlayCallback != null) videoPlayCallback.onPlayFinish();
        });
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            showTip("视频加载失败");
            mMediaToolbar.setPlayState(false);
            return true;
        });
        try {
            // Attaches the Surface only if the texture already exists; otherwise
            // onSurfaceTextureAvailable attaches it later. The cover hides once preparation has
            // begun.
            if (surface != null) mediaPlayer.setSurface(surface);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            setCoverVisible(false);
        } catch (Exception e) {
            showTip("视频加载失败");
        }
    }

    /**
     * A host overlay without tv_play_tip still becomes visible, just without the text.
     */
    private void showTip(String text) {
        View status = getStatusView();
        TextView tip = status.findViewById(R.id.tv_play_tip);
        if (tip != null) {
            tip.setText(text);
            tip.setVisibility(VISIBLE);
        }
        status.setVisibility(VISIBLE);
    }

    /**
     * getDuration throws IllegalStateException in some player states; 0 is reported instead.
     */
    private static int safeDuration(MediaPlayer mp) {
        try {
            return mp.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /**
     * Does nothing before preparation, so a play request made then is carried out by the prepared
     * callback.
     */
    private void start() {
        if (mediaPlayer == null || !prepared) return;
        mediaPlayer.start();
        mMediaToolbar.setPlayState(true);
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    /**
     * After a release or a failed open (mediaPlayer null), the remembered URL is opened again from
     * the start; an empty URL leaves nothing to play.
     */
    public void play() {
        playWhenReady = true;
        if (mediaPlayer == null && !TextUtils.isEmpty(playUrl)) {
            setPlayUrl(playUrl);
        } else {
            start();
        }
    }

    /**
     * The intent is cleared even while the player is still preparing, and the bar shows paused
     * either way.
     */
    public void pause() {
        playWhenReady = false;
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        mMediaToolbar.setPlayState(false);
        updateProgress();
    }

    /**
     * currentMs is set at once, so the bar shows the target before the seek completes.
     */
    public void seekTo(int ms) {
        if (isLive() || mediaPlayer == null || !prepared) return;
        mediaPlayer.seekTo(ms);
        currentMs = ms;
        updateProgress();
    }

    /** Moves to the next source of the data set, keeping the position (video only). */
    protected void switchResolution() {
        if (dataSource.size() < 2) return;
        int index = 0;
        for (int i = 0; i < dataSource.size(); i++) {
            if (TextUtils.equals(dataSource.get(i).getFormatUrl(), playUrl)) index = i;
        }
        VideoUrl next = dataSource.get((index + 1) % dataSource.size());
        int position = currentMs;
        setPlayUrl(next.getFormatUrl());
        mMediaToolbar.tvResolution.setText(next.getFormatName());
        if (!isLive() && mediaPlayer != null) {
            mediaPlayer.setOnSeekCompleteListener(null);
            final MediaPlayer mp = mediaPlayer;
            mp.setOnPreparedListener(p -> {
                prepared = true;
                durationMs = safeDuration(p);
                p.seekTo(position);
                if (playWhenReady && isEnablePlaying) start();
            });
        }
    }

    /**
     * Reports false instead of throwing when the player is in a state where isPlaying is not
     * allowed.
     */
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Current position in seconds. */
    public float getCurrentPlaybackTime() {
        // Reads the snapshot, not the player, e.g. 12500 ms gives 12.5.
        return currentMs / 1000f;
    }

    /** Length in seconds (0 for live streams and before the source is ready). */
    public float getDuration() {
        return durationMs / 1000f;
    }

    /**
     * If the player is not ready or throws, the last known currentMs is shown again.
     */
    protected void updateProgress() {
        if (mediaPlayer != null && prepared) {
            try {
                currentMs = mediaPlayer.getCurrentPosition();
            } catch (IllegalStateException ignored) {
            }
        }
        mMediaToolbar.setProgress(currentMs, durationMs);
        onProgress(currentMs, durationMs);
    }

    /** Called on every progress tick, in milliseconds. */
    protected void onProgress(int currentMs, int durationMs) {
    }

    /**
     * Pausing also clears playWhenReady, so a source still preparing will not start while the host
     * is paused.
     */
    public void onPause() {
        pause();
    }

    /**
     * Resumes or starts playback on every resume, whether or not it was playing before the pause.
     */
    public void onResume() {
        play();
    }

    /**
     * Frees the Surface as well. A later play() rebuilds the player, but it gets no Surface until
     * the texture becomes available again.
     */
    public void onDestroy() {
        handler.removeCallbacks(progressTicker);
        release();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * prepared is cleared first, so guarded calls stop before the player is freed. Errors from
     * release are ignored. playWhenReady and playUrl are kept.
     */
    private void release() {
        handler.removeCallbacks(progressTicker);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception ignored) {
            }
            mediaPlayer = null;
        }
    }

    /**
     * Covers the case where the player was created before the texture was ready.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    /**
     * The player is detached before the Surface is freed. Returning true lets the TextureView
     * release its SurfaceTexture.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) mediaPlayer.setSurface(null);
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
