/*
 * Shows one song held in the song field and keeps the screen in step with the shared player.
 * initView shows whatever the extra carried, registers playerEventListener and a progress timer,
 * and then asks for the detail, whose answer replaces song and is redrawn. like and togglePlay
 * read song, so they act on whichever version is current. Every player event goes through
 * showPlayState, which switches the play icon and starts or stops the timer that drives
 * showProgress. onDestroy unhooks the listener and stops the timer.
 */
package com.soldador.masterapp.ui.home.song

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.OnPlayerEventListener
import com.lzx.starrysky.provider.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.lzy.okgo.model.Response
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.DaySong
import com.soldador.masterapp.mananger.MusicPlayerManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetManager
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.TCUtils
import com.soldador.masterapp.utils.ImageLoaderUtil

/**
 * One daily song: cover, title, teacher, text, like count, and a play button that drives the
 * shared StarrySky player. Opened with the song as extra "body"; the detail request fills in
 * what the caller did not have (a push link carries only the audioId). Also the player
 * notification's target.
 */
@Route(path = "/schoolMaster/daySong")
class DaySongDetailActivity : BaseActivity() {

    /**
     * The song goes under "body", which initView reads back; a null bean leaves the screen on the
     * empty default song until the detail answers.
     */
    companion object {
        fun start(context: Context, bean: DaySong.ListBean?) {
            ARouter.getInstance().build("/schoolMaster/daySong").withSerializable("body", bean).navigation(context)
        }
    }

    /**
     * Starts as an empty ListBean, so showSong and songId work before any data arrives. getDetail
     * replaces it whole, while like only updates its like fields in place.
     */
    private var song: DaySong.ListBean = DaySong.ListBean()
    /**
     * Created in initView; it calls showProgress repeatedly between startToUpdateProgress and
     * stopToUpdateProgress, and onDestroy stops and cancels it.
     */
    private var timerTask: TimerTaskManager? = null

    override fun getLayout(): Int = R.layout.activity_day_song_detail

    /**
     * The extra is read before showSong, and the listener is added before showPlayState, so player
     * changes after this point reach the screen. getDetail runs last, so its answer overwrites the
     * extra's fields.
     */
    override fun initView() {
        (intent.getSerializableExtra("body") as? DaySong.ListBean)?.let { song = it }
        findViewById<View>(R.id.mBack).setOnClickListener { finish() }
        findViewById<View>(R.id.iv_play).setOnClickListener { togglePlay() }
        findViewById<View>(R.id.ll_like).setOnClickListener { like() }
        showSong()
        MusicPlayerManager.get().addPlayerEventListener(playerEventListener)
        timerTask = TimerTaskManager().apply { setUpdateProgressTask { showProgress() } }
        showPlayState()
        getDetail()
    }

    /**
     * The same string is the request parameter and the SongInfo.songId the player matches on, e.g.
     * audioId 42 gives "42".
     */
    private fun songId() = song.audioId.toString()

    /**
     * Each call redraws every field from song. An empty teacher name shows nothing rather than the
     * bare prefix, and an onlineTime of 0 or less shows no date. Content falls back to
     * audioContent, then to an empty string. The cover loads only for a non-empty imgUrl, so
     * otherwise the previous image stays.
     */
    private fun showSong() {
        findViewById<TextView>(R.id.tv_title).text = song.title
        findViewById<TextView>(R.id.tv_teacher_name).text = if (TextUtils.isEmpty(song.teacherName)) "" else "金牌讲师 " + song.teacherName
        findViewById<TextView>(R.id.tv_time).text = if (song.onlineTime > 0) TimeUtils.millis2String(song.onlineTime, "yyyy/MM/dd") else ""
        findViewById<TextView>(R.id.tv_content).text = Html.fromHtml(song.content ?: song.audioContent ?: "")
        findViewById<TextView>(R.id.tv_like_num).text = song.likeCount.toString()
        findViewById<ImageView>(R.id.iv_like_status).isSelected = song.curUserLike == 1
        if (!TextUtils.isEmpty(song.imgUrl)) {
            ImageLoaderUtil.getInstance().loadImage(song.imgUrl, findViewById(R.id.iv_cover))
        }
    }

