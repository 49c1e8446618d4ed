/*
 * Shows a help screen with up to two contact cards loaded over the network, and lets the user call
 * or copy a phone number or save a contact image to storage. onCreate sets up click handlers and
 * the loading wrapper in initView, then getData sends the request and hands the list to setData.
 * setData fills the top card from the first entry, and fills the bottom card only when exactly two
 * entries arrive. setData also stores each card's phone number and image URL in view tags, and the
 * shared click listener reads view.tag to decide what to dial, copy or download. Loading, empty
 * and failed states all go through the gloadData wrapper created in initView.
 */
package com.soldador.masterapp.ui.mine

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SDCardUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.widget.AccountTextView
import com.soldador.baselib.widget.CircleImageView
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.dialog.BottomDialog
import com.soldador.schoolmaster.bean.OperateData
import com.solvadex.utils.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.BitmapCallback
import com.lzy.okgo.model.Response

import java.io.File
import java.io.FileNotFoundException

/**
 * The layout id is a constructor parameter with a default value, and getLayout returns it to
 * BaseActivity.
 */
class OperateHelpActivity(private val layout:Int = R.layout.activity_operate_help) : BaseActivity() {

    /**
     * Holds the most recently built call dialog so the dialog's own buttons can dismiss it; each
     * tap on a phone view replaces it with a new dialog.
     */
    var callDialog:BottomDialog? = null
    /**
     * Same role as callDialog, for the save-image dialog built on each tap of a contact image.
     */
    var saveDialog:BottomDialog? = null

    override fun getLayout(): Int {
        return layout
    }

