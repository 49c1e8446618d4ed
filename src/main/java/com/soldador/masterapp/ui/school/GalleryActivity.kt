/*
 * Shows a swipeable pager of images, one page per string in dates. Each string is loaded by
 * ImageLoaderUtil into a PhotoView that is enabled first. start() and the injector use the same
 * "dates" key for the list.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.baselib.widget.tilibrary.view.image.PhotoView
import com.soldador.masterapp.R
import com.soldador.masterapp.adapter.BasePagerAdapter
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.utils.ImageLoaderUtil

@Route(path = "/schoolMaster/galleryActivity")
class GalleryActivity (private val layout:Int=R.layout.activity_gallery) : BaseActivity(){
    /**
     * A plain public field so the injector can assign it. initView hands this list to the adapter,
     * so it must be filled before then.
     */
    @JvmField
    var dates:ArrayList<String> = ArrayList()

    companion object {
        fun start(context: Context, dates: ArrayList<String>) {
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/schoolMaster/galleryActivity")
                    .withSerializable("dates", dates)
                    .navigation(context)
        }
    }
    /**
     * Returns the constructor's layout, which defaults to activity_gallery.
     */
    override fun getLayout(): Int {
       return layout
    }
    override fun initView() {
        findViewById<ViewPager>(R.id.view_pager).adapter = object : BasePagerAdapter<String>(this,R.layout.item_gallery,dates){
            override fun convert(view: View, item: String, position: Int) {
               var photoView = view.findViewById<PhotoView>(R.id.photo_view)
                photoView.enable()
                   ImageLoaderUtil.getInstance().loadImage(item,photoView)
            }
        }

    }
}
