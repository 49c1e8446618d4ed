/*
 * Keeps one shared in-memory playlist of DaySong.ListBean items and forwards player event
 * listeners to StarrySky; get() creates the single instance lazily under a lock.
 */
package com.soldador.masterapp.mananger

import com.soldador.masterapp.bean.DaySong
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.OnPlayerEventListener

import java.util.ArrayList

class MusicPlayerManager {
    var playList: ArrayList<DaySong.ListBean> ? = null

    companion object {
        private var instance: MusicPlayerManager? = null

        @Synchronized
        fun get(): MusicPlayerManager {
            if (instance == null) {
                instance = MusicPlayerManager()
            }
            return instance!!
        }
    }

    fun addPlayerEventListener(listener: OnPlayerEventListener?) {
        StarrySky.with().addPlayerEventListener(listener)
    }

    fun getMusicList(): List<DaySong.ListBean> ?{
        return playList
    }

    /**
     * Does nothing while playList is null, so setMusicList must run first for additions to be
     * kept.
     */
    fun addMusicList(list: List<DaySong.ListBean>) {
        playList?.addAll(list)
    }

    fun setMusicList(list: ArrayList<DaySong.ListBean>) {
        playList = list
    }
}