    /**
     * The answer replaces song entirely, so any field the detail leaves empty loses what the extra
     * held.
     */
    private fun getDetail() {
        val params = HashMap<String, String>()
        params["audioId"] = songId()
        NetRequest.postRequest(NetManager.MUSICDETAIL, params, object : GSJsonCallback<DaySong.ListBean>() {
            override fun onSuccess(body: DaySong.ListBean, fromCache: Boolean) {
                // Views are not touched once the activity is finishing or destroyed.
                if (isFinishing || isDestroyed) return
                song = body
                showSong()
            }

            // A failed detail request leaves the extra's data on screen, with no message shown.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
            }
        })
    }

    /**
     * Likes the song, or takes the like back when the user already likes it (1 like, 2 not).
     */
    private fun like() {
        // Logs the click with the song's audioId as a JSON object.
        GSLogUtil.collectClickLog("XZD_404", "XZD_405", "{\"audioId\":\"${song.audioId}\"}")
        val params = HashMap<String, String>()
        params["audioId"] = songId()
        // For example, curUserLike 1 sends "2" to take the like back; any other value sends "1".
        params["type"] = if (song.curUserLike == 1) "2" else "1"
        NetRequest.postRequest(NetManager.LIKE, params, object : GSJsonCallback<DaySong.ListBean>() {
            override fun onSuccess(body: DaySong.ListBean, fromCache: Boolean) {
                if (isFinishing || isDestroyed) return
                // Only the like state and count are taken from the answer; the rest of song stays
                // as it was.
                song.curUserLike = body.curUserLike
                song.likeCount = body.likeCount
                // isFavorite is set to match the new like state.
                isFavorite = body.curUserLike == 1
                findViewById<TextView>(R.id.tv_like_num).text = song.likeCount.toString()
                findViewById<ImageView>(R.id.iv_like_status).isSelected = song.curUserLike == 1
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                super.onError(response, code, message)
                // A null message falls back to "操作失败".
                ToastUtils.showShort(message ?: "操作失败")
            }
        })
    }

    /**
     * Pauses or resumes this song when it is the player's current one; otherwise puts it in the
     * play list (when it is not there yet) and plays it.
     */
    private fun togglePlay() {
        // Logs the click with the song's audioId, like the like button does.
        GSLogUtil.collectClickLog("XZD_404", "XZD_406", "{\"audioId\":\"${song.audioId}\"}")
        val player = StarrySky.with()
        // When this song is the player's current one, the button only toggles pause and resume,
        // and returns before touching the play list.
        if (player.isCurrMusicIsPlayingMusic(songId())) {
            if (player.isCurrMusicIsPlaying(songId())) player.pauseMusic() else player.restoreMusic()
            return
        }
        // Adding only when no entry has this songId keeps the play list free of duplicates. With
        // an empty audioUrl there is nothing to play yet, so the method only shows a toast.
        if (player.playList.none { it.songId == songId() }) {
            if (TextUtils.isEmpty(song.audioUrl)) {
                ToastUtils.showShort("音频加载中")
                return
            }
            val info = SongInfo()
            info.songId = songId()
            info.songName = song.title
            info.artist = song.teacherName
            info.songUrl = song.audioUrl
            info.songCover = song.imgUrl
            // The player entry carries the online date as month/day only.
            info.onlineTime = TimeUtils.millis2String(song.onlineTime, "MM/dd")
            player.addPlayList(arrayListOf(info))
        }
        // Plays by id whether the entry was just added or was already in the list.
        player.playMusicById(songId())
    }

    /**
     * The icon and the timer follow whether this song is playing now; showProgress runs once
     * straight away so the time text is right even when the timer is stopped.
     */
    private fun showPlayState() {
        val playing = StarrySky.with().isCurrMusicIsPlaying(songId())
        findViewById<ImageView>(R.id.iv_play).setImageResource(if (playing) R.mipmap.iv_home_pause else R.mipmap.iv_home_play)
        if (playing) timerTask?.startToUpdateProgress() else timerTask?.stopToUpdateProgress()
        showProgress()
    }

    /**
     * Player milliseconds become whole seconds by integer division, e.g. 95500 gives 95. When this
     * song is not current, both values are 0. The position is capped at the duration, so 185 s
     * against 180 s shows 180 / 180.
     */
    private fun showProgress() {
        val current = StarrySky.with().isCurrMusicIsPlayingMusic(songId())
        val position = if (current) StarrySky.with().playingPosition / 1000 else 0
        val duration = if (current) StarrySky.with().duration / 1000 else 0
        findViewById<TextView>(R.id.tv_music_time).text =
            "${TCUtils.formattedTime(position.coerceAtMost(duration))} / ${TCUtils.formattedTime(duration)}"
    }

    /**
     * Buffering changes nothing on screen; every other event redraws the play state.
     */
    private val playerEventListener = object : OnPlayerEventListener {
        override fun onMusicSwitch(songInfo: SongInfo) = showPlayState()
        override fun onBuffering() {}
        override fun onPlayerStart() = showPlayState()
        override fun onPlayerPause() = showPlayState()
        override fun onPlayCompletion(songInfo: SongInfo) = showPlayState()
        override fun onPlayerStop() = showPlayState()
        override fun onError(errorCode: Int, errorMsg: String) = showPlayState()
    }

    /**
     * The listener and timer are stopped before super.onDestroy, so no player event redraws views
     * afterwards.
     */
    override fun onDestroy() {
        StarrySky.with().removePlayerEventListener(playerEventListener)
        timerTask?.stopToUpdateProgress()
        timerTask?.cancelCountDownTask()
        super.onDestroy()
    }
}
