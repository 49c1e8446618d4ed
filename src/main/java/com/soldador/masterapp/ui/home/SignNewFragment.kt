/*
 * Shows a daily sign-in card and lets the user switch it between a server-supplied standard
 * version and a custom version with their own picture and text. On view creation it fills in the
 * date, lunar text and two words picked from fixed lists. It then requests the logo content from
 * the server and, once location permission is available, locates the device and looks up that
 * city's weather forecast. Two DisplayLogo objects, displayLogo and customLogo, hold the standard
 * and custom content, and the type field decides which one edits and renders go to. Hosts read the
 * result through getSignType, getImage and getLogoInfo.
 */
package com.soldador.masterapp.ui.home

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.services.weather.LocalWeatherForecastResult
import com.amap.api.services.weather.LocalWeatherLiveResult
import com.amap.api.services.weather.WeatherSearch
import com.amap.api.services.weather.WeatherSearchQuery
import com.blankj.utilcode.constant.PermissionConstants
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.bean.DisplayLogo
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.DrawableUtil
import com.soldador.masterapp.utils.HGoWarningUtil
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.LunarCalendar.LunarCalendar
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.widgets.CommentPopup
import com.soldador.masterapp.widgets.CustomRoundAngleImageView
import com.lzy.okgo.model.Response
import com.yanzhenjie.album.Action
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.AlbumConfig
import com.yanzhenjie.album.AlbumFile
import com.yanzhenjie.album.AlbumLoader
import com.yanzhenjie.album.api.widget.Widget
import com.yanzhenjie.durban.Controller
import com.yanzhenjie.durban.Durban

import kotlinx.android.synthetic.main.fragment_sign_new.*

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

class SignNewFragment : MasterBaseFragment() {

    companion object {
        fun newInstance(): SignNewFragment {
            return SignNewFragment()
        }
    }


   /**
    * Created on the first tap of tv_edit_text and then reused, so the popup's listeners are set up
    * only once.
    */
   var mCommentPopup: CommentPopup? = null

    override fun getLayout(): Int {
        return R.layout.fragment_sign_new
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both panels get the same rounded (4dp) background of mostly opaque white so the picture
        // behind them shows through a little.
        cl_middle.background = DrawableUtil.createShape(Color.parseColor("#E6FFFFFF"), ConvertUtils.dp2px(4f))
        cl_bottom.background = DrawableUtil.createShape(Color.parseColor("#E6FFFFFF"), ConvertUtils.dp2px(4f))

        // Whole days between a fixed reference time and now, made positive. Both word arrays hold
        // 34 entries, so both indexes advance together, e.g. diffDay 40 gives index 6 in each
        // array, and the pair repeats every 34 days.
        val diffDay = Math.abs(
            TimeUtils.getTimeSpanByNow("2020-05-25 00:00:00", 1000 * 60 * 60 * 24)).toInt()
        tv_good.text = good_arr[diffDay % good_arr.size]
        tv_bad.text = bad_arr[diffDay % bad_arr.size]
        // This week text is only a fallback; it is replaced below whenever the lunar text is not
        // empty.
        tv_week_cn.text = TimeUtils.getChineseWeek(System.currentTimeMillis()).replace("周","星期")
        // Despite the view names, tv_week_en gets the day of the month and tv_day gets the month,
        // which is zero-based and so needs +1. On March 5 they show "05" and "03".
        tv_week_en.text = String.format("%02d", TimeUtils.getNowDate().date)
        tv_day.text = String.format("%02d", TimeUtils.getNowDate().month + 1)
        // LunarCalendar must be initialised with a context before getLunarText is called.
        LunarCalendar.init(context)
        val calendar = Calendar.getInstance()
        // Calendar months are zero-based, hence the +1 to pass a 1 to 12 month.
        val lunar = LunarCalendar.getLunarText(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH] + 1,
            calendar[Calendar.DAY_OF_MONTH])
        if (!TextUtils.isEmpty(lunar)) {
            tv_week_cn.text = lunar
        }
        tv_edit_text.setOnClickListener(onClickListener)
        iv_img_custom.setOnClickListener(onClickListener)

        //显示logo
        displayLogo()

