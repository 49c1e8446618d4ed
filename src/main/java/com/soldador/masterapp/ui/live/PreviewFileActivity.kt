/*
 * Picks a viewer from the extension of the file's name: images go to Glide in an ImageView, mp4
 * goes to the VideoPlayer with one source, and everything else goes to a WebView with JavaScript
 * off. Whatever the viewer, the toolbar offers mail, handed to SendMaterialActivity with this
 * activity's extras, and open-with, which builds a typed ACTION_VIEW chooser. The extras reach the
 * fields through the injector class at the end, which copies each intent extra into its field. A
 * missing file or path shows only the tip view.
 */
package com.soldador.masterapp.ui.live

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.bean.ActivityInfoBean
import com.soldador.masterapp.ui.school.SendMaterialActivity

/**
 * Shows one file of an activity's materials: an image, a video in the player, a PDF or other file
 * in a web view with "open with" another app; the file can be mailed from here.
 */
@Route(path = "/schoolMaster/PreviewFile")
class PreviewFileActivity : BaseActivity() {

    /**
     * The injector below writes these fields directly; the two strings keep their default when
     * their extra is absent.
     */
    @JvmField
    @Autowired(name = "superName")
    var superName: String? = ""

    @JvmField
    @Autowired(name = "activityId")
    var activityId: Int = 0

    @JvmField
    @Autowired(name = "activityTitle")
    var activityTitle: String? = ""

    /**
     * Overwritten with whatever the fileListBean extra holds, so it is null when that extra is
     * missing or of another type.
     */
    @JvmField
    @Autowired(name = "fileListBean")
    var fileListBean: ActivityInfoBean.FileListBean? = null

    @JvmField
    @Autowired(name = "parentId")
    var parentId: Int = 0

    companion object {
        /** Started without a context, as the materials list does (ARouter uses the application's). */
        fun open(
            fileListBean: ActivityInfoBean.FileListBean,
            activityId: Int?,
            activityTitle: String?,
            superName: String?,
            parentId: Int?
        ) {
            // A null activityId or parentId is sent as 0, the same as the fields' defaults.
            ARouter.getInstance().build("/schoolMaster/PreviewFile")
                .withString("superName", superName)
                .withInt("activityId", activityId ?: 0)
                .withString("activityTitle", activityTitle)
                .withSerializable("fileListBean", fileListBean)
                .withInt("parentId", parentId ?: 0)
                .navigation()
        }

        /**
         * Text after the last dot, lowercased: "Report.PDF" gives "pdf". A name with no dot gives
         * the whole name ("notes" stays "notes"), and null gives "".
         */
        private fun suffix(name: String?): String =
            name?.substring(name.lastIndexOf('.') + 1)?.lowercase() ?: ""
    }

    override fun getLayout(): Int = R.layout.activity_preview_file

    override fun initView() {
        val file = fileListBean
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text = file?.fileName ?: getString(R.string.school_preview_title)
        findViewById<TextView>(R.id.tv_send_mail).setOnClickListener { sendMail() }
        findViewById<TextView>(R.id.tv_open_with).setOnClickListener { openWith() }
        // The listeners are bound before this check, so back, mail and open-with still respond
        // when nothing can be previewed; mail and open-with then return early on a null file or
        // empty path.
        if (file == null || file.filePath.isNullOrEmpty()) {
            showTip()
            return
        }
        // Only fileName's extension decides the viewer; the form of filePath is never looked at.
        when (suffix(file.fileName)) {
            "jpg", "jpeg", "png", "gif", "webp", "bmp" -> {
                val image = findViewById<ImageView>(R.id.iv_preview)
                image.visibility = View.VISIBLE
                Glide.with(this).load(file.filePath).into(image)
            }
            "mp4" -> {
                val player = findViewById<VideoPlayer>(R.id.preview_player)
                player.visibility = View.VISIBLE
                player.updateUI(file.fileName)
                // The player gets a one-entry source list, so its resolution button has only this
                // URL under VideoUrl's default format name; setPlayUrl is given the same path.
                val url = VideoUrl()
                url.formatUrl = file.filePath
                player.setDataSource(arrayListOf(url))
                player.setPlayUrl(file.filePath)
            }
            else -> {
                val web = findViewById<WebView>(R.id.wv_preview)
                web.visibility = View.VISIBLE
                // With a WebViewClient set, links the page follows load inside this view rather
                // than being handed to another app.
                web.webViewClient = WebViewClient()
                // When the URL turns out to be a download the web view cannot display, the user
                // gets the open-with chooser instead.
                web.setDownloadListener { _, _, _, _, _ -> openWith() }
                web.settings.javaScriptEnabled = false
                web.loadUrl(file.filePath!!)
            }
        }
    }

    private fun showTip() {
        findViewById<View>(R.id.tv_preview_tip).visibility = View.VISIBLE
    }

    /** Hands the file to another app that can show its type. */
    private fun openWith() {
        val file = fileListBean ?: return
        val path = file.filePath
        if (path.isNullOrEmpty()) return
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(suffix(file.fileName)) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(path), mime)
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.school_open_with)))
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(R.string.school_no_preview)
        }
    }

    /** Mails this one file, as the materials list does for files it cannot preview. */
    private fun sendMail() {
        val file = fileListBean ?: return
        SendMaterialActivity.start(
            this, "$activityId", file.filePath, activityTitle, file.fileName, "2",
            if (parentId != 0) superName else "", parentId, "${file.fileId}"
        )
    }

    override fun onPause() {
        super.onPause()
        // Safe-call on the lookup, so the pause is skipped if the view is not found.
        findViewById<VideoPlayer>(R.id.preview_player)?.onPause()
    }

    override fun onDestroy() {
        // The player is released before the base class tears the activity down.
        findViewById<VideoPlayer>(R.id.preview_player)?.onDestroy()
        super.onDestroy()
    }
}

/** ARouter finds this injector by the "$$ARouter$$Autowired" suffix of the target's name. */
class `PreviewFileActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as PreviewFileActivity
        val intent = substitute.intent
        // The elvis operator keeps the field's default when the extra is missing.
        substitute.superName = intent.getStringExtra("superName") ?: substitute.superName
        substitute.activityId = intent.getIntExtra("activityId", substitute.activityId)
        substitute.activityTitle = intent.getStringExtra("activityTitle") ?: substitute.activityTitle
        // A missing or differently typed extra becomes null here rather than throwing.
        substitute.fileListBean = intent.getSerializableExtra("fileListBean") as? ActivityInfoBean.FileListBean
        substitute.parentId = intent.getIntExtra("parentId", substitute.parentId)
    }
}
