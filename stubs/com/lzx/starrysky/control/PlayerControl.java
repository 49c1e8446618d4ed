// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls. The object StarrySky.with() returns; commands run on the main thread.
package com.lzx.starrysky.control;

import com.lzx.starrysky.playback.PlaybackManager;
import com.lzx.starrysky.provider.SongInfo;

import java.util.List;

public class PlayerControl {
    private final PlaybackManager manager;

    public PlayerControl(PlaybackManager manager) {
        this.manager = manager;
    }

    public void playMusicById(String songId) {
        manager.runOnMain(() -> manager.playMusicById(songId));
    }

    public void playMusicByIndex(int index) {
        manager.runOnMain(() -> manager.playMusicByIndex(index));
    }

    public void updatePlayList(List<SongInfo> songInfos) {
        manager.runOnMain(() -> manager.updatePlayList(songInfos));
    }

    public void addPlayList(List<SongInfo> songInfos) {
        manager.runOnMain(() -> manager.addPlayList(songInfos));
    }

    public List<SongInfo> getPlayList() {
        return manager.getPlayList();
    }

    public void pauseMusic() {
        manager.runOnMain(manager::pauseMusic);
    }

    public void restoreMusic() {
        manager.runOnMain(manager::restoreMusic);
    }

    public void stopMusic() {
        manager.runOnMain(manager::stopMusic);
    }

    public void setRepeatMode(int repeatMode, boolean isLoop) {
        manager.setRepeatMode(repeatMode, isLoop);
    }

    public boolean isPlaying() {
        return manager.isPlaying();
    }

    /** Whether songId is the current song (playing, paused, stopped or finished). */
    public boolean isCurrMusicIsPlayingMusic(String songId) {
        SongInfo now = manager.getNowPlayingSongInfo();
        return songId != null && !songId.isEmpty() && now != null && songId.equals(now.getSongId());
    }

    public boolean isCurrMusicIsPlaying(String songId) {
        return isCurrMusicIsPlayingMusic(songId) && manager.isPlaying();
    }

    public boolean isCurrMusicIsPaused(String songId) {
        return isCurrMusicIsPlayingMusic(songId) && manager.isPaused();
    }

    public SongInfo getNowPlayingSongInfo() {
        return manager.getNowPlayingSongInfo();
    }

    public long getPlayingPosition() {
        return manager.getPlayingPosition();
    }

    public long getDuration() {
        return manager.getDuration();
    }

    public long getBufferedPosition() {
        return manager.getBufferedPosition();
    }

    public void addPlayerEventListener(OnPlayerEventListener listener) {
        manager.addPlayerEventListener(listener);
    }

    public void removePlayerEventListener(OnPlayerEventListener listener) {
        manager.removePlayerEventListener(listener);
    }
}
