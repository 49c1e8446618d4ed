/*
 * Shows one school task and reports when the user has finished it. onCreate asks the server for
 * the task by taskId, and setData then fills the text fields, the rich-text description, an
 * optional video player and an optional list of material files. The video's progress listener (at
 * 80%) and its finish callback both call completeTask. All three share the taskComplete flag: it
 * is set right after each completeTask call and cleared only if that request fails, so while a
 * request succeeds no second one is sent. onPause and onResume pause the player and restart it
 * only if it was playing.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.soldador.baselib.widget.tilibrary.loader.Glide4ImageLoader
import com.soldador.baselib.widget.tilibrary.style.index.NumberIndexIndicator
import com.soldador.baselib.widget.tilibrary.style.progress.ProgressBarIndicator
import com.soldador.baselib.widget.tilibrary.transfer.TransferConfig
import com.soldador.baselib.widget.tilibrary.transfer.Transferee
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.MaterialAdapter
import com.soldador.masterapp.adapter.MaterialFileAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.bean.TaskDetailBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.ui.live.VideoPlayCallbackImpl
import com.soldador.masterapp.ui.live.VideoPlayer
import com.soldador.masterapp.ui.live.VideoPlayerController
import com.soldador.masterapp.ui.live.VideoUrl
import com.soldador.masterapp.utils.StringUtils
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnImageClickListener
import com.zzhoujay.richtext.callback.OnUrlClickListener
import kotlinx.android.synthetic.main.activity_taskdetail.*
import org.json.JSONObject

@Route(path = "/schoolMaster/taskDetail")
class TaskDetailActivity(private val layout: Int = R.layout.activity_taskdetail) : BaseActivity() {

    /**
     * Read from the launching intent's "taskId" extra by the matching ARouter injector; start
     * supplies that extra.
     */
    @Autowired(name = "taskId")
    @JvmField
    var taskId: String = ""

    /**
     * Holds the last task fetched by getDate and stays null until one arrives; completeTask
     * returns early while it is empty.
     */
    var date: TaskDetailBean? = null
    /**
     * Starts from the server's completion state; once true, neither the progress listener nor
     * onPlayFinish calls completeTask again.
     */
    var taskComplete = false

    override fun getLayout(): Int {
        return layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is asynchronous, so setData and the flag updates run after onCreate has
        // returned.
        getDate()
        pp1 = String.format("{\"taskId\":\"%s\"}", taskId)
    }

    fun getDate() {
        val map = HashMap<String, String>()
        map["taskId"] = taskId
        NetRequest.getRequest("https://api.edu-host.example/godfather/app/refactorTask/getTaskInfo", map, object : GSJsonCallback<TaskDetailBean>() {
            override fun onSuccess(body: TaskDetailBean, fromCache: Boolean) {
                // The reply can arrive after the screen has closed, so it is dropped then rather
                // than written into views that are gone.
                if (isDestroyed || isFinishing) {
                    return
                }
                date = body
                taskComplete=body.isTaskComplete

                setData(body)
            }

            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (isDestroyed || isFinishing) {
                    return
                }
                super.onError(response, code, message)
                Log.e("sss", "11==" + response?.exception.toString())
            }
        })
    }

    fun setData(date: TaskDetailBean) {
        tv_task_name.text = date.taskName
        tv_task_des.text = date.taskDesc
        tv_option.text = date.taskCompletionCriteria
        RichText.from(date.taskInfo)
                .urlClick(object : OnUrlClickListener {
                    // Every link ends up in WebActivity and true is returned, so RichText treats
                    // the click as handled.
                    override fun urlClicked(webUrl: String?): Boolean {
                        var url = webUrl

                        // Only the three listed hosts get the token and userId appended. Any other
                        // link opens unchanged. Each starts the added parameters with "?", or "&"
                        // when a query exists.
                        if (hostMatches(webUrl!!, "reader.edu-host.example")) {
                            // A link with no query gains "?ptpc=<token>&userId=<id>", and a link
                            // that already has "?a=1" gains "&ptpc=<token>&userId=<id>".
                            url += (if (url!!.contains("?")) "&" else "?") + "ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        } else if (hostMatches(webUrl!!, "course.edu-host.example")) {
                            // If orderFrom is already in the query, the link goes to
                            // StringUtils.replaceAccessTokenReg with that key and value; otherwise
                            // orderFrom is appended. Both branches leave a query in place, so ptpc
                            // and userId are then added with a plain "&".
                            url = if (webUrl!!.contains("&orderFrom=") || webUrl!!.contains("?orderFrom=")) {
                                StringUtils.replaceAccessTokenReg(url, "orderFrom", "525")
                            } else {
                                url + (if (url!!.contains("?")) "&" else "?") + "orderFrom=525"
                            }
                            url += "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        } else if (hostMatches(webUrl!!, "learn.edu-host.example")) {
                            // Handles src in the same way that the branch above handles orderFrom.
                            url = if (webUrl!!.contains("&src=") || webUrl!!.contains("?src=")) {
                                StringUtils.replaceAccessTokenReg(url, "src", "525")
                            } else {
                                url + (if (url!!.contains("?")) "&" else "?") + "src=525"
                            }
                            url += "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        }
                        WebActivity.start(this@TaskDetailActivity, url)
                        return true
                    }


                })
                .imageClick(OnImageClickListener { images, position ->
                    Logger.e("images==" + images + "==var2==" + position)
                    // The cast yields null when the list is not an ArrayList, and preView returns
                    // at once on null or empty input.
                    preView(images as? ArrayList<String>, position)
                })
                .into(findViewById(R.id.tv_description));


        // Playback does not start on load. The button builds a one-entry source list from the
        // video's filePath and plays that entry.
        if (ObjectUtils.isEmpty(date.relatedVideoInfo)) {
            cl_video_view.visibility = View.GONE
        } else {
            cl_video_view.visibility = View.VISIBLE
            tv_action.text = "播放"
            tv_action.visibility = View.VISIBLE
            tv_action.setOnClickListener {

                player.statusView.visibility = View.GONE
                val arrayList = ArrayList<VideoUrl>()
                val videoUrl = VideoUrl()
                videoUrl.formatUrl = date.relatedVideoInfo?.filePath
                arrayList.add(videoUrl)
                player.setDataSource(arrayList)
                player.setPlayUrl(arrayList[0].formatUrl)

            }

        }
        if (ObjectUtils.isEmpty(date.relatedFileInfoList)) {
            cl_material.visibility = View.GONE
        } else {//文件

            // The task's files are copied into the FileListBean type that MaterialFileAdapter
            // takes; only path and name carry over.
            val list: MutableList<ActivityInfoBean.FileListBean> = ArrayList()
            for (i in date.relatedFileInfoList!!) {
                val fileListBean = ActivityInfoBean.FileListBean()
                fileListBean.filePath = i.filePath
                fileListBean.fileName = i.fileName
                list.add(fileListBean)
            }
            val listener: MaterialAdapter.OnMateralItemClickListener = object : MaterialAdapter.OnMateralItemClickListener {
                override fun onFolderSelectListener(data: ActivityInfoBean.FolderListBean) {}

                override fun onFileClickListener(data: ActivityInfoBean.FileListBean) {

                    // Sending one file uses type 2 with that file's own name and path.
                    val jsonObject = JSONObject()
                    jsonObject.put("activityTitle", date.taskName)
                    jsonObject.put("fileName", data.fileName)
                    jsonObject.put("taskId", date.taskId)
                    jsonObject.put("filePath", data.filePath)
                    jsonObject.put("type", 2)
                    SendMaterialActivity.start(baseContext, jsonObject.toString())
                }
            }
            val adapter = MaterialFileAdapter(list, listener)
            tv_material_num.text = "资料(" + list.size + ")"
            rv_list.setHasFixedSize(true)
            rv_list.isNestedScrollingEnabled = false
            rv_list.adapter = adapter
            rv_list.layoutManager = LinearLayoutManager(this)
            // One JSONObject is reused across clicks. Each put overwrites the same keys, so every
            // tap sends the same content: type 1, an empty filePath and a name built from the file
            // count.
            val jsonObject = JSONObject()
            tv_send_all.setOnClickListener {
                GSLogUtil.collectClickLog("ah_task_xq", "XZD_353", "{\"taskId\":${date.taskId}}");
                jsonObject.put("activityTitle", date.taskName)
                jsonObject.put("fileName", "共" + list.size + "份" + "相关资料")
                jsonObject.put("taskId", date.taskId)
                jsonObject.put("filePath", "")
                jsonObject.put("type", 1)
                SendMaterialActivity.start(this, jsonObject.toString())
            }
        }

    }
    /**
     * The URL's host (null for a URL with no host, which returns false) must equal the domain or
     * end with "." plus the domain, ignoring case. A subdomain matches, but a host that only
     * shares the trailing letters without the dot does not.
     */
    private fun hostMatches(webUrl: String, domain: String): Boolean {
        val host = Uri.parse(webUrl).host ?: return false
        return host.equals(domain, ignoreCase = true) || host.endsWith(".$domain", ignoreCase = true)
    }

    /**
     * Recorded in onPause so that onResume restarts only a video that was playing when the screen
     * left the foreground.
     */
    private var playing: Boolean=false
    private val mVideoPlayCallback = object : VideoPlayCallbackImpl {
        override fun onBeginPlay() {}

        override fun onPauseOrPlay(isPlay: Boolean) {}

        // The end of playback also counts as completion, even if no progress tick reached 80%.
        override fun onPlayFinish() {
            if (!taskComplete) {
                completeTask()
                taskComplete = true
            }

        }

        override fun onClick(v: View) {
            when (v.id) {
                R.id.tv_resolution -> if (!findViewById<VideoPlayer>(R.id.player).isEnablePlaying) {

                }
            }
        }

        override fun onBack() {
            // 0 and 1 are the landscape and portrait orientation constants. Back in landscape
            // returns to portrait instead of leaving the screen.
            if (requestedOrientation == 0) {
                requestedOrientation = 1
            } else {
                onBackPressed()
            }
        }

        // Switches orientation and sets the matching page type: landscape uses EXPAND and portrait
        // uses SHRINK.
        override fun onSwitchPageType() {
            if (requestedOrientation == 0) {
                requestedOrientation = 1
                if (findViewById<VideoPlayer>(R.id.player) != null) {
                    findViewById<VideoPlayer>(R.id.player).setPageType(VideoPlayerController.PageType.SHRINK)
                }
            } else {
                requestedOrientation = 0
                if (findViewById<VideoPlayer>(R.id.player) != null) {
                    findViewById<VideoPlayer>(R.id.player).setPageType(VideoPlayerController.PageType.EXPAND)
                }
            }
        }
    }

    private fun preView(image: ArrayList<String>?, position: Int) {
        if (ObjectUtils.isEmpty(image))
            return

        val imageView = findViewById<ImageView>(R.id.iv_img)
        // Every thumbnail slot holds the same iv_img view, so the viewer opens from that one view
        // whichever image was tapped.
        val imageThumbnailList = ArrayList<ImageView>(image!!.size)
        for (i in image!!.indices) {
            imageThumbnailList.add(imageView)
        }

        val config = TransferConfig.build()
                .setSourceImageList(image)
                .setNowThumbnailIndex(position)
                .setProgressIndicator(ProgressBarIndicator())
                .setIndexIndicator(NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(Glide4ImageLoader.with(Utils.getApp()))
                .create()
        config.originImageList = imageThumbnailList;
        // Glide requests for this screen are paused while the viewer is open and resumed when it
        // closes.
        Transferee.getDefault(this).apply(config).show(object : Transferee.OnTransfereeStateChangeListener {
            override fun onShow() {
                Glide.with(this@TaskDetailActivity).pauseRequests()
            }

            override fun onDismiss() {
                Glide.with(this@TaskDetailActivity).resumeRequests()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Resumes only if the player was playing at the last onPause; playing itself is re-enabled
        // every time.
        if (findViewById<VideoPlayer>(R.id.player) != null && playing) {
            findViewById<VideoPlayer>(R.id.player).onResume()
        }
        findViewById<VideoPlayer>(R.id.player).isEnablePlaying = true
    }

    override fun onPause() {
        super.onPause()
        if (findViewById<VideoPlayer>(R.id.player) != null) {
            // The state is captured before onPause stops the player, or isPlaying would read
            // false.
            playing = findViewById<VideoPlayer>(R.id.player).isPlaying()
            findViewById<VideoPlayer>(R.id.player).onPause()
        }
    }

    /**
     * Hides the player's toolbar, expand control and back control. It also watches progress so
     * that 80% of the video counts as done.
     */
    override fun initView() {
        findViewById<VideoPlayer>(R.id.player).setVideoPlayCallback(mVideoPlayCallback)
        findViewById<VideoPlayer>(R.id.player).mMediaToolbar.visibility = View.GONE
        findViewById<View>(R.id.expand).visibility= View.GONE
        findViewById<View>(R.id.iv_back_video).visibility= View.GONE
        findViewById<VideoPlayer>(R.id.player).setProgressListener(object : VideoPlayer.ProgressListener {
            override fun onChange(progress: Int, max: Int) {
                if (taskComplete) return
                Log.e("tag", "progress / (allTime * 1.0)===" + progress / (max * 1.0))
                // For example, progress 80 of max 100 gives 0.8 and completes the task, while 79
                // of 100 gives 0.79 and keeps waiting.
                if (progress / (max * 1.0) >= 0.8) {
                    completeTask()
                    taskComplete = true
                }
            }
        })
        findViewById<VideoPlayer>(R.id.player).showToolBar(false)
    }

    private fun completeTask() {
        if (ObjectUtils.isEmpty(date)) return
        val map = HashMap<String, String>()


        // Only the related video's criteriaType and ysPath are sent. A missing value becomes the
        // text "null" through toString on a null.
        map["criteriaType"] = date?.relatedVideoInfo?.criteriaType.toString()
        map["resource"] = date?.relatedVideoInfo?.ysPath.toString()
        NetRequest.getRequest("https://api.edu-host.example/godfather/app/refactorTask/completeTask", map, object : GSJsonCallback<TaskDetailBean>() {
            override fun onSuccess(body: TaskDetailBean, fromCache: Boolean) {

            }

            // Clearing the flag lets the next progress tick or the end of playback try again.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                taskComplete = false
            }
        })
    }

    companion object {
        fun start(context: Context, taskId: String) {
            ARouter.getInstance().build("/schoolMaster/taskDetail").withString("taskId", taskId).navigation(context);
        }
    }
}
