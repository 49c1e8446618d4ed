/*
 * Binds the daily song list and reflects the StarrySky player state in each row. convert asks the
 * player whether the row's audioId is playing, paused or neither. Playing or paused rows get
 * highlighted text and show the Lottie view in place of the play icon, and only a playing row runs
 * the animation. setPlayIndex toggles playback by adapter index. It doesn't rebind rows, so the
 * rows only show the new state once they are rebound.
 */
package com.soldador.masterapp.adapter

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.soldador.masterapp.R
import com.soldador.masterapp.bean.DaySong
import com.lzx.starrysky.StarrySky

/**
 * 作用 校长版首页
 */
open class HomeMusicAdapter(data: List<DaySong.ListBean>?, layoutResId: Int) :
    BaseQuickAdapter<DaySong.ListBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: DaySong.ListBean) {
        Log.e("tag", "convert==")
        // onlineTime is read as milliseconds and shown as month/day, such as "03/07".
        helper.setText(R.id.bt_date, TimeUtils.millis2String(item.onlineTime, "MM/dd"))
        helper.setText(R.id.item_music_title, item.title)
        // With no player instance, every row is drawn idle and the method returns before the state
        // queries.
        if (StarrySky.with() == null) {
            helper.getView<TextView>(R.id.bt_date)
                .setTextColor(Color.parseColor("#4F5571"))
            helper.getView<TextView>(R.id.item_music_title)
                .setTextColor(Color.parseColor("#4F5571"))

            helper.getView<View>(R.id.fl_music_play).visibility = View.INVISIBLE
            helper.getView<View>(R.id.iv_play)?.visibility = View.VISIBLE
            helper.getView<LottieAnimationView>(R.id.fl_music_play).cancelAnimation()
            return
        }
        // The player identifies songs by string ID, so audioId is converted to text before every
        // lookup.
        if (StarrySky.with().isCurrMusicIsPlaying(item.audioId.toString() + "")) {
            helper.getView<TextView>(R.id.bt_date)
                .setTextColor(Color.parseColor("#7784F7"))
            helper.getView<TextView>(R.id.item_music_title)
                .setTextColor(Color.parseColor("#7784F7"))

            helper.getView<LottieAnimationView>(R.id.fl_music_play).visibility = View.VISIBLE
            helper.getView<View>(R.id.iv_play)?.visibility = View.INVISIBLE
            helper.getView<LottieAnimationView>(R.id.fl_music_play).playAnimation()
        } else if (StarrySky.with().isCurrMusicIsPaused(item.audioId.toString() + "")) {
            helper.getView<TextView>(R.id.bt_date)
                .setTextColor(Color.parseColor("#7784F7"))
            helper.getView<TextView>(R.id.item_music_title)
                .setTextColor(Color.parseColor("#7784F7"))
            helper.getView<LottieAnimationView>(R.id.fl_music_play).visibility = View.VISIBLE
            helper.getView<View>(R.id.iv_play)?.visibility = View.INVISIBLE
            helper.getView<LottieAnimationView>(R.id.fl_music_play).cancelAnimation()
        } else {
            helper.getView<TextView>(R.id.bt_date)
                .setTextColor(Color.parseColor("#4F5571"))
            helper.getView<TextView>(R.id.item_music_title)
                .setTextColor(Color.parseColor("#4F5571"))

            // Idle rows cancel the animation as well as hiding it, so a recycled view doesn't keep
            // playing.
            helper.getView<LottieAnimationView>(R.id.fl_music_play).cancelAnimation()
            helper.getView<View>(R.id.iv_play)?.visibility = View.VISIBLE
            helper.getView<View>(R.id.fl_music_play).visibility = View.INVISIBLE
        }
    }

    /**
     * If the song at index is playing it is paused; otherwise playback starts at that index. This
     * relies on the player's playlist following the same order as data.
     */
    fun setPlayIndex(index: Int) {
        if (StarrySky.with().isCurrMusicIsPlaying(data[index].audioId.toString() + "")) {
            StarrySky.with().pauseMusic()
        } else {
            StarrySky.with().playMusicByIndex(index)
        }
    }
}
