/*
 * Shows a daily sign card with the date, a picture, a quote, an author, a logo and a name, and
 * switches between the server-supplied standard card and a custom card. A GET request fills
 * displayLogo with the server result and copies its fields into customLogo, so edits in custom
 * mode never change the standard data. In custom mode the user can pick an album image, which
 * Durban crops and returns through onActivityResult, or type a quote in a CommentPopup. Each path
 * writes into customLogo and redraws the card through setLogoInfo(DisplayLogo). Callers read the
 * card back with getImage, getLogoInfo and getSignType.
 */
package com.soldador.masterapp.ui.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.TimeUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.DisplayLogo
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.CommentPopup
import com.soldador.masterapp.widgets.CustomRoundAngleImageView
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.durban.Controller
import com.yanzhenjie.durban.Durban

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import me.samlss.broccoli.Broccoli

class SignCustomFragment : MasterBaseFragment() {

    override fun getLayout(): Int {
        return R.layout.fragment_sign_custom
    }

    companion object {
        fun newInstance(): SignCustomFragment {
            return SignCustomFragment()
        }
    }

    /**
     * Created on the first edit-text tap and reused for later taps, so its listeners are attached
     * only once.
     */
    var mCommentPopup: CommentPopup? = null
    /**
     * Skeleton placeholders over the message, name and author views, removed when the logo request
     * succeeds or fails.
     */
    private var mBroccoli = Broccoli()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBroccoli.addPlaceholders(
            view.findViewById(R.id.tv_message),
            view.findViewById(R.id.tv_insId),
            view.findViewById(R.id.tv_author)
        )
        mBroccoli.show()

        // Locale.ENGLISH keeps the month name in English whatever the device language; a January
        // date gives "Jan", shown as "JAN.".
        val format = SimpleDateFormat("MMM", Locale.ENGLISH)

        view.findViewById<TextView>(R.id.tv_week_en).text =
            format.format(Date()).uppercase(Locale.getDefault()) + "."

        // Turns a short weekday such as "周一" into the long form "星期一".
        view.findViewById<TextView>(R.id.tv_week_cn).text =
            TimeUtils.getChineseWeek(System.currentTimeMillis()).replace("周", "星期")

        // Date.date is the day of the month, from 1 to 31.
        view.findViewById<TextView>(R.id.tv_day).text = TimeUtils.getNowDate().date.toString()
        view.findViewById<TextView>(R.id.tv_edit_text).setOnClickListener(onClickListener)
        view.findViewById<ImageView>(R.id.iv_img_custom).setOnClickListener(onClickListener)

