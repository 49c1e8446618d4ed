/*
 * A floating mini player bar that mirrors StarrySky playback and lets the user pause, resume or
 * switch songs. The host calls initPlayer once after the view is attached. That call registers a
 * player event listener and sets up a progress timer. Player events then drive updateMusicInfo,
 * startPlay and pausePlay, which keep currentSong, the icons and the elapsed-time text in sync.
 * The play button acts on currentSong, and the close button slides the bar off screen.
 * onDetachedFromWindow removes the listener from StarrySky and clears the init flag, so initPlayer
 * must run again after the next attach.
 */
package com.soldador.masterapp.ui.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.mananger.MusicPlayerManager
import com.soldador.masterapp.ui.live.TCUtils
import com.soldador.masterapp.utils.DrawableUtil
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.OnPlayerEventListener
import com.lzx.starrysky.provider.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.item_music_control.view.*

class HomeMusicControl constructor(
    context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    // Refreshed with notifyDataSetChanged on every start and pause event so list rows can follow
    // playback; while null nothing is refreshed.
    var adapte: RecyclerView.Adapter<RecyclerView.ViewHolder>? = null
    // The song the buttons and click logs act on; when null, songId.toString() passes the text
    // "null" to StarrySky.
    var currentSong: SongInfo? = null
    // Makes initPlayer register the listener only once per attachment; reset in
    // onDetachedFromWindow.
    private var alreadyInit = false

    // Created lazily in initProgress; its tick task writes tv_music_time.
    private var mTimerTask: TimerTaskManager? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.item_music_control, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setBackgroundDrawable(DrawableUtil.createShape(Color.parseColor("#e54A5BF4"), ConvertUtils.dp2px(4f)))
        iv_play_status.setPaintColor("#ffffff")
        Log.e("tag", "onFinishInflate=====")

        iv_music_play.setOnClickListener {
            GSLogUtil.collectClickLog("ah_newhomepage", "XZD_409", initPageLogData(currentSong?.songId,currentSong?.songUrl,currentSong?.songName))
            // Three cases: the bar's song is loaded and playing, so pause; it is loaded but
            // paused, so restore; otherwise play it by id.
            if(StarrySky.with().isCurrMusicIsPlayingMusic(currentSong?.songId.toString())){
                if (StarrySky.with().isCurrMusicIsPlaying(currentSong?.songId.toString())) {
                    StarrySky.with().pauseMusic();
                }else {
                    StarrySky.with().restoreMusic()
                }
            }else {
                StarrySky.with().playMusicById(currentSong?.songId.toString());
            }
        }

        iv_play_close.setOnClickListener {
            GSLogUtil.collectClickLog("ah_newhomepage", "XZD_410", initPageLogData(currentSong?.songId,currentSong?.songUrl,currentSong?.songName))
            // Slides right by the full screen width, and only at the end becomes INVISIBLE, which
            // makes the next startPlay replay the slide-in.
            this@HomeMusicControl.animate().translationX(ScreenUtils.getScreenWidth().toFloat()).setListener(object : Animator.AnimatorListener{
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            }).setInterpolator(LinearInterpolator()).start()
        }
    }

    public fun initPageLogData(audioId: String?, audioUrl: String?, title: String?): String {
        // Null arguments appear as the text null, e.g. a null audioId gives
        // {"audioId":"null",...}.
        return String.format("{\"audioId\":\"%s\",\"audioUrl\":\"%s\",\"title\":\"%s\"}",audioId,audioUrl,title)
    }

    public fun setMusicPlayList(infoList: ArrayList<SongInfo>) {
        StarrySky.with().updatePlayList(infoList)
    }

    public fun setAdapter(adapter: RecyclerView.Adapter<RecyclerView.ViewHolder>?) {
        adapte = adapter
    }

    // `an` runs only on the first call after attachment, after the listener is added and before
    // the progress task is set. If StarrySky is already playing, the bar is shown at once without
    // waiting for an event.
    fun initPlayer(an: () -> Unit) {
        Logger.t("HomeFragment").d("initPlayer ${alreadyInit}")

        if (alreadyInit) {
            alreadyInit = true
            return
        }

        Logger.t("HomeFragment").d("initPlayer addPlayerEventListener 2")
        MusicPlayerManager.get().addPlayerEventListener(onPlayerEventListener)
        alreadyInit = true
        an.let { it() }
        initProgress()

        if (StarrySky.with().isPlaying){
            startPlay()
            updateMusicInfo(StarrySky.with().nowPlayingSongInfo)
        }
    }
    public fun startPlay() {
        // Slides in from screen width to 0 only when hidden, so repeated start events don't
        // restart the animation.
        if (visibility != View.VISIBLE) {
            visibility = View.VISIBLE
            ObjectAnimator.ofFloat(this@HomeMusicControl, "translationX", ScreenUtils.getScreenWidth().toFloat(), 0F).start()
        }
        mTimerTask?.startToUpdateProgress();
        iv_play_status.aniStart()
        this@HomeMusicControl.visibility = View.VISIBLE
        iv_play_status.visibility = View.VISIBLE
        // The close button is hidden while playing and shown by pausePlay, so the bar can only be
        // dismissed while paused.
        iv_play_close.visibility = View.GONE
        iv_music_play.setImageResource(R.mipmap.iv_home_pause)
    }

    public fun pausePlay() {
        mTimerTask?.stopToUpdateProgress()
        iv_play_status.aniStop()
        iv_play_status.visibility = View.INVISIBLE
        iv_play_close.visibility = View.VISIBLE
        iv_music_play.setImageResource(R.mipmap.iv_home_play)
    }

    // Unlike pausePlay, leaves the icons and visibility unchanged.
    public fun stopPlay() {
        iv_play_status.aniStop()
        mTimerTask?.stopToUpdateProgress()
    }

    public fun updateMusicInfo(songInfo: SongInfo?) {
        // Prefixes the title with onlineTime; a null songInfo yields "null null".
        tv_music_tittle.text = "${songInfo?.onlineTime} ${songInfo?.songName}"
        showTeacherName(tv_music_author, songInfo?.artist);
        tv_music_author.visibility = if (TextUtils.isEmpty(songInfo?.artist)) View.GONE else View.VISIBLE;
        currentSong = songInfo
    }

    /**
     * 展示老师的姓名
     */
    private fun showTeacherName(tvName: TextView, name: String?) {
        val sb = StringBuilder()
        // A null or empty name leaves the builder empty, so the text is cleared and the view is
        // GONE.
        if (name != null && name.isNotEmpty()) {
            sb.append("金牌讲师 ");
            sb.append(name);
        }
        tvName.text = sb.toString()
        tvName.visibility = if (sb.isNotEmpty()) View.VISIBLE else View.GONE
    }

    // Reuses an existing manager on re-init and only replaces its task.
    private fun initProgress() {
        if(mTimerTask == null){
            mTimerTask = TimerTaskManager()
        }

        mTimerTask?.setUpdateProgressTask {
            //获取当前进度
            val currentPosition: Long = StarrySky.with().getPlayingPosition() / 1000
            val duration: Long = StarrySky.with().getDuration() / 1000
            StarrySky.with().getBufferedPosition()

            // 当前进度不超过总时长
            var newCurrentPosition = currentPosition
            // Clamps the position, e.g. 181 against a duration of 180 is shown as 180 / 180.
            if (newCurrentPosition > duration) {
                newCurrentPosition = duration
            }

            // 播放的时间
            tv_music_time.text = "${TCUtils.formattedTime(newCurrentPosition)} / ${TCUtils.formattedTime(duration)}"
        }
    }

    private val onPlayerEventListener = object : OnPlayerEventListener {
        override fun onMusicSwitch(songInfo: SongInfo) {
            updateMusicInfo(songInfo)
            currentSong = songInfo
        }

        override fun onBuffering() {
        }

        override fun onPlayerStart() {
            Logger.t("HomeFragment").d("initPlayer onPlayerStart")

            updateMusicInfo(StarrySky.with().nowPlayingSongInfo)
            startPlay()
            adapte?.notifyDataSetChanged()
        }

        override fun onPlayerPause() {
            Logger.t("HomeFragment").d("initPlayer onPlayerPause")
            adapte?.notifyDataSetChanged()
            pausePlay()
        }

        // Only when the finished song matches the play list's last entry by id and name does the
        // bar switch currentSong to the first entry and show the paused state, so the next tap on
        // play acts on the first song.
        override fun onPlayCompletion(songInfo: SongInfo) {
            val info = StarrySky.with().playList.last()
            if (info.songId == songInfo.songId && info.songName == songInfo.songName) {
                currentSong = StarrySky.with().playList.first()
                pausePlay()
            }
        }

        override fun onPlayerStop() {
        }

        override fun onError(errorCode: Int, errorMsg: String) {
        }
    }

    // Undoes initPlayer: the listener is removed, timer updates stop and the flag is cleared, so
    // the next initPlayer registers again.
    override fun onDetachedFromWindow() {
        Logger.t("HomeFragment").d("initPlayer onDetachedFromWindow")
        StarrySky.with().removePlayerEventListener(onPlayerEventListener)
        mTimerTask?.cancelCountDownTask()
        mTimerTask?.stopToUpdateProgress()
        alreadyInit = false
        super.onDetachedFromWindow()
    }
}
