/*
 * Shows two day-sign card pages in a swipeable ViewPager and lets the user switch the card style,
 * edit the logo, and save or share the visible card as an image. initView puts SignCustomFragment
 * at index 0 and SignNewFragment at index 1. It restores the last page from the SPUtils key
 * "sign_type", and every page selection writes the new index back to that key. One click listener
 * routes the three buttons to the fragment that matches ultra_viewpager's current item. Sharing
 * opens a TimoMenu whose item clicks either save the bitmap to disk and the gallery (for SINA) or
 * pass it to UMShareUtil.
 */
package com.soldador.masterapp.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.soldador.baselib.widget.shareBoard.TimoDividerLine
import com.soldador.baselib.widget.shareBoard.TimoItemViewParameter
import com.soldador.baselib.widget.shareBoard.TimoMenu
import com.soldador.baselib.widget.shareBoard.interfaces.OnTimoItemClickListener
import com.soldador.baselib.widget.shareBoard.interfaces.TimoMenuListener
import com.soldador.baselib.widget.shareBoard.view.TimoItemView
import com.soldador.baselib.widget.transformer.ScaleTransformer
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.TabAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.share.UMShareUtil
import com.dalnora.log.GSLogUtil
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import kotlinx.android.synthetic.main.activity_day_sign.*
import java.io.File
import java.io.FileNotFoundException

/**
 * Every constructor parameter has a default, so Kotlin also generates the no-argument constructor
 * that Android needs to create the activity.
 */
class DaySignActivity(private val layoutRes: Int = R.layout.activity_day_sign) : BaseActivity() {

    override fun getLayout(): Int = layoutRes

    /**
     * This is assigned in initView. The click, menu and result callbacks read it, so they rely on
     * initView having run first.
     */
    private lateinit var adapter: TabAdapter<Fragment>

    companion object {
        // Opens this screen by ARouter path instead of an explicit Intent, so the route string
        // must match the path this activity is registered under.
        fun start(context: Context) {
            ARouter.getInstance().build("/schoolMaster/daySign")
                .navigation(context)
        }
    }

