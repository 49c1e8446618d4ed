/*
 * Lets the user edit a logo's name and image, then saves both to the server. The image can arrive
 * through the launch intent, or come from the album picker followed by a square crop that returns
 * through onActivityResult. When the user saves, an empty path or an http address goes straight to
 * saveLogo. A local file goes through UpLoadManager first: a storage-config request, then the
 * upload, and the returned string becomes the logo URL. Every handler reads and writes the `image`
 * field. A successful save writes the name and image path back into the intent and finishes with
 * RESULT_OK.
 */
package com.soldador.masterapp.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.soldador.baselib.widget.tilibrary.loader.Glide4ImageLoader
import com.soldador.baselib.widget.tilibrary.style.index.NumberIndexIndicator
import com.soldador.baselib.widget.tilibrary.style.progress.ProgressBarIndicator
import com.soldador.baselib.widget.tilibrary.transfer.TransferConfig
import com.soldador.baselib.widget.tilibrary.transfer.Transferee
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.StorageInfo
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UpLoadManager
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.dalnora.log.GSLogUtil
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.durban.Controller
import com.yanzhenjie.durban.Durban
import kotlinx.android.synthetic.main.activity_edit_logo.*

import java.util.ArrayList
import java.util.Locale
import java.util.HashMap

/**
 * The layout parameter has a default value, so Kotlin also generates a no-argument constructor,
 * which Android needs in order to create the activity.
 */
class EditLogoActivity(private val layout: Int = R.layout.activity_edit_logo) : BaseActivity() {

    companion object {
        /**
         * Opens the screen through an ARouter route with only an image path. No name is passed and
         * no result comes back.
         */
        fun start(context: Context, imagePath: String) {
            ARouter.getInstance().build(
                    "/schoolMaster/editLogo").withString("imagePath", imagePath)
                    .navigation(context)
        }

        /**
         * The caller receives request code 100. On RESULT_OK the returned intent carries "message"
         * (the name) and "image" (the path held in `image`).
         */
        fun startForResult(imagePath: String?, name: String?, context: Activity) {
            val intent = Intent(context, EditLogoActivity::class.java)
            intent.putExtra("name", name)
            intent.putExtra("imagePath", imagePath)
            context.startActivityForResult(intent, 100)
        }
    }

    override fun getLayout(): Int {
        return layout
    }