    companion object{
        /**
         * Opens the screen through an ARouter route path rather than an explicit Intent, so the
         * path must match the route this activity is registered under.
         */
        fun start(context: Context){
            ARouter.getInstance().build("/schoolMaster/help").navigation(context)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before getData, because getData and its callbacks use gloadData, which
        // only initView creates.
        initView()
        getData()
    }

    private fun getData() {
        gloadData?.showLoading()
        val map:HashMap<String,String> = HashMap()
        // The user's insId from UserManager is the only request parameter.
        map["insId"] = UserManager.get().insId
        NetRequest.getRequest("https://api.example/godfather/app/feedBack/findYygwInfoList",map,object : GSJsonCallback<ArrayList<OperateData>>(){
            override fun onSuccess(body: ArrayList<OperateData>, fromCache: Boolean) {
                // The response can arrive after the activity has been closed, and returning here
                // keeps it from touching a destroyed view hierarchy.
                if (isDestroyed || isFinishing) {
                    return
                }
                // An empty list switches the wrapper to the empty state configured in initView;
                // any non-empty list shows the content.
                if (ObjectUtils.isEmpty(body)) {
                    gloadData?.showEmpty()
                } else {
                    gloadData?.showLoadSuccess()
                }
                setData(body)
            }

            override fun onError(response: Response<*>?, code: Int, message: String) {
                // The base callback handles the error first, and then the wrapper switches to its
                // failed state.
                super.onError(response, code, message)
                gloadData?.showLoadFailed()
            }

        })
    }

    private fun setData(body: ArrayList<OperateData>) {
        // Both sections are made visible only below. An empty list leaves them as the layout
        // declares them, with the empty state already shown.
        if(ObjectUtils.isEmpty(body)){
            return
        }
        if(!ObjectUtils.isEmpty(body)){
            findViewById<TextView>(R.id.tv_top_tittle).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_top_container).visibility = View.VISIBLE
            // Only index 0 is read here, so a list of three or more entries fills the top card and
            // leaves the bottom card untouched, since that card requires size == 2.
            body[0].let {
                findViewById<TextView>(R.id.tv_top_tittle).text = it.title
                if(!it.avatarUrl.isNullOrEmpty()){
                    ImageLoaderUtil.getInstance().loadImage(it.avatarUrl, findViewById<CircleImageView>(R.id.iv_user_head))
                }
                findViewById<TextView>(R.id.tv_teacher_name).text = it.name
                findViewById<AccountTextView>(R.id.tv_phone).text = it.telephone
                // With no contact code URL the placeholder is shown and this method sets no tag on
                // the image. A later tap then passes a null tag to saveNetPic, which returns
                // without downloading.
                if(it.contactCodeUrl.isNullOrEmpty()){
                    findViewById<ImageView>(R.id.iv_image).setBackgroundResource(R.mipmap.empty_er)
                }else{
                    ImageLoaderUtil.getInstance().loadImage(it.contactCodeUrl, findViewById<ImageView>(R.id.iv_image),
                            R.mipmap.empty_er)
                    // This tag carries the URL that the save dialog later downloads when the image
                    // is tapped.
                    findViewById<ImageView>(R.id.iv_image).tag  = it.contactCodeUrl
                }
                // The call dialog reads this tag to show, copy and dial the number.
                findViewById<AccountTextView>(R.id.tv_phone).tag =  it.telephone
            }
        }

        // For example, a list of two fills both cards, while a list of one or three leaves the
        // bottom card as the layout declares it.
        if(body.size == 2){
            findViewById<TextView>(R.id.tv_bottom_tittle).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_bottom_container).visibility = View.VISIBLE
            body[1].let {
                findViewById<TextView>(R.id.tv_bottom_tittle).text = it.title
                if(!it.avatarUrl.isNullOrEmpty()){
                    ImageLoaderUtil.getInstance().loadImage(it.avatarUrl, findViewById<CircleImageView>(R.id.iv_user_head_))
                }
                findViewById<TextView>(R.id.tv_teacher_name_).text = it.name
                findViewById<AccountTextView>(R.id.tv_phone_).text = it.telephone
                if(it.contactCodeUrl.isNullOrEmpty()){
                    findViewById<ImageView>(R.id.iv_image_).setBackgroundResource(R.mipmap.empty_er)
                }else{
                    ImageLoaderUtil.getInstance().loadImage(it.contactCodeUrl, findViewById<ImageView>(R.id.iv_image_),
                            R.mipmap.empty_er)
                    findViewById<ImageView>(R.id.iv_image_).tag  = it.contactCodeUrl
                }
                findViewById<AccountTextView>(R.id.tv_phone_).tag =  it.telephone
            }
        }

    }

    override fun initView() {
        // Wraps the scroll view so the loading, empty and failed views replace it. emptyTittle and
        // emptySrc set what showEmpty displays in getData.
        gloadData = Gloading.getDefault().wrap(findViewById<ScrollView>(R.id.sl_container)).withRetry {
        }.setGloadData(Gloading.GloadingData().apply {
            emptyTittle = "目前暂无消息哦~"
            emptySrc = R.mipmap.teacher_empty
        })
        StatusBarUtil.setLightMode(this)
        findViewById<ImageView>(R.id.iv_image).setOnClickListener(onClickListener)
        findViewById<TextView>(R.id.tv_call_phone).setOnClickListener(onClickListener)
        // The hotline view's tag is fixed here, unlike tv_phone and tv_phone_, whose tags come
        // from setData. The call dialog uses whichever tag the tapped view holds.
        findViewById<TextView>(R.id.tv_call_phone).tag =  "400-555-0100"
        findViewById<ImageView>(R.id.toolbar_back).setOnClickListener(onClickListener)
        findViewById<AccountTextView>(R.id.tv_phone).setOnClickListener(onClickListener)
        findViewById<AccountTextView>(R.id.tv_phone_).setOnClickListener(onClickListener)
        findViewById<ImageView>(R.id.iv_image_).setOnClickListener(onClickListener)

    }

    /**
     * One listener instance serves every clickable view registered in initView, branching on
     * view.id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(view: View) {
            when(view.id){
                R.id.iv_image, R.id.iv_image_->{
                    // A new dialog is built on each tap. The setViewEvent callback receives the
                    // dialog's delegate, through which its buttons are found and wired.
                    saveDialog = BottomDialog.Builder().setLayout(R.layout.dialog_save_pic).setViewEvent(object : ACallBack<AppCompatDelegate> {
                        override fun call(delegate: AppCompatDelegate) {
                            delegate.findViewById<View>(R.id.tv_save)?.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    // The name comes from the current time in milliseconds, so
                                    // saves made in different milliseconds get distinct files
                                    // under the same folder.
                                    val name:String = "${System.currentTimeMillis()}.jpg"
                                    val path:String =SDCardUtils.getSDCardPathByEnvironment()+File.separator+"image"+File.separator+name
                                    // view is the image tapped in the outer listener, so its tag
                                    // decides which card's image is downloaded.
                                    saveNetPic(view.tag as? String,path,object :ACallBack<Boolean>{
                                        override fun call(b: Boolean) {
                                            // b is the result of ImageUtils.save. Only a
                                            // successful write is inserted into the system gallery
                                            // and announced to the media scanner.
                                            if (b) {
                                                ToastUtils.getDefaultMaker().setGravity(-1,-1,-1)
                                                ToastUtils.showShort("保存成功")
                                                try {
                                                    //插入到系统相册
                                                    MediaStore.Images.Media.insertImage(contentResolver, path, name, null)
                                                } catch (e: FileNotFoundException) {
                                                }
                                                //发送系统广播，通知系统更新图片
                                                val intent:Intent = Intent()
                                                intent.action  = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                                intent.data = Uri.fromFile(File(path))
                                                sendBroadcast(intent)
                                            }
                                        }
                                    })
                                    // The dialog closes as soon as the download starts, and the
                                    // toast and gallery steps run later when the callback arrives.
                                    saveDialog?.dismiss()
                                }
                            })
                            delegate.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    saveDialog?.dismiss()
                                }
                            })
                        }
                    }).apply(this@OperateHelpActivity)
                    saveDialog?.show()
                }
                R.id.toolbar_back ->{
                    finish()
                }
                R.id.tv_call_phone, R.id.tv_phone, R.id.tv_phone_ ->{
                    // Shared by the hotline and both card phone views; the outer view's tag
                    // supplies the number for every button in this dialog.
                    callDialog = BottomDialog.Builder().setLayout(R.layout.dialog_call_phone).setViewEvent(object : ACallBack<AppCompatDelegate> {
                        override fun call(delegate: AppCompatDelegate) {
                            delegate.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    callDialog?.dismiss()
                                }
                            })

                            // Copies the tapped view's tag as plain text, so a null tag copies a
                            // null text.
                            delegate.findViewById<View>(R.id.tv_copy)?.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                            ClipData.newPlainText("text", view.tag?.toString()))
                                    ToastUtils.showShort("复制成功")
                                    callDialog?.dismiss()
                                }
                            })

                            delegate.findViewById<View>(R.id.tv_call)?.setOnClickListener(object : NoDoubleClickListener() {
                                override fun onNoDoubleClick(v: View?) {
                                    // If CALL_PHONE is already granted, ACTION_CALL dials
                                    // directly. Otherwise the PHONE permission group is requested,
                                    // and the same intent is sent from onGranted.
                                    val isGrant = PermissionUtils.isGranted(Manifest.permission.CALL_PHONE);
                                    if (isGrant) {
                                        val intent = Intent(Intent.ACTION_CALL)
                                        val data: Uri = Uri.parse("tel:" + view.tag)
                                        intent.data = data
                                        startActivity(intent)
                                    } else {
                                        PermissionUtils.permission(Manifest.permission_group.PHONE)
                                                .callback(object : PermissionUtils.FullCallback {

                                                    override fun onGranted(permissionsGranted: List<String?>) {
                                                        val intent = Intent(Intent.ACTION_CALL)
                                                        val data: Uri = Uri.parse("tel:" + view.tag)
                                                        intent.data = data
                                                        startActivity(intent)
                                                    }

                                                    // A denial ends the flow without dialing and without
                                                    // any message.
                                                    override fun onDenied(permissionsDeniedForever: List<String?>,
                                                                          permissionsDenied: List<String?>) {
                                                    }
                                                }).request()
                                    }
                                    // This dismiss runs right after the permission request is
                                    // issued, before its result arrives.
                                    callDialog?.dismiss()
                                }
                            })

                            // The dialog's own tv_phone shows the tapped view's tag, so the number
                            // shown matches the one that is copied or dialed.
                            delegate.findViewById<TextView>(R.id.tv_phone)?.text = view.tag?.toString()

                        }
                    }).apply(this@OperateHelpActivity)
                    callDialog?.show()
                }
            }
        }
    }

    /**
     * Downloads imageUrl as a Bitmap with OkGo, writes it as JPEG to path, and passes the boolean
     * from ImageUtils.save to callBack. A null or empty URL returns at once, and callBack is never
     * called. Only onSuccess is overridden, so callBack runs only after a successful response.
     */
    fun saveNetPic(imageUrl: String?,path:String,callBack: ACallBack<Boolean>) {
        if(ObjectUtils.isEmpty(imageUrl))
            return
        OkGo.get<Bitmap>(imageUrl).execute(object : BitmapCallback() {
            override fun onSuccess(response: Response<Bitmap>) {
                val saveImageFile:File = File(path)
                callBack.call(ImageUtils.save(response.body(), saveImageFile, Bitmap.CompressFormat.JPEG))
            }
        })
    }
}
