/*
 * Builds a feedback form: the user picks one question category from tags loaded from a server,
 * types a description, may add a contact and up to four images, then submits. Category tags arrive
 * through getTotalData and are rendered by setQuestionTittle, whose click handler writes the
 * chosen category into type. The text watcher and the tag handler share the job of enabling the
 * save button. Submitting either posts straight away through save or first runs uploadImg, whose
 * per-image callbacks share imgCount and mUrls and call save once every image has reported back. A
 * successful post shows a dialog whose button closes the screen.
 */
package com.soldador.masterapp.ui.mine

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.soldador.baselib.recycyleview.adapter.BaseQuickWithPositionAdapter
import com.soldador.baselib.widget.flowlayout.FlowLayout
import com.soldador.baselib.widget.flowlayout.TagAdapter
import com.soldador.baselib.widget.flowlayout.TagFlowLayout
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.UpLoadImgAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.bean.FeedBackContent
import com.soldador.masterapp.bean.StorageInfo
import com.soldador.masterapp.mananger.UpLoadManager
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.dialog.CommonDialog
import com.google.gson.Gson
import com.dalnora.log.GSLogUtil
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_reply.*
import java.util.Locale

@Route(path = "/schoolMaster/reply")
class ReplyActivity(private val layout: Int = R.layout.activity_reply) : BaseActivity() {
   /**
    * Created in initView. selectPic later calls setData on it, so selectPic must not run before
    * initView.
    */
   lateinit var adapter: UpLoadImgAdapter
   /**
    * Counts upload callbacks for the current submit, successes and failures alike. It is reset to
    * zero before each uploadImg run.
    */
   internal var imgCount = 0
   /**
    * The tag view currently marked selected, so the next tag click can clear its selected state.
    */
   private var selectView: View? = null
   /**
    * Category of the chosen tag, copied from FeedBackContent.type and sent as questionType. It
    * stays 0 until a tag is clicked, and the text watcher keeps the button disabled while it is 0.
    */
   var type = 0
   /**
    * Picked images in order. The adapter is given this same list, and uploadImg pairs its entries
    * by index with the upload targets.
    */
   internal var dates = arrayListOf<AlbumFile>()
    public override fun getLayout(): Int {
        return layout
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The request is asynchronous, so the tags appear only after the response arrives, not
        // during initView.
        getTotalData()
        // Same shape as the disabled state in the text watcher, so the button looks inactive until
        // the watcher or a tag click switches it.
        tv_save.background = DrawableUtil.createShape(
            Color.parseColor("#664A5BF4"),
            ConvertUtils.dp2px(4f)
        )
        tf_content.background = DrawableUtil.createShape(
            Color.parseColor("#FFF5F7F9"),
            ConvertUtils.dp2px(10f)
        )
        rv_list.layoutManager = LinearLayoutManager(
            this,
            RecyclerView.HORIZONTAL, false
        )
        rv_list.setHasFixedSize(true)
        rv_list.isNestedScrollingEnabled = false
        adapter = UpLoadImgAdapter(this)
        adapter.setData(dates)
        // The adapter invokes this to refresh the counter from the current size of dates; with
        // three images it shows 3/4张.
        adapter.setViewEvent(object : ACallBack<Void> {
            override fun call(v: Void?) {
                tv_phone_num.text = "%d/4张".format(dates.size)
            }
        })
        rv_list.adapter = adapter
        et_describe.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Counts characters of the whole text, so a 12-character description shows 12/200.
                tv_num_change.text = "%d/200".format(
                    s.toString().length
                )
                // Enabled only when the description has more than three characters and a category
                // has been chosen. "abcd" with type 2 enables it, while "abc" or type 0 disables
                // it.
                if (s?.toString()?.length!! > 3 && type != 0) {
                    tv_save.background = DrawableUtil.createShape(
                        Color.parseColor("#FF4A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                    tv_save.isEnabled = true
                } else {
                    tv_save.background = DrawableUtil.createShape(
                        Color.parseColor("#664A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                    tv_save.isEnabled = false
                }
            }
        })
        adapter.onItemClickListener = object : BaseQuickWithPositionAdapter.OnItemClickListener {
            override fun onItemClick(view: View?, position: Int) {
                // A click at position 0 opens the picker unless four images are already chosen.
                // Other positions do nothing here.
                if (position == 0 && dates.size != MAX_COUNT) {
                    selectPic()
                }
            }
        }
        tv_save.setOnClickListener(onClickListener)
    }

    private val onClickListener =
        object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                GSLogUtil.collectClickLog("XZD_219", "XZD_223", "")
                // With no images the upload step is skipped. Otherwise the counters from any
                // earlier attempt are cleared, so a resubmit neither counts old callbacks nor
                // sends old URLs twice.
                if (ObjectUtils.isEmpty(dates)) {
                    save()
                } else {
                    imgCount = 0
                    mUrls.clear()
                    uploadImg()
                }
            }
        }

    /**
     * Renders the categories as single-choice tags and wires their clicks to type and to the save
     * button state.
     */
    private fun setQuestionTittle(body: ArrayList<FeedBackContent>) {
        val adapter: TagAdapter<FeedBackContent> =
            object : TagAdapter<FeedBackContent>(body) {
                public override fun getView(
                    parent: FlowLayout,
                    position: Int,
                    s: FeedBackContent
                ): View {
                    val view = LayoutInflater.from(Utils.getApp()).inflate(
                        R.layout.item_tag_select, parent,
                        false
                    )
                    (view.findViewById<View>(R.id.reason_1) as TextView).text =
                        s.feedBackContent
                    // Hides the divider view on the last tag only; with five tags, positions 0 to
                    // 3 show it and position 4 does not.
                    if (position == body.size - 1) {
                        view.findViewById<View>(R.id.view_1).visibility = View.INVISIBLE
                    } else {
                        view.findViewById<View>(R.id.view_1).visibility = View.VISIBLE
                    }
                    return view
                }
            }
        tf_content.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            public override fun onTagClick(
                view: View?,
                i: Int,
                layout: FlowLayout?
            ): Boolean {
                // Selection is tracked by hand: the previous view loses its selected state before
                // the clicked one gains it.
                if (getSelectView() != null) {
                    getSelectView()!!.isSelected = false
                }
                view!!.isSelected = true
                setSelectView(view)
                type = body[i].type
                // Unlike the text watcher, this check looks only at the description length, since
                // a tag has just been chosen.
                if (et_describe.text?.toString()?.length!! > 3) {
                    tv_save.background = DrawableUtil.createShape(
                        Color.parseColor("#FF4A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                    tv_save.isEnabled = true
                } else {
                    tv_save.background = DrawableUtil.createShape(
                        Color.parseColor("#664A5BF4"),
                        ConvertUtils.dp2px(4f)
                    )
                    tv_save.isEnabled = false
                }
                // Returns false, so the click is not reported as consumed.
                return false
            }
        })
        // Limits the flow layout to one checked tag, matching the single type value.
        tf_content.setMaxSelectCount(1)
        tf_content.adapter = adapter
    }

    /**
     * Fetches the category list with no parameters. Results are applied only while the activity is
     * still alive.
     */
    private fun getTotalData() {
        val map: MutableMap<String, String> =
            HashMap()
        NetRequest.getRequest(
            "https://api.service.example/godfather/app/feedBack/getFeedBackContent",
            map,
            object : GSJsonCallback<ArrayList<FeedBackContent>>() {
                override fun onSuccess(
                    body: ArrayList<FeedBackContent>,
                    fromCache: Boolean
                ) {
                    // Skips touching views of a finished or destroyed activity when the response
                    // arrives late.
                    if (!isDestroyed && !isFinishing)
                        setQuestionTittle(body)
                }

                public override fun onError(
                    response: Response<*>?,
                    code: Int,
                    message: String?
                ) {
                    if (!isDestroyed && !isFinishing)
                        super.onError(response, code, message)
                }
            })
    }

    /**
     * Asks for one upload target per image, then uploads each image to its target and lets the
     * last callback trigger save.
     */
    private fun uploadImg() {
        val nameList = arrayListOf<String>()
        // Each name is the image's addDate, a dot, and the value of its detected image type.
        for (albumFile in dates) {
            nameList.add(
                (albumFile.addDate.toString() + "."
                        + ImageUtils.getImageType(albumFile.path)?.value)
            )
        }
        // The loading dialog stays up across all uploads. Either save or the config error callback
        // closes it.
        showLoadingDialog(true)
        UpLoadManager.get().getUpLoadConfig(nameList,
            object :
                UpLoadManager.ResponseCallback<StorageInfo>() {
                public override fun onSuccess(date: StorageInfo) {
                    val arrayList = date.body
                    var i = 0
                    val size =
                        arrayList.size
                    // Target i is paired with dates[i]. mUrls gets its entries in the order the
                    // callbacks arrive, which need not match the pick order.
                    while (i < size) {
                        UpLoadManager.get().upLoad(
                            arrayList[i],
                            dates[i].path,
                            object :
                                UpLoadManager.ResponseCallback<String>() {
                                override fun onSuccess(date: String) {
                                    // If the activity is gone, the success is ignored and not
                                    // counted, so save is not reached from this path.
                                    if (isDestroyed) return
                                    imgCount++
                                    mUrls.add(
                                        ResourceUrl(
                                            1, date
                                        )
                                    )
                                    // Save runs once, when the count reaches the number of picked
                                    // images; with three images, the third callback calls it.
                                    if (imgCount == dates.size) {
                                        save()
                                    }
                                }

                                // A failed image still counts, so save is reached anyway but
                                // without that image's URL. With three images and one failure,
                                // mUrls holds two entries.
                                override fun onError() {
                                    imgCount++
                                    if (imgCount == dates.size) {
                                        save()
                                    }
                                }

                                override fun downloadProgress(fraction: Float) {}
                            })
                        i++
                    }
                }

                // Without upload targets nothing is uploaded or saved. Only the loading dialog is
                // closed, and the user may tap save again.
                public override fun onError() {
                    dismissLoadingDialog()
                }
            })
    }

    /**
     * Uploaded image entries for the current submit, serialized in save.
     */
    internal val mUrls =
        ArrayList<ResourceUrl>()

    /**
     * One uploaded resource. save serializes the list with Gson, which reads these private fields,
     * and every entry is created with resource type 1.
     */
    inner class ResourceUrl(private var resourceType: Int, private var resourceUrl: String)


    /**
     * Posts the feedback form. It is reached directly when there are no images, or from the last
     * upload callback.
     */
    internal fun save() {
        // Closes the loading dialog shown by uploadImg; with no images, this screen showed none.
        dismissLoadingDialog()
        val map: MutableMap<String, String> =
            HashMap()
        map["insId"] = UserManager.get().insId
        map["userId"] = UserManager.get().userId
        map["questionType"] = type.toString()
        map["feedbackContent"] = et_describe.text.toString()
        // Image data and contact details are optional and only sent when present.
        if (!ObjectUtils.isEmpty(mUrls)) {
            val helpResourceVoListStr = Gson().toJson(mUrls)
            map["helpResourceVoListStr"] = helpResourceVoListStr
        }
        if (!ObjectUtils.isEmpty(et_phone.text)) {
            map["contactInformation"] = et_phone.text.toString()
        }
        // Device model, a fixed app version string and the current network type name are attached
        // to every submission.
        map["equipment"] = DeviceUtils.getModel()
        map["version"] = "3.6.1"
        map["networkEnvironment"] = NetworkUtils.getNetworkType().name
        NetRequest.postRequest(
            "https://api.service.example/godfather/app/feedBack/saveHelpFeedbackContent",
            map,
            object : GSJsonCallback<String>() {
                override fun onSuccess(
                    body: String,
                    fromCache: Boolean
                ) {
                    // On success, the confirmation dialog is shown only if the activity is still
                    // alive.
                    if (!isDestroyed && !isFinishing) {
                        showReplyDialog()
                    }
                }

                public override fun onError(
                    response: Response<*>?,
                    code: Int,
                    message: String?
                ) {
                    if (!isDestroyed && !isFinishing)
                        super.onError(response, code, message)
                }
            })
    }

    /**
     * Confirmation dialog whose commit button closes both the dialog and this activity.
     */
    private fun showReplyDialog() {
        CommonDialog.Builder().setLayout(R.layout.dialog_reply_success)
            .setViewEvent(object : ACallBack<Dialog> {
                public override fun call(dialog: Dialog?) {
                    dialog!!.findViewById<View>(R.id.tv_commit)
                        .setOnClickListener(object : View.OnClickListener {
                            public override fun onClick(view: View?) {
                                dialog.dismiss()
                                finish()
                            }
                        })
                }
            }).apply(this)
            .show()
    }

    /**
     * Opens a multi-choice image picker limited to MAX_COUNT images, with the current picks
     * pre-checked. The result replaces dates.
     */
    private fun selectPic() {
        // The picker is configured again on each call, using the app's image loader and the device
        // locale.
        Album.initialize(
            AlbumConfig.newBuilder(this)
                .setAlbumLoader(ImageLoaderUtil.getInstance() as AlbumLoader?)
                .setLocale(Locale.getDefault())
                .build()
        )
        Album.image(this) // 选择图片。
            .multipleChoice()
            .selectCount(MAX_COUNT)
            .checkedList(dates) // 已经选中的图片。
            .columnCount(3)
            .camera(false)
            .widget(
                Widget.newDarkBuilder(this)
                    .title("相册")
                    .statusBarColor(
                        Color.parseColor("#666666")
                    )
                    .toolBarColor(
                        Color.parseColor("#666666")
                    ) // Toolbar color.
                    .mediaItemCheckSelector(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        ), ContextCompat.getColor(
                            this, R.color.albumColorPrimaryDark
                        )
                    )
                    .bucketItemCheckSelector(
                        ContextCompat.getColor(
                            this,
                            R.color.white
                        ), ContextCompat.getColor(
                            this, R.color.albumColorPrimaryDark
                        )
                    )
                    .build()
            ) // 图片选择回调。
            .onResult(object : Action<ArrayList<AlbumFile>> {
                public override fun onAction(result: ArrayList<AlbumFile>) {
                    // The picker returns the full selection, so the list is cleared and refilled
                    // rather than appended to.
                    dates.clear()
                    for (albumFile in result) {
                        // Marks each returned file disabled before storing it.
                        albumFile.setDisable(true)
                    }
                    dates.addAll(result)
                    tv_phone_num.text = "%d/4张".format(
                        dates.size
                    )
                    adapter.setData(dates)
                }
            })
            .onCancel(object : Action<String> {
                // Cancelling leaves the current picks unchanged.
                public override fun onAction(result: String) {
                }
            }).start()
    }

    fun getSelectView(): View? {
        return selectView
    }

    fun setSelectView(selectView: View?) {
        this.selectView = selectView
    }

    /**
     * MAX_COUNT caps both the picker and the add click. start opens this screen through the router
     * path declared on the class.
     */
    companion object {
        const val MAX_COUNT = 4
        const val START = 0
         fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/reply").navigation(context)
        }
    }
}