    override fun initView() {
        // Page order is a contract: every getItem(0) cast assumes SignCustomFragment and every
        // getItem(1) cast assumes SignNewFragment. Reordering these calls would make those casts
        // throw ClassCastException.
        adapter = TabAdapter<Fragment>(supportFragmentManager)
        adapter.addFragment(
            SignCustomFragment.newInstance(),
            ""
        )
        adapter.addFragment(
            SignNewFragment.newInstance(),
            ""
        )
        ultra_viewpager.adapter = adapter
        // With only two pages, a limit of 2 keeps both pages inside the retained range, so the
        // off-screen page's view is not torn down.
        ultra_viewpager.offscreenPageLimit = 2
        ultra_viewpager.setPageTransformer(true, ScaleTransformer())
        // The default of 1 opens SignNewFragment on first launch. ViewPager clamps an out-of-range
        // stored index to the valid pages.
        val signType = SPUtils.getInstance().getInt("sign_type", 1)
        // The page-change listener is attached further down, so this restore does not trigger
        // onPageSelected.
        ultra_viewpager.setCurrentItem(signType)
        // Pans the window instead of resizing the layout when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        tv_edit.setOnClickListener(onClickListener)
        tv_share.setOnClickListener(onClickListener)
        tv_change_type.setOnClickListener(onClickListener)
        ultra_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Copies the selected page's sign type into tv_sign_type and saves the index. Any
            // position other than 0 or 1 is still saved, but the label does not change.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    tv_sign_type.text = (adapter.getItem(0) as SignCustomFragment).getSignType()
                } else if (position == 1) {
                    tv_sign_type.text = (adapter.getItem(1) as SignNewFragment).getSignType()
                }
                val index = position
                SPUtils.getInstance().put("sign_type", index)
            }
        })
    }

    /**
     * The three buttons wired in initView share this listener, which branches on the clicked
     * view's id.
     */
    private val onClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v.id) {
                R.id.tv_change_type -> {
                    (adapter.getItem(0) as SignCustomFragment).changeSignType()
                    tv_sign_type.text = (adapter.getItem(0) as SignCustomFragment).getSignType()
                    (adapter.getItem(1) as SignNewFragment).changeSignType()
                    tv_sign_type.text = (adapter.getItem(1) as SignNewFragment).getSignType()
                    // The button offers the opposite choice: if the label equals the first literal
                    // it shows the second literal, otherwise it shows the first.
                    tv_change_type.text = if (tv_sign_type.text == "自定义日签"){
                        "标准日签"
                    } else {
                        "自定义日签"
                    }
                    GSLogUtil.collectClickLog("", "XZD_348", "")
                }
                R.id.tv_edit -> {
                    // The logo info is read by position: index 0 and index 1 are each safe-cast to
                    // String. A non-String entry therefore becomes null instead of throwing.
                    var tempArray: Array<Any> = arrayOf()
                    if (ultra_viewpager.getCurrentItem() == 0) {
                        tempArray = (adapter.getItem(0) as SignCustomFragment).getLogoInfo()
                    } else if (ultra_viewpager.getCurrentItem() == 1) {
                        tempArray = (adapter.getItem(1) as SignNewFragment).getLogoInfo()
                    }
                    EditLogoActivity.startForResult(
                        tempArray[0] as? String,
                        tempArray[1] as? String,
                        this@DaySignActivity
                    )
                    GSLogUtil.collectClickLog("ah_mrhb", "ah_bjppan", "")
                }
                R.id.tv_share -> {
                    // Takes the bitmap from whichever page is visible, so the shared image always
                    // matches what the user sees.
                    if (ultra_viewpager.getCurrentItem() == 0) {
                        val bitmap =
                            (adapter.getItem(0) as SignCustomFragment).getImage()
                        showShare(bitmap)
                    } else if (ultra_viewpager.getCurrentItem() == 1) {
                        val bitmap =
                            (adapter.getItem(1) as SignNewFragment).getImage()
                        showShare(bitmap)
                    }
                    GSLogUtil.collectClickLog("ah_mrhb", "ah_hbbcfx", "")
                }
                else -> {
                }
            }
        }
    }

    private fun showShare(bitmap: Bitmap?) {
        // A null bitmap counts as empty, so no menu opens and nothing is saved or shared.
        if (ObjectUtils.isEmpty(bitmap)) {
            return
        }
        // Subtracts the 20 + 20 menu margin set below, then divides by 4. For example, a 1080-wide
        // screen gives (1080 - 40) / 4 = 260.
        val itemWidth = (ScreenUtils.getScreenWidth() - 40) / 4

        //取消按钮
        val footerView = TextView(this@DaySignActivity)
        footerView.text = "取消"
        footerView.gravity = Gravity.CENTER
        footerView.setPadding(0, ConvertUtils.dp2px(15f), 0, ConvertUtils.dp2px(15f))
        footerView.setBackgroundColor(Color.parseColor("#ffffff"))
        footerView.setTextColor(Color.parseColor("#000000"))
        footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        //保存分享按钮
        val headerView = TextView(this@DaySignActivity)
        headerView.text = "保存分享"
        headerView.gravity = Gravity.CENTER
        headerView.setPadding(0, ConvertUtils.dp2px(15f), 0, ConvertUtils.dp2px(15f))
        headerView.setBackgroundColor(Color.parseColor("#ffffff"))
        headerView.setTextColor(Color.parseColor("#000000"))
        headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

        val timoMenu =
            TimoMenu.Builder(this@DaySignActivity) //上下文对象
                .setTimoMenuListener(object : TimoMenuListener { //选项框监听
                    override fun onShow() {}

                    // Calls setCoverVis on whichever page is current when the menu closes, whether
                    // the user tapped an item or cancelled.
                    override fun onDismiss() {
                        if (ultra_viewpager.getCurrentItem() == 0) {
                            (adapter.getItem(0) as SignCustomFragment).setCoverVis()
                        } else if (ultra_viewpager.getCurrentItem() == 1) {
                            (adapter.getItem(1) as SignNewFragment).setCoverVis()
                        }
                    }
                })
                .setTimoItemClickListener(object : OnTimoItemClickListener { //选项Item监听
                    // 所点击的选项内容回调
                    override fun onItemClick(row: Int, column: Int, view: TimoItemView) {

                        // Untagged items are ignored. A tag of any other type would make the next
                        // cast throw.
                        if (view.tag == null) return
                        val parameter = view.tag as TimoItemViewParameter
                        // normalTextRes is the key getSharePlatform uses to pick the target
                        // platform.
                        val text = parameter.normalTextRes
                        // A new UMShareUtil is created on every click, and its listener reports
                        // the share outcome only through toasts.
                        val umShareUtil = UMShareUtil(this@DaySignActivity, object : UMShareListener {
                            override fun onError(share_media: SHARE_MEDIA, throwable: Throwable) {
                                ToastUtils.showShort("分享失败")
                            }

                            override fun onStart(share_media: SHARE_MEDIA) {
                            }

                            override fun onResult(share_media: SHARE_MEDIA) {
                                ToastUtils.showShort("分享成功")
                            }

                            override fun onCancel(share_media: SHARE_MEDIA) {
                                ToastUtils.showShort("分享取消")
                            }

                        })
                        umShareUtil.setCompressStyle(UMImage.CompressStyle.QUALITY)
                        // SHARE_MEDIA is an enum, so the identity check is reliable. SINA goes
                        // down the save-to-device path instead of a direct share.
                        if (umShareUtil.getSharePlatform(text) === SHARE_MEDIA.SINA) {
                            // The file name comes from the current time in milliseconds, so each
                            // save gets a distinct name.
                            val path = System.currentTimeMillis().toString() + ".png"
                            // The name is appended with no separator, so GlobalConfig.imagePath
                            // has to end with one.
                            val fullPath = GlobalConfig.imagePath + path
                            val saveSuccess = ImageUtils.save(
                                bitmap, fullPath,
                                Bitmap.CompressFormat.PNG
                            )
                            if (saveSuccess) {
                                ToastUtils.getDefaultMaker().setGravity(-1, -1, -1)
                                ToastUtils.showShort("保存成功")
                                // Copies the saved PNG into the MediaStore. A
                                // FileNotFoundException is swallowed so the scanner broadcast
                                // below still runs.
                                try {
                                    MediaStore.Images.Media.insertImage(
                                        contentResolver,
                                        fullPath, path, null
                                    )
                                } catch (e: FileNotFoundException) {
                                }
                                // Asks the media scanner to index the new file so it shows up in
                                // gallery apps.
                                val intent = Intent()
                                intent.action = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE
                                val uri = Uri.fromFile(File(fullPath))
                                intent.data = uri
                                sendBroadcast(intent)
                            }
                        } else {
                            // Every platform other than SINA gets the bitmap directly, with an
                            // empty title and an empty description.
                            umShareUtil.shareImage(
                                umShareUtil.getSharePlatform(text),
                                "", "", bitmap
                            )
                        }
                    }
                })
                .setMenuMargin(Rect(20, 20, 20, 20))//菜单外边距
                .setMenuPadding(Rect(0, 10, 0, 0))//菜单内边距
                .setDividerLine(
                    TimoDividerLine(ColorDrawable(-0x1f1f20), 1,
                        ConvertUtils.dp2px(20f), ConvertUtils.dp2px(20f))
                )
                .addRow(null, TimoMenu.getTopList(itemWidth))//第一行数据
                .addRow(null, TimoMenu.getSaveImageRow(itemWidth))//第二行数据
                .setFooterView(footerView) //菜单尾部View
                .setHeaderView(headerView) //菜单头部View
                .build()

        timoMenu.show()
    }

    /**
     * Only request code 100 with RESULT_OK is handled. The result Intent, which may be null, is
     * passed unchanged to the current page's setLogoInfo, and all other codes or results are
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (ultra_viewpager.getCurrentItem() == 0) {
                        (adapter.getItem(0) as SignCustomFragment).setLogoInfo(data)
                    } else if (ultra_viewpager.getCurrentItem() == 1) {
                        (adapter.getItem(1) as SignNewFragment).setLogoInfo(data)
                    }
                }
            }
        }
    }

}