    override fun initView() {
        // The save button starts with the dimmed background. Alpha 0x66 of the same blue is used
        // whenever saving is off, and 0xFF when it is on.
        tv_save.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))

        // This is null when the extra is absent. The emptiness checks used below treat null and ""
        // alike.
        image = intent.getStringExtra("imagePath")
        if (!ObjectUtils.isEmpty(image)) {
            ImageLoaderUtil.getInstance().loadImage(image, iv_homework)
            iv_delete.visibility = View.VISIBLE

        } else {
            // With no image, a centred add placeholder is shown, so a tap on it opens the picker
            // instead of the preview.
            iv_homework.setImageResource(R.mipmap.iv_add)
            iv_homework.scaleType = ImageView.ScaleType.CENTER
            iv_delete.visibility = View.GONE
        }

        et_name.setText(intent.getStringExtra("name"))
        // The counter starts from the initial name length. With no name extra, `?: 0` gives
        // "0/15".
        tv_num_change.text = String.format("%d/15", intent.getStringExtra("name")?.length ?: 0)
        iv_delete.setOnClickListener(onClickListener)
        iv_homework.setOnClickListener(onClickListener)
        tv_save.setOnClickListener(onClickListener)
        et_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                tv_num_change.text = String.format("%d/15", s.toString().length)
                // Clearing the name turns the save button off only when there is no image.
                // Any other edit turns it on.
                if (s != null && s.toString().isEmpty()) {
                    if (TextUtils.isEmpty(image)) {
                        tv_save.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
                        tv_save.isEnabled = false
                        return
                    }
                }
                tv_save.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4F))
                tv_save.isEnabled = true
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }


    /**
     * One debounced listener serves the image, delete and save views, and dispatches on the view
     * id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {

                R.id.iv_homework -> {
                    // A new image can be picked only while none is set. With an image present, a
                    // tap previews it, so replacing an image takes a delete first.
                    if (TextUtils.isEmpty(image)) {
                        selectPic()
                        GSLogUtil.collectClickLog("ah_bjpp", "ah_tjlogo", "")
                    } else {
                        preView()
                    }
                }
                R.id.tv_save -> {
                    // An empty path, or one that starts with "http", is saved as it is; empty
                    // gives logoUrl "". Any other path is taken as a local file and uploaded
                    // first.
                    if (TextUtils.isEmpty(image) || image!!.startsWith("http")||image!!.startsWith("https")) {
                        saveLogo(image?:"")
                    } else {
                        uploadLogo()
                    }
                    GSLogUtil.collectClickLog("ah_bjpp", "ah_bcpp", "")
                }
                R.id.iv_delete -> {
                    // Delete clears the image to "". After that, the save button's state depends
                    // on the name alone, the same rule the TextWatcher applies.
                    image = ""
                    iv_homework.setImageResource(R.mipmap.iv_add)
                    iv_homework.scaleType = ImageView.ScaleType.CENTER
                    iv_delete.visibility = View.GONE
                    if (et_name.text?.toString()?.isEmpty()==true){
                        tv_save.background = DrawableUtil.createShape(Color.parseColor("#664A5BF4"), ConvertUtils.dp2px(4F))
                        tv_save.isEnabled = false
                    }else{
                        tv_save.background = DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4F))

                        tv_save.isEnabled = true
                    }

                }
            }
        }
    }
    /**
     * This is a two-step upload. First it asks for storage config for one file named "<current
     * millis>.<image type value>"; an unknown type prints as "null" through the template. Then it
     * uploads to the first returned entry.
     */
    private fun uploadLogo() {
        showLoadingDialog(false)
        UpLoadManager.get().getUpLoadConfig(java.util.ArrayList<String>().apply {
            add("${System.currentTimeMillis()}.${ImageUtils.getImageType(image)?.value}")
        }, object : UpLoadManager.ResponseCallback<StorageInfo>() {
            override fun onError() {
                // The requests can complete after the user has left the screen, so every callback
                // touches the UI only while the activity is neither destroyed nor finishing.
                if (!isDestroyed && !isFinishing) {
                    dismissLoadingDialog()
                }
            }

            override fun onSuccess(date: StorageInfo) {
                if (!isDestroyed && !isFinishing) {
                    // Only body[0] is used, which matches the single file name requested above.
                    // The success string is the remote address handed to saveLogo.
                    UpLoadManager.get().upLoad(date.body[0], image!!, object : UpLoadManager.ResponseCallback<String>() {
                        override fun onError() {
                            if (!isDestroyed && !isFinishing) {
                                dismissLoadingDialog()
                            }
                        }

                        override fun onSuccess(date: String) {
                            if (!isDestroyed && !isFinishing) {
                                saveLogo(date)
                            }
                        }
                    })
                }
            }

        })
    }

    /**
     * Posts institution id, user id, logo URL (remote address or "") and the current name text.
     * The loading dialog is dismissed here on both success and error.
     */
    private fun saveLogo(date: String) {
        val map: MutableMap<String, String> = HashMap()
        map["insId"] = UserManager.get().insId
        map["userId"] = UserManager.get().userId
        map["logoUrl"] = date
        map["logoName"] = et_name.text.toString()
        NetRequest.postRequest(
            "https://api.example/godfather/app/reStatistics/saveOrUpdateUserLogo",
            map, object : GSJsonCallback<Any>() {
                override fun onSuccess(body: Any, fromCache: Boolean) {
                    if (!isDestroyed && !isFinishing) {
                        ToastUtils.showShort("保存成功")
                        dismissLoadingDialog()
                        // The activity's own launch intent is reused as the result. Note that
                        // "image" is still the local path after an upload, not the returned URL.
                        intent.putExtra("message", et_name.text.toString())
                        intent.putExtra("image", image)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }

                override fun onError(response: com.lzy.okgo.model.Response<*>?, code: Int, message: String?) {
                    if (!isDestroyed && !isFinishing) {
                        dismissLoadingDialog()
                        // On error the screen stays open so the user can retry. The base callback
                        // then applies its default error handling.
                        super.onError(response, code, message)
                    }
                }
            }
        )

    }

    /**
     * Null until initView reads the extra, "" after delete, otherwise a local file path or a
     * remote address.
     */
    var image: String? = null

    override fun onBackPressed() {
        super.onBackPressed()
    }


    /**
     * Album is initialised on every call, with ImageLoaderUtil as its loader. Picking is
     * single-choice, in three columns, without the camera. The first picked file goes to
     * cropImage; cancelling does nothing.
     */
    private fun selectPic() {
        val context: Context = this
        Album.initialize(
                AlbumConfig.newBuilder(context).setAlbumLoader(ImageLoaderUtil.getInstance() as AlbumLoader).setLocale(Locale.getDefault())
                        .build()
        )
        Album.image(this)
                .singleChoice()
                .columnCount(3)
                .camera(false)
                .widget(
                        Widget.newDarkBuilder(context)
                                .title("相册")
                                .statusBarColor(Color.parseColor("#666666"))
                                .toolBarColor(Color.parseColor("#666666"))
                                .mediaItemCheckSelector(
                                        ContextCompat.getColor(context, R.color.white),
                                        ContextCompat.getColor(context, R.color.albumColorPrimaryDark)
                                )
                                .bucketItemCheckSelector(
                                        ContextCompat.getColor(context, R.color.white),
                                        ContextCompat.getColor(context, R.color.albumColorPrimaryDark)
                                )
                                .build()
                )
                .onResult(object : Action<ArrayList<AlbumFile>> {
                    override fun onAction(result: ArrayList<AlbumFile>) {
                        if (!ObjectUtils.isEmpty(result)) {
                            cropImage(result[0].path)
                        }
                    }
                })
                .onCancel {

                }
                .start()
    }


    /**
     * Durban crops the single given path to a 1:1 square of at most 500x500. It writes a JPEG at
     * quality 50 into GlobalConfig.defaultImage, and the result comes back under request code 200.
     */
    private fun cropImage(imagePathList: String?) {
        val file = GlobalConfig.defaultImage
        Durban.with(this)
                .statusBarColor(Color.parseColor("#666666"))
                .toolBarColor(Color.parseColor("#666666"))
                .inputImagePaths(imagePathList)
                .outputDirectory(file)
                .maxWidthHeight(500, 500)
                .aspectRatio(1f, 1f)
                .compressFormat(Durban.COMPRESS_JPEG)
                .compressQuality(50)
                .gesture(1)
                .controller(
                        Controller.newBuilder()
                                .enable(false)
                                .rotation(false)
                                .rotationTitle(true)
                                .scale(true)
                                .scaleTitle(true)
                                .build()
                )
                .requestCode(200)
                .start()
    }

    /**
     * Only request code 200, the crop, is handled. Nothing changes when data is null or yields no
     * parsed path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            if (!ObjectUtils.isEmpty(data)) {
                if (!ObjectUtils.isEmpty(Durban.parseResult(data!!))) {
                    // The first cropped path replaces `image`. Saving is then enabled whatever the
                    // name is, which agrees with the TextWatcher rule that an image alone allows
                    // saving.
                    image = Durban.parseResult(data)[0]
                    iv_homework.scaleType = ImageView.ScaleType.CENTER_CROP
                    if (!ObjectUtils.isEmpty(image)) {
                        ImageLoaderUtil.getInstance().loadImage(image, iv_homework)
                        iv_delete.visibility = View.VISIBLE
                        tv_save.background =  DrawableUtil.createShape(Color.parseColor("#FF4A5BF4"), ConvertUtils.dp2px(4F))
                        tv_save.isEnabled =true
                    }


                }
            }
        }
    }

    /**
     * Shows the single image in Transferee's full-screen viewer, using iv_homework as the
     * thumbnail at index 0. Glide requests for this activity are paused while the viewer is shown
     * and resumed on dismiss.
     */
    private fun preView() {
        val imageList = arrayListOf<ImageView>()
        imageList.add(iv_homework)
        val config: TransferConfig = TransferConfig.build()
            .setSourceImageList(image)
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setJustLoadHitImage(true)
            .setImageLoader(Glide4ImageLoader.with(applicationContext))
            .create()
        config.nowThumbnailIndex = 0
        config.originImageList = imageList
        Transferee.getDefault(this).apply(config)
            .show(object : Transferee.OnTransfereeStateChangeListener {
                override fun onShow() {
                    Glide.with(this@EditLogoActivity).pauseRequests()
                }

                override fun onDismiss() {
                    Glide.with(this@EditLogoActivity).resumeRequests()

                }
            })
    }

}
