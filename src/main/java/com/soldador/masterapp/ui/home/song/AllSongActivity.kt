/*
 * Lists the daily audio items and is reachable through the router path "/schoolMaster/allSong". On
 * setup it reuses the list MusicPlayerManager already holds; otherwise it requests up to 1000
 * items and loads them into both the adapter and the StarrySky play list. The sort button reverses
 * the displayed list, the manager's copy and the player queue together, then looks up the current
 * song again by id. A player listener redraws the rows on start and pause and is removed in
 * onDestroy.
 */
package com.soldador.masterapp.ui.home.song

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.HomeMusicAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.DaySong
import com.soldador.masterapp.mananger.MusicPlayerManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.dalnora.log.GSLogUtil
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.OnPlayerEventListener
import com.lzx.starrysky.provider.SongInfo
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger

@Route(path = "/schoolMaster/allSong")
class AllSongActivity(private val layout: Int = R.layout.activity_all_song) : BaseActivity() {

    companion object {
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/allSong").navigation(context)
        }
    }

    override fun getLayout(): Int {
        return layout
    }

    /**
     * Page sent to the server; page 1 replaces the adapter data and play list, and any later page
     * appends to them.
     */
    var pageNum = 1
    var orderType = "1"
    var adapter = HomeMusicAdapter(null, R.layout.item_all_music).apply {
        onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (data.isNotEmpty()) {
                val item = data[position]
                GSLogUtil.collectClickLog(
                    "XZD_407",
                    "XZD_420",
                    initPageLogData(item?.audioId, item?.audioUrl, item?.title)
                )

                Logger.t("HomeFragment").d("AllSongActivity onItemClick go detail")
                DaySongDetailActivity.start(this@AllSongActivity, data[position])
            }
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_list).adapter = adapter
        Logger.t("HomeFragment").d("AllSongActivity addPlayerEventListener 3");
        MusicPlayerManager.get().addPlayerEventListener(onPlayerEventListener)
        val list = MusicPlayerManager.get().getMusicList()
        // isEmpty treats both null and an empty list as empty, so either case falls back to the
        // network request.
        if (ObjectUtils.isEmpty(list)) {
            getHomeSongList()
        } else {
            adapter.setNewData(list)
            // In this branch the list is non-empty; for example, 30 items shows "已更新30期".
            findViewById<TextView>(R.id.tv_total).text = "已更新" + list?.size + "期"
        }

        findViewById<ImageView>(R.id.iv_sort).setOnClickListener {
            GSLogUtil.collectClickLog("XZD_407", "XZD_421", "")
            // Wraps the reversed copy in a new ArrayList, so [A,B,C] becomes [C,B,A] without
            // changing the old list.
            val sortDataList = ArrayList(adapter.data.reversed())
            adapter.setNewData(sortDataList)
            MusicPlayerManager.get().setMusicList(sortDataList)
            // The player queue is reversed from its own contents, so it matches the adapter only
            // if both were in the same order before the tap.
            StarrySky.with().updatePlayList(ArrayList(StarrySky.with().playList.reversed()))
            // Reversal moves the current song, for example from index 0 of 3 to index 2, so the
            // index is found again by song id; nowPlayingSongInfo may be null.
            StarrySky.get().playbackManager().updateIndexBySongId(StarrySky.with().nowPlayingSongInfo?.songId)
            StarrySky.get().playbackManager().updatePlaybackState(StarrySky.with().nowPlayingSongInfo, false, false, null)
        }
    }

    /**
     * Fills the values into a JSON-shaped string; audioId 5, audioUrl "u", title "t" gives
     * {"audioId":"5","audioUrl":"u","title":"t"}, and a null argument prints as null.
     */
    internal fun initPageLogData(audioId: Int?, audioUrl: String?, title: String?) =
        "{\"audioId\":\"%d\",\"audioUrl\":\"%s\",\"title\":\"%s\"}".format(audioId, audioUrl, title)

    private fun getHomeSongList() {
        val params = HashMap<String, String>()
        params["pageNum"] = pageNum.toString()
        // A page size of 1000 lets one request cover the whole list in most cases.
        params["pageSize"] = "1000"
        params["orderType"] = orderType

        NetRequest.postRequest(
            "https://service.example/godfather/app/onceDayListen/list",
            params,
            object : GSJsonCallback<DaySong>() {
                override fun onSuccess(result: DaySong, isCache: Boolean) {
                    // The response can arrive after the screen has closed; in that case the views
                    // are not touched.
                    if (isDestroyed || isFinishing) {
                        return
                    }
                    findViewById<TextView>(R.id.tv_total).text = "已更新" + result.itemTotal + "期"
                    if (ObjectUtils.isEmpty(result.list)) {
                        adapter.loadMoreEnd();
                    } else {
                        val songList = mutableListOf<SongInfo>()
                        // Each item becomes a SongInfo with its audioId as a string id; a null
                        // teacherName becomes an empty artist, and a null item throws.
                        for (data in result.list!!) {
                            val songInfo = SongInfo()
                            songInfo.songId = data!!.audioId.toString()
                            songInfo.songName = data.title.toString()
                            songInfo.artist = data.teacherName ?: ""
                            songInfo.songCover = data.imgUrl
                            songInfo.songUrl = data.audioUrl
                            songList.add(songInfo)
                        }
                        if (pageNum == 1) {
                            adapter.setNewData(result.list)
                            StarrySky.with().updatePlayList(songList)
                        } else {
                            adapter.addData(result.list!!)
                            adapter.loadMoreComplete()
                            StarrySky.with().addPlayList(songList)
                        }
                        // Reaching the last page stops load-more; for example, pageNum 1 with
                        // pageTotal 1 ends it at once.
                        if (pageNum == result.pageTotal) {
                            adapter.loadMoreEnd();
                        }
                    }
                }

                override fun onError(res: Response<*>?, errorCode: Int, errorMsg: String?) {
                    super.onError(res, errorCode, errorMsg)
                }
            })
    }

    /**
     * Redraws every row when playback starts or pauses, so the playing state shown in the list
     * follows the player.
     */
    val onPlayerEventListener: OnPlayerEventListener = object : OnPlayerEventListener {
        override fun onMusicSwitch(songInfo: SongInfo) {
        }

        override fun onPlayerStart() {
            adapter.notifyDataSetChanged()
        }

        override fun onPlayerPause() {
            adapter.notifyDataSetChanged()
        }

        override fun onPlayerStop() {
        }

        override fun onPlayCompletion(songInfo: SongInfo) {
            // If the finished song matches the last queue entry by both id and name, the rows are
            // redrawn as on a pause.
            val last = StarrySky.with().playList.last()
            if (last.songId == songInfo.songId && last.songName == songInfo.songName)
                onPlayerPause()
        }

        override fun onBuffering() {
        }

        override fun onError(errorCode: Int, errorMsg: String) {
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the listener so the player stops calling into this destroyed activity.
        StarrySky.with().removePlayerEventListener(onPlayerEventListener)
    }
}