        // Starts the request that fills both logo records; the placeholders stay until it answers.
        displayLogo()
    }

    /**
     * Brings back the custom-mode controls that getImage hides. The cover shows only while the
     * custom picture still equals the server picture, that is, before a cropped image replaces it.
     * In standard mode nothing changes.
     */
    fun setCoverVis() {
        if (type == custom) {
            if (displayLogo.imgUrl == customLogo.imgUrl) {
                requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.GONE
            }

            requireView().findViewById<ImageView>(R.id.iv_img_custom).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_edit_text).visibility = View.VISIBLE
        }
    }

    /**
     * Draws cl_pic into a bitmap. In custom mode the edit controls and the cover are hidden first
     * so they are not drawn, and they stay hidden until setCoverVis runs.
     */
    fun getImage(): Bitmap {

        if (type == custom) {
            requireView().findViewById<ImageView>(R.id.iv_img_custom).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit_text).visibility = View.GONE
            requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.GONE
        }

        return ImageUtils.view2Bitmap(requireView().findViewById(R.id.cl_pic))
    }

    /**
     * One listener serves both custom-mode controls and picks the action by view id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.iv_img_custom -> selectPic()
                R.id.tv_edit_text -> {
                    if (ObjectUtils.isEmpty(mCommentPopup)) {
                        // Outside touches don't dismiss the popup and the background isn't dimmed;
                        // activity!! throws if the fragment is detached.
                        mCommentPopup = CommentPopup.create(activity!!)
                            .setFocusAndOutsideEnable(false)
                            .setOutsideTouchable(false)
                            .setBackgroundDimEnable(false)
                            .setAnimationStyle(R.style.popwin_anim_style)
                            .setOnDismissListener(object : PopupWindow.OnDismissListener {
                                override fun onDismiss() {
                                    // Closes the keyboard together with the popup; toggling only
                                    // when it is visible stops the toggle from opening it instead.
                                    if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                                        KeyboardUtils.toggleSoftInput()
                                    }
                                }
                            })
                            .setOnActionClickListener(object :
                                CommentPopup.OnSendMessageListener {
                                override fun OnSendMessage(message: String) {
                                    // A typed quote replaces the custom description and clears the
                                    // author, so setLogoInfo hides the author and its divider
                                    // line.
                                    if (!ObjectUtils.isEmpty(customLogo)) {
                                        customLogo.author = ""
                                        customLogo.desc = message
                                        setLogoInfo(customLogo)
                                    }
                                }

                                override fun onChangeLayout(type: Int) {

                                }
                            })
                            .apply()
                    }
                    // Each tap raises the keyboard and shows the popup at the bottom of the window
                    // that holds tv_edit_text.
                    mCommentPopup!!.showSoftInput()
                        .showAtLocation(
                            requireView().findViewById(R.id.tv_edit_text), Gravity.BOTTOM, 0, 0
                        )
                }
            }
        }
    }

    /**
     * Mode flags. type starts as standard and only changeSignType switches it; setLogoInfo(Intent)
     * uses it to choose which record receives new logo values.
     */
    private var standard = 1
    private var custom = 2
    private var type = standard

    /**
     * Toggles the mode and redraws from the matching record. Custom shows customLogo, its controls
     * and the same cover rule as setCoverVis; standard shows displayLogo and hides all custom
     * controls.
     */
    fun changeSignType() {
        if (type == standard) {
            type = custom
            if (!ObjectUtils.isEmpty(customLogo)) {
                setLogoInfo(customLogo)
            }
            if (displayLogo.imgUrl == customLogo.imgUrl) {
                requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.VISIBLE
            } else {
                requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.tv_edit_text).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_img_custom).visibility = View.VISIBLE
        } else {
            type = standard
            if (!ObjectUtils.isEmpty(displayLogo)) {
                setLogoInfo(displayLogo)
            }
            requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_edit_text).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_img_custom).visibility = View.GONE
        }
    }

    /**
     * Reads tags, not the shown text, so the sample-name placeholder comes back as an empty
     * string, and a missing tag also gives "".
     */
    fun getLogoInfo(): Array<Any> {
        return arrayOf(
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo)?.tag ?: "", // 当前logo地址
            requireView().findViewById<TextView>(R.id.tv_insId)?.tag ?: "", // 当前logo名称
        )
    }

    fun getSignType(): String {
        return if (type == standard) "标准日签" else "自定义日签"
    }

    /**
     * Applies a logo passed in the "image" and "message" extras and stores it in customLogo or
     * displayLogo, depending on the current mode. A null Intent or missing extras leave both
     * values null, so the launcher icon and the sample name are shown and the stored fields become
     * null.
     */
    fun setLogoInfo(data: Intent?) {
        val image = data?.getStringExtra("image")
        val insId = data?.getStringExtra("message")

        requireView().findViewById<TextView>(R.id.tv_insId).text = insId
        requireView().findViewById<TextView>(R.id.tv_insId).tag = insId

        if (!TextUtils.isEmpty(image)) {
            ImageLoaderUtil.getInstance().loadImage(
                image,
                requireView().findViewById(R.id.iv_logo),
            )
        } else {
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo)
                .setImageResource(R.mipmap.ic_launcher)
        }

        // Written to the record of the current mode, so a later changeSignType back to this mode
        // shows the same logo.
        if (type == custom) {
            customLogo.logoUrl = image
            customLogo.logoName = insId
        } else {
            displayLogo.logoUrl = image
            displayLogo.logoName = insId
        }

        requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = image
        // With an empty name the sample text is shown but the tag is cleared, so getLogoInfo
        // reports no name.
        if (TextUtils.isEmpty(data?.getStringExtra("message"))) {
            requireView().findViewById<TextView>(R.id.tv_insId).text = "示例校长端"
            requireView().findViewById<TextView>(R.id.tv_insId).tag = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_insId).text =
                data?.getStringExtra("message")
            requireView().findViewById<TextView>(R.id.tv_insId).tag =
                data?.getStringExtra("message")
        }
    }

    /**
     * Album is set up again on every call, with the shared image loader and the device locale,
     * before the picker opens.
     */
    internal fun selectPic() {
        Album.initialize(
            AlbumConfig.newBuilder(mContext)
                .setAlbumLoader(ImageLoaderUtil.getInstance())
                .setLocale(Locale.getDefault())
                .build()
        )
        // Single-choice picker without a camera. Only the first result's path goes on to cropping,
        // and cancelling runs the no-op action.
        Album.image(this)
            .singleChoice()
            .columnCount(3)
            .camera(false)
            .widget(
                Widget.newDarkBuilder(mContext)
                    .title("相册")
                    .statusBarColor(Color.parseColor("#666666"))
                    .toolBarColor(Color.parseColor("#666666"))
                    .mediaItemCheckSelector(
                        ContextCompat.getColor(mContext!!, R.color.white),
                        ContextCompat.getColor(mContext!!, R.color.albumColorPrimaryDark)
                    )
                    .bucketItemCheckSelector(
                        ContextCompat.getColor(mContext!!, R.color.white),
                        ContextCompat.getColor(mContext!!, R.color.albumColorPrimaryDark)
                    )
                    .build()
            )
            .onResult {
                if (!ObjectUtils.isEmpty(it)) {
                    cropImage(it[0].path)
                }
            }
            .onCancel(SelectPicCancelAction)
            .start()
    }

    /**
     * Crops the picked file to a 1:1 image no larger than 500 by 500 at quality 50 and writes it
     * under GlobalConfig.defaultImage. The result comes back to onActivityResult with request code
     * 200.
     */
    private fun cropImage(imagePathList: String) {
        val outputDir: String = GlobalConfig.defaultImage
        Durban.with(this)
            .statusBarColor(Color.parseColor("#666666"))
            .toolBarColor(Color.parseColor("#666666"))
            .inputImagePaths(imagePathList)
            .outputDirectory(outputDir)
            .maxWidthHeight(500, 500)
            .aspectRatio(1F, 1F)
            .compressFormat(0)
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


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // result of the crop started in cropImage()
            200 -> {
                // Nothing happens when the crop returns no data or no paths.
                if (!ObjectUtils.isEmpty(data)) {
                    if (!ObjectUtils.isEmpty(Durban.parseResult(data!!))) {
                        if (!ObjectUtils.isEmpty(customLogo)) {
                            // The first cropped path becomes the custom picture. It now differs
                            // from displayLogo.imgUrl, so the cover is hidden, matching the rule
                            // in setCoverVis.
                            customLogo.imgUrl = Durban.parseResult(data)[0]
                            requireView().findViewById<FrameLayout>(R.id.fl_cover).visibility =
                                View.GONE
                            setLogoInfo(customLogo)
                        }
                    }
                }
            }
        }
    }

    private var displayLogo = DisplayLogo()
    var customLogo: DisplayLogo = DisplayLogo()
    /**
     * Fetches a random display logo for the current institution and user.
     */
    private fun displayLogo() {
        NetRequest.getRequest(
            "https://schoolmaster.example/godfather/app/reStatistics/randomDisplayLogo",
            hashMapOf(
                Pair("insId", UserManager.get().insId),
                Pair("userId", UserManager.get().userId)
            ),
            object : GSJsonCallback<DisplayLogo>() {

                override fun onSuccess(bean: DisplayLogo, isFormArrayCache: Boolean) {
                    // Callbacks may arrive after the screen is gone. They return early when the
                    // activity is missing or finishing, and again when the view is missing, before
                    // drawing.
                    activity ?: return
                    if (activity!!.isFinishing) return
                    mBroccoli.removeAllPlaceholders()
                    // The bean is kept as the standard record, while customLogo gets copies of its
                    // fields so custom edits never change displayLogo.
                    displayLogo = bean
                    customLogo.imgUrl = bean.imgUrl
                    customLogo.desc = bean.desc
                    customLogo.author = bean.author
                    customLogo.logoUrl = bean.logoUrl
                    customLogo.logoName = bean.logoName
                    view ?: return
                    setLogoInfo(bean)
                }

                override fun onError(response: Response<*>, code: Int, message: String) {
                    activity ?: return
                    if (activity!!.isFinishing) return
                    mBroccoli.removeAllPlaceholders()
                    view ?: return
                    // On failure the default DisplayLogo, or an earlier result, is drawn, so the
                    // placeholders give way to fallback text and icons.
                    setLogoInfo(displayLogo)
                }
            })
    }

    /**
     * Draws one record onto the card: the picture with bg_sign_module_1 as placeholder, the quote
     * with the default string when empty, author and divider shown together only when an author
     * exists, and the logo and name with the same fallbacks and tags as setLogoInfo(Intent).
     */
    private fun setLogoInfo(bean: DisplayLogo) {
        // Stops when tv_message is absent from the layout; requireView itself still throws if the
        // fragment has no view.
        requireView().findViewById<TextView>(R.id.tv_message) ?: return
        ImageLoaderUtil.getInstance()
            .loadImage(
                bean.imgUrl,
                requireView().findViewById(R.id.iv_img),
                R.mipmap.bg_sign_module_1
            )
        requireView().findViewById<TextView>(R.id.tv_message).text =
            if (bean.desc.isNullOrEmpty()) getText(R.string.text_sign_default) else bean.desc
        // A null author becomes the text "null", but the next check then hides the view.
        requireView().findViewById<TextView>(R.id.tv_author).text = "${bean.author}"
        requireView().findViewById<TextView>(R.id.tv_author).visibility =
            if (TextUtils.isEmpty(bean.author)) View.GONE else View.VISIBLE
        // The divider follows the author view's visibility.
        requireView().findViewById<View>(R.id.line).visibility =
            requireView().findViewById<TextView>(R.id.tv_author).visibility
        if (TextUtils.isEmpty(bean.logoUrl)) {
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo)
                .setImageResource(R.mipmap.ic_launcher)
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = ""
        } else {
            ImageLoaderUtil.getInstance().loadImage(
                bean.logoUrl,
                requireView().findViewById(R.id.iv_logo),
            )
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = bean.logoUrl
        }
        requireView().findViewById<TextView>(R.id.tv_insId).apply {
            if (TextUtils.isEmpty(bean.logoName)) {
                text = "示例校长端"
                tag = ""
            } else {
                text = bean.logoName
                tag = bean.logoName
            }
        }
    }
}
