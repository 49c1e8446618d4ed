// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls. Plays the queue's song URLs with android.media.MediaPlayer and reports
// to the OnPlayerEventListeners on the main thread.
package com.lzx.starrysky.playback;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lzx.starrysky.control.OnPlayerEventListener;
import com.lzx.starrysky.provider.SongInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaybackManager {
    private static final String TAG = "StarrySky";

    /** Play the queue in order (wrapping round when looping). */
    public static final int REPEAT_MODE_NONE = 100;
    /** Repeat the current song. */
    public static final int REPEAT_MODE_ONE = 200;

    static final int STATE_IDLE = 0;
    static final int STATE_BUFFERING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_STOPPED = 4;
    static final int STATE_ERROR = 5;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new CopyOnWriteArrayList<>();
    private List<SongInfo> playList = new ArrayList<>();
    private int currentIndex = -1;
    private SongInfo current;
    private MediaPlayer player;
    private boolean prepared;
    private int bufferPercent;
    private int state = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_NONE;
    private boolean loop;

    // ---- queue ----

    public List<SongInfo> getPlayList() {
        return playList;
    }

    /** Replaces the queue; the current song keeps playing and keeps its place if it is in the new queue. */
    public void updatePlayList(List<SongInfo> list) {
        playList = list == null ? new ArrayList<>() : new ArrayList<>(list);
        currentIndex = current == null ? -1 : indexOf(current.getSongId());
    }

    public void addPlayList(List<SongInfo> list) {
        if (list != null) {
            playList.addAll(list);
        }
    }

    /** Points the queue position at the song with this id (when it is in the queue). */
    public void updateIndexBySongId(String songId) {
        int index = indexOf(songId);
        if (index >= 0) {
            currentIndex = index;
        }
    }

    /**
     * Announces the playback state again: an error when isError, otherwise (unless only the
     * actions changed) the current state as a start, pause or stop event.
     */
    public void updatePlaybackState(SongInfo songInfo, boolean isOnlyUpdateActions, boolean isError, String error) {
        if (isError) {
            for (OnPlayerEventListener l : listeners) {
                l.onError(-1, error == null ? "" : error);
            }
            return;
        }
        if (isOnlyUpdateActions) {
            return;
        }
        switch (state) {
            case STATE_PLAYING:
                for (OnPlayerEventListener l : listeners) l.onPlayerStart();
                break;
            case STATE_PAUSED:
                for (OnPlayerEventListener l : listeners) l.onPlayerPause();
                break;
            case STATE_STOPPED:
                for (OnPlayerEventListener l : listeners) l.onPlayerStop();
                break;
            case STATE_BUFFERING:
                for (OnPlayerEventListener l : listeners) l.onBuffering();
                break;
            default:
                break;
        }
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        this.repeatMode = repeatMode;
        this.loop = isLoop;
    }

    private int indexOf(String songId) {
        if (TextUtils.isEmpty(songId)) {
            return -1;
        }
        for (int i = 0; i < playList.size(); i++) {
            if (songId.equals(playList.get(i).getSongId())) {
                return i;
            }
        }
        return -1;
    }

    // ---- commands ----

    public void playMusicById(String songId) {
        int index = indexOf(songId);
        if (index >= 0) {
            playMusicByIndex(index);
        } else {
            Log.w(TAG, "song " + songId + " is not in the play list");
        }
    }

    /** Plays the queue's song at index; the current song resumes if paused and keeps playing if playing. */
    public void playMusicByIndex(int index) {
        if (index < 0 || index >= playList.size()) {
            return;
        }
        SongInfo song = playList.get(index);
        if (current != null && player != null && TextUtils.equals(current.getSongId(), song.getSongId())) {
            currentIndex = index;
            if (state == STATE_PAUSED) {
                restoreMusic();
                return;
            }
            if (state == STATE_PLAYING || state == STATE_BUFFERING) {
                return;
            }
        }
        startSong(index, song);
    }

    public void pauseMusic() {
        if (state == STATE_PLAYING && player != null) {
            player.pause();
            state = STATE_PAUSED;
            for (OnPlayerEventListener l : listeners) l.onPlayerPause();
        }
    }

    /** Resumes a paused song; replays the current song when it is stopped or finished. */
    public void restoreMusic() {
        if (state == STATE_PAUSED && player != null && prepared) {
            player.start();
            state = STATE_PLAYING;
            for (OnPlayerEventListener l : listeners) l.onPlayerStart();
        } else if (current != null && state != STATE_PLAYING && state != STATE_BUFFERING) {
            startSong(currentIndex, current);
        }
    }

    public void stopMusic() {
        if (player == null) {
            return;
        }
        boolean wasActive = state == STATE_PLAYING || state == STATE_PAUSED || state == STATE_BUFFERING;
        releasePlayer();
        state = STATE_STOPPED;
        if (wasActive) {
            for (OnPlayerEventListener l : listeners) l.onPlayerStop();
        }
    }

    private void startSong(int index, SongInfo song) {
        releasePlayer();
        currentIndex = index;
        current = song;
        bufferPercent = 0;
        for (OnPlayerEventListener l : listeners) l.onMusicSwitch(song);
        String url = song.getSongUrl();
        if (TextUtils.isEmpty(url)) {
            fail(-1, "song " + song.getSongId() + " has no url");
            return;
        }
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mp.setOnPreparedListener(p -> {
            if (p != player) return;
            prepared = true;
            p.start();
            state = STATE_PLAYING;
            for (OnPlayerEventListener l : listeners) l.onPlayerStart();
        });
        mp.setOnBufferingUpdateListener((p, percent) -> {
            if (p == player) bufferPercent = percent;
        });
        mp.setOnInfoListener((p, what, extra) -> {
            if (p == player && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                for (OnPlayerEventListener l : listeners) l.onBuffering();
            }
            return false;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                fail(what, "MediaPlayer error what=" + what + " extra=" + extra);
            }
            return true;
        });
        mp.setOnCompletionListener(p -> {
            if (p == player) onCompletion();
        });
        try {
            mp.setDataSource(url);
            state = STATE_BUFFERING;
            for (OnPlayerEventListener l : listeners) l.onBuffering();
            mp.prepareAsync();
        } catch (Exception e) {
            fail(-1, "cannot play " + url + ": " + e);
        }
    }

    private void onCompletion() {
        SongInfo finished = current;
        state = STATE_IDLE;
        for (OnPlayerEventListener l : listeners) l.onPlayCompletion(finished);
        if (current != finished || state != STATE_IDLE) {
            return; // a listener already started something else
        }
        if (repeatMode == REPEAT_MODE_ONE) {
            startSong(currentIndex, finished);
            return;
        }
        int next = currentIndex + 1;
        if (next >= playList.size()) {
            if (!loop || playList.isEmpty()) {
                return;
            }
            next = 0;
        }
        startSong(next, playList.get(next));
    }

    private void fail(int code, String message) {
        Log.e(TAG, message);
        releasePlayer();
        state = STATE_ERROR;
        for (OnPlayerEventListener l : listeners) l.onError(code, message);
    }

    private void releasePlayer() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.reset();
            } catch (RuntimeException ignored) {
                // already in an unusable state
            }
            mp.release();
        }
    }

    // ---- state ----

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    public SongInfo getNowPlayingSongInfo() {
        return current;
    }

    /** Milliseconds played of the current song; 0 before it is prepared. */
    public long getPlayingPosition() {
        return prepared && player != null ? player.getCurrentPosition() : 0;
    }

    /** Milliseconds of the current song; 0 before it is prepared or when unknown. */
    public long getDuration() {
        if (!prepared || player == null) {
            return 0;
        }
        return Math.max(0, player.getDuration());
    }

    public long getBufferedPosition() {
        if (!prepared || current == null) {
            return 0;
        }
        String url = current.getSongUrl();
        boolean streamed = url != null && (url.startsWith("http://") || url.startsWith("https://"));
        return streamed ? getDuration() * bufferPercent / 100 : getDuration();
    }

    // ---- listeners ----

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    /** Runs r on the main thread (now when already there). */
    public void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }
}