        //定位并获取天气
        if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            // Weather is fetched only after fine location is granted, either already or from this
            // request. On denial the user just gets a toast and the weather views keep their
            // layout defaults.
            PermissionUtils.permission(PermissionConstants.LOCATION)
                .callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: MutableList<String>) {
                        getWeatherInfo()
                    }

                    override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                        ToastUtils.showShort("请打开定位权限")
                    }
                }).request()
        } else {
            getWeatherInfo()
        }
    }

    /**
     * Starts one location request and, when it succeeds, feeds the city into searchWeather. A new
     * client is built on every call and is only referenced by this method.
     */
    private fun getWeatherInfo() {
        val mLocationListener = object : AMapLocationListener {
            override fun onLocationChanged(amapLocation: AMapLocation) {
                // Error code 0 means success. Any other code is reported through HGoWarningUtil
                // with the code and message, and the weather stays unchanged.
                if (amapLocation.errorCode == 0) {
                    // The location label drops the character 市 from the city name; the unmodified
                    // name goes to the weather search.
                    tv_location.text = amapLocation.city?.replace("市", "")
                    searchWeather(amapLocation.city)

                } else {
                    //上报定位错误信息
                    HGoWarningUtil.requestHGoWarningMessage("Android高德定位服务出现异常->\n错误code：" + amapLocation.errorCode + "\n错误message：" + amapLocation.errorInfo + "\n错误位置：app/src/main/java/com/soldador/masterapp/ui/home/SignNewFragment.kt:126")
                }
            }
        }
        val mLocationClient = AMapLocationClient(context)
        mLocationClient.setLocationListener(mLocationListener)
        val mLocationOption = AMapLocationClientOption()
        // The SignIn purpose configures the client for a sign-in style location request.
        mLocationOption.locationPurpose = AMapLocationClientOption.AMapLocationPurpose.SignIn
        mLocationClient.setLocationOption(mLocationOption)
        mLocationClient.stopLocation()
        mLocationClient.startLocation()
    }

    /**
     * Runs an asynchronous forecast query for the city. Only the forecast callback does any work;
     * live-weather results are ignored.
     */
    private fun searchWeather(city: String) {
        val mquery = WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_FORECAST)
        val mweathersearch = WeatherSearch(context)
        mweathersearch.setOnWeatherSearchListener(object : WeatherSearch.OnWeatherSearchListener {
            override fun onWeatherLiveSearched(localWeatherLiveResult: LocalWeatherLiveResult?, i: Int) {}

            override fun onWeatherForecastSearched(localWeatherForecastResult: LocalWeatherForecastResult?, i: Int) {
                // Only code 1000 updates the views. Other codes, or a null result, leave the
                // weather views as they were.
                if (i == 1000) {
                    if (localWeatherForecastResult?.forecastResult != null) {
                        var forecastresult = localWeatherForecastResult.forecastResult
                        // Only the first entry of the forecast list is shown. Temperature reads
                        // night~day, e.g. night 12 and day 20 give "12~20°".
                        val weatherforecast = forecastresult.weatherForecast[0]
                        tv_weather.text = weatherforecast.dayWeather
                        tv_tem.text = weatherforecast.nightTemp + "~" + weatherforecast.dayTemp + "°"
                        // The checks run in order and the first substring match wins, so text
                        // containing both 风 and 雨 gets the wind icon. Text that matches none of
                        // them gets the sun icon.
                        if (weatherforecast.dayWeather.contains("风")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_wind)
                        } else if (weatherforecast.dayWeather.contains("阴")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_moon)
                        } else if (weatherforecast.dayWeather.contains("云")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_moon)
                        } else if (weatherforecast.dayWeather.contains("霾")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_haze)
                        } else if (weatherforecast.dayWeather.contains("雨")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_rain)
                        } else if (weatherforecast.dayWeather.contains("沙")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_sand)
                        } else if (weatherforecast.dayWeather.contains("尘")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_sand)
                        } else if (weatherforecast.dayWeather.contains("雾")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_fog)
                        } else if (weatherforecast.dayWeather.contains("雪")) {
                            iv_weather.setBackgroundResource(R.mipmap.iv_snow)
                        } else {
                            iv_weather.setBackgroundResource(R.mipmap.iv_sun)
                        }


                    }
                }
            }
        })
        mweathersearch.setQuery(mquery)
        mweathersearch.searchWeatherAsyn()
    }

    /**
     * Handles the two controls that are shown only in custom mode: the picture button opens the
     * album, and the text button opens the comment popup.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.iv_img_custom -> {
                    selectPic()
                }
                R.id.tv_edit_text -> {

                    // The popup is built lazily. Outside touches and background dimming are turned
                    // off, so it closes only through its own actions.
                    if (ObjectUtils.isEmpty(mCommentPopup)) {
                        mCommentPopup = CommentPopup.create(activity!!)
                            .setFocusAndOutsideEnable(false)
                            .setOutsideTouchable(false)
                            .setBackgroundDimEnable(false)
                            .setAnimationStyle(R.style.popwin_anim_style)
                            .setOnDismissListener(object : PopupWindow.OnDismissListener{
                                // Closing the popup hides the soft keyboard if it is still
                                // showing, so it does not stay open over the card.
                                override fun onDismiss() {
                                    if (KeyboardUtils.isSoftInputVisible(activity!!)) {
                                        KeyboardUtils.toggleSoftInput()
                                    }
                                }
                            })
                            .setOnActionClickListener(object : CommentPopup.OnSendMessageListener {
                                // Sent text replaces the custom quote and clears the author, which
                                // hides the author line and divider in setLogoInfo. Only
                                // customLogo changes; the standard content is untouched.
                                override fun OnSendMessage(message: String?) {
                                    if (!ObjectUtils.isEmpty(customLogo)) {
                                        customLogo.author = ""
                                        customLogo.desc = message
                                        setLogoInfo(customLogo)
                                    }
                                }

                                override fun onChangeLayout(type: Int) {}
                            })
                            .apply()
                    }
                    // showSoftInput is called before showing the popup so the keyboard opens with
                    // it, anchored to the bottom of the screen.
                    mCommentPopup!!.showSoftInput().showAtLocation(requireView().findViewById(R.id.tv_edit_text), Gravity.BOTTOM,
                            0, 0)
                }
            }
        }
    }


    /**
     * standard and custom are the two values type can take. type starts as standard, which decides
     * which DisplayLogo later edits and renders use.
     */
    private var standard = 1
    private var custom = 2
    private var type = standard
    /**
     * displayLogo holds the server content for standard mode and is replaced on every successful
     * fetch.
     */
    private var displayLogo = DisplayLogo()
    /**
     * customLogo is the user-editable copy. displayLogo seeds it and the popup, the crop result
     * and setLogoInfo(Intent) all change it.
     */
    var customLogo = DisplayLogo()

    /**
     * Toggles between the two modes and re-renders the matching content. The custom editing
     * controls are visible only in custom mode.
     */
    fun changeSignType() {
        if (type == standard) {
            type = custom
            if (!ObjectUtils.isEmpty(customLogo)) {
                setLogoInfo(customLogo)
            }
            // The cover is shown while the custom picture is still the server picture, meaning no
            // cropped image has been chosen yet.
            if (displayLogo.imgUrlTwo == customLogo.imgUrlTwo) {
                fl_cover.visibility = View.VISIBLE
            } else {
                fl_cover.visibility = View.GONE
            }
            tv_edit_text.visibility = View.VISIBLE
            iv_img_custom.visibility = View.VISIBLE
        } else {
            type = standard
            if (!ObjectUtils.isEmpty(displayLogo)) {
                setLogoInfo(displayLogo)
            }
            fl_cover.visibility = View.GONE
            tv_edit_text.visibility = View.GONE
            iv_img_custom.visibility = View.GONE
        }
    }

    /**
     * Returns a label for the current mode; any type other than custom counts as standard.
     */
    fun getSignType(): String {
        return if (type == custom) {
            "自定义日签"
        } else {
            "标准日签"
        }

    }

    /**
     * In custom mode the editing controls and cover are hidden before the capture so they do not
     * appear in the bitmap. They stay hidden afterwards until setCoverVis or changeSignType shows
     * them again.
     */
    fun getImage(): Bitmap {
        if (type == custom) {
            iv_img_custom.visibility = View.GONE
            tv_edit_text.visibility = View.GONE
            fl_cover.visibility = View.GONE
        }
        return ImageUtils.view2Bitmap(cl_pic)
    }

    /**
     * Reads the logo URL and name from view tags, which both setLogoInfo overloads keep in sync. A
     * missing view or null tag gives "", and a placeholder name is stored as tag "" so it is not
     * reported as a real name.
     */
    fun getLogoInfo(): Array<Any> {
        var logoUrl = view?.findViewById<CustomRoundAngleImageView>(R.id.iv_logo)?.tag ?: ""
        var insName = view?.findViewById<TextView>(R.id.tv_insId)?.tag ?: ""
        return arrayOf(logoUrl , insName)
    }

    /**
     * Restores the custom-mode controls, using the same cover rule as changeSignType. In standard
     * mode it does nothing.
     */
    fun setCoverVis() {
        if (type == custom) {
            if (displayLogo.imgUrlTwo == customLogo.imgUrlTwo) {
                fl_cover.visibility = View.VISIBLE
            } else {
                fl_cover.visibility = View.GONE
            }
            iv_img_custom.visibility = View.VISIBLE
            tv_edit_text.visibility = View.VISIBLE
        }
    }

    /**
     * 选择封面图
     */
    internal fun selectPic() {
        // Album is configured again on every call, using the shared image loader and the device
        // locale.
        Album.initialize(
            AlbumConfig.newBuilder(mContext)
                .setAlbumLoader(ImageLoaderUtil.getInstance() as AlbumLoader)
                .setLocale(Locale.getDefault())
                .build())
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
                        ContextCompat.getColor(mContext!!, R.color.albumColorPrimaryDark))
                    .bucketItemCheckSelector(
                        ContextCompat.getColor(mContext!!, R.color.white),
                        ContextCompat.getColor(mContext!!, R.color.albumColorPrimaryDark))
                    .build()
            )
            .onResult(Action<ArrayList<AlbumFile>> { result ->
                if (!ObjectUtils.isEmpty(result)) {
                    // Only the first selection is used (single choice), and it goes straight to
                    // cropping.
                    cropImage(result[0].path)
                }
            })
            .onCancel(Action<String> { result -> })
            .start()
    }

    /**
     * Crops the chosen image into GlobalConfig.defaultImage. The result comes back in
     * onActivityResult under request code 300.
     */
    private fun cropImage(imagePathList: String) {
        val savePath = GlobalConfig.defaultImage
        // The crop ratio is 1 : 1.8, so a crop 500 wide is 900 high, which fits within the 500 by
        // 1000 size bound.
        Durban.with(this)
            .statusBarColor(Color.parseColor("#666666"))
            .toolBarColor(Color.parseColor("#666666"))
            .inputImagePaths(imagePathList)
            .outputDirectory(savePath)
            .maxWidthHeight(500, 1000)
            .aspectRatio(1f, 1.8f)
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
            .requestCode(300)
            .start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 300 must match the request code set in cropImage; any other result is passed to the
        // superclass only.
        if (requestCode == 300 && !ObjectUtils.isEmpty(data)) {
            if (!ObjectUtils.isEmpty(Durban.parseResult(data!!)) && !ObjectUtils.isEmpty(customLogo)) {
                // The first cropped path becomes the custom picture. The cover is hidden because
                // the picture now differs from the server one.
                customLogo.imgUrlTwo = Durban.parseResult(data)[0]
                fl_cover.visibility = View.GONE
                setLogoInfo(customLogo)
            }
        }
    }

    /**
     * Public entry for logo data passed in an Intent with "image" and "message" extras. It stores
     * them on whichever DisplayLogo the current mode uses, so a later mode switch keeps them.
     */
    fun setLogoInfo(data: Intent?) {
        val mImage = data?.getStringExtra("image")
        val mName = data?.getStringExtra("message")
        if (!TextUtils.isEmpty(mImage)) {
            // An empty or missing image falls back to the launcher icon.
            ImageLoaderUtil.getInstance().loadImage(mImage, requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo))
        } else {
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_launcher)
        }
        if(type==custom){
            customLogo.logoUrl = mImage
            customLogo.logoName = mName
        }else{
            displayLogo.logoUrl = mImage
            displayLogo.logoName = mName
        }
        // The tags written here are what getLogoInfo returns.
        requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = mImage
        if (TextUtils.isEmpty(mName)) {
            // An empty name shows placeholder text but stores tag "", so getLogoInfo reports no
            // name.
            requireView().findViewById<TextView>(R.id.tv_insId).text = "示例校长端"
            requireView().findViewById<TextView>(R.id.tv_insId).tag = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_insId).text = mName
            requireView().findViewById<TextView>(R.id.tv_insId).tag = mName
        }
    }

    /**
     * 显示logo
     */
    private fun displayLogo() {
        // The request sends the current user's insId and userId as parameters.
        val params = HashMap<String, String>()
        params.put("insId", UserManager.get().insId)
        params.put("userId", UserManager.get().userId)
        NetRequest.getRequest("https://app.example/godfather/app/reStatistics/randomDisplayLogo", params, object : GSJsonCallback<DisplayLogo>() {
            // Seeds customLogo with the server content so custom mode starts from the same
            // picture, text and logo. The activity and view checks matter because setLogoInfo goes
            // through requireView.
            override fun onSuccess(body: DisplayLogo, fromCache: Boolean) {
                if (activity != null && !activity!!.isFinishing && view != null) {
                    displayLogo = body
                    customLogo.imgUrlTwo = displayLogo.imgUrlTwo
                    customLogo.desc = body.desc
                    customLogo.author = body.author
                    customLogo.logoUrl = body.logoUrl
                    customLogo.logoName = body.logoName
                    setLogoInfo(body)
                }
            }

            // On failure the card renders whatever displayLogo already holds. On the first load
            // that is a freshly built DisplayLogo, so the defaults in setLogoInfo fill the card.
            override fun onError(response: Response<*>?, code: Int, message: String?) {
                if (activity != null && !activity!!.isFinishing && view != null) {
                    setLogoInfo(displayLogo)
                }
            }
        })
    }


    /**
     * 设置logo
     *
     * @param logoBean logo
     */
    private fun setLogoInfo(logoBean: DisplayLogo) {
        // Renders a DisplayLogo into the card. The picture falls back to bg_sign_module_2 while
        // loading or on failure, and the text, author, logo and name each fall back to a default
        // when empty.
        ImageLoaderUtil.getInstance().loadImage(logoBean.imgUrlTwo, requireView().findViewById<ImageView>(R.id.iv_img), R.mipmap.bg_sign_module_2)
        // An empty or null desc shows the default sign text string.
        requireView().findViewById<TextView>(R.id.tv_message).text = if (logoBean.desc.isNullOrEmpty()) getText(R.string.text_sign_default) else logoBean.desc
        // A null author becomes the text "null", but the visibility check below hides the view in
        // that case.
        requireView().findViewById<TextView>(R.id.tv_author).text = logoBean.author.toString()
        requireView().findViewById<TextView>(R.id.tv_author).visibility =
            if (android.text.TextUtils.isEmpty(logoBean.author)) View.GONE else View.VISIBLE
        // The divider line always follows the author's visibility, so both are hidden together.
        requireView().findViewById<View>(R.id.line).visibility = requireView().findViewById<TextView>(R.id.tv_author).visibility
        // The tag is set next to the image so getLogoInfo reports "" when the launcher icon is
        // only a fallback.
        if (TextUtils.isEmpty(logoBean.logoUrl)) {
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).setImageResource(R.mipmap.ic_launcher)
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = ""
        } else {
            ImageLoaderUtil.getInstance().loadImage(logoBean.logoUrl, requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo))
            requireView().findViewById<CustomRoundAngleImageView>(R.id.iv_logo).tag = logoBean.logoUrl
        }
        // Same placeholder rule as setLogoInfo(Intent): placeholder text with an empty tag.
        if (TextUtils.isEmpty(logoBean.logoName)) {
            requireView().findViewById<TextView>(R.id.tv_insId).text = "示例校长端"
            requireView().findViewById<TextView>(R.id.tv_insId).tag = ""
        } else {
            requireView().findViewById<TextView>(R.id.tv_insId).text = logoBean.logoName
            requireView().findViewById<TextView>(R.id.tv_insId).tag = logoBean.logoName
        }
    }

    /**
     * Positive words; the day count modulo this array's size picks the one shown in tv_good.
     */
    private val good_arr = arrayOf("学习",
        "努力",
        "拼搏",
        "进步",
        "开心",
        "元气",
        "乐观",
        "自信",
        "关爱",
        "勤劳",
        "善良",
        "友爱",
        "文明",
        "诚信",
        "忠诚",
        "表扬",
        "热情",
        "公正",
        "和平",
        "坚强",
        "细心",
        "正义",
        "聪慧",
        "果敢",
        "正直",
        "率真",
        "诚实",
        "理智",
        "踏实",
        "豁达",
        "无私",
        "执着",
        "勇敢",
        "勤奋")
    /**
     * Negative words for tv_bad. They are indexed the same way as good_arr, and the two arrays are
     * the same size, so the pairs stay aligned.
     */
    private val bad_arr = arrayOf("懒惰",
        "懈怠",
        "嫉妒",
        "无力",
        "抱怨",
        "指责",
        "冷漠",
        "邪恶",
        "自卑",
        "嘲讽",
        "背叛",
        "批评",
        "痛苦",
        "伤心",
        "嘲笑",
        "压力",
        "挫折",
        "绝望",
        "抱怨",
        "指责",
        "悲伤",
        "哭泣",
        "生气",
        "责备",
        "愤怒",
        "自责",
        "讥笑",
        "叫骂",
        "着急",
        "惊惧",
        "气恼",
        "哀叹",
        "怅然",
        "焦虑")
}
