// Stand-in for StarrySky 2.x (com.lzx.starrysky), not served by any registry here:
// only the members this app calls.
package com.lzx.starrysky.provider;

public class SongInfo {
    private String songId = "";
    private String songUrl = "";
    private String songName = "";
    private String songCover = "";
    private String artist = "";
    private String onlineTime = "";

    public String getSongId() { return songId; }
    public void setSongId(String songId) { this.songId = songId; }
    public String getSongUrl() { return songUrl; }
    public void setSongUrl(String songUrl) { this.songUrl = songUrl; }
    public String getSongName() { return songName; }
    public void setSongName(String songName) { this.songName = songName; }
    public String getSongCover() { return songCover; }
    public void setSongCover(String songCover) { this.songCover = songCover; }
    public String getArtist() { return artist; }
    public void setArtist(String artist) { this.artist = artist; }
    public String getOnlineTime() { return onlineTime; }
    public void setOnlineTime(String onlineTime) { this.onlineTime = onlineTime; }

}
