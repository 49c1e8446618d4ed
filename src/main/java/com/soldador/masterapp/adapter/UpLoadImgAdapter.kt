/*
 * Shows up to four picked images for a homework upload. setData copies the picked files into the
 * adapter. When there are fewer than four, it puts an empty AlbumFile at the front, which convert
 * draws as the add tile. Deleting a picture removes it from both lists and restores the add tile
 * if the grid was full. It then redraws the grid and calls the callback with null.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.listener.ACallBack
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.yanzhenjie.album.AlbumFile
import java.util.ArrayList

class UpLoadImgAdapter(context: Context) : QuickWithPositionAdapter<AlbumFile>(context, R.layout.item_uplaod_homework) {

    /**
     * The caller's picked files without the add tile; its size decides whether position 0 is the
     * add tile.
     */
    private var elem: ArrayList<AlbumFile> = ArrayList()
    var callBack: ACallBack<Void>? = null
    public override fun convert(helper: BaseAdapterHelper, item: AlbumFile, position: Int) {
        // Example: with two pictures, data is [add tile, a, b], so position 0 gets the dashed add
        // icon. With four, there is no tile and position 0 is a real picture.
        if (position == 0 && elem.size != 4) {
            helper.getImageView(R.id.iv_homework).setImageResource(R.mipmap.iv_add)
            helper.getImageView(R.id.iv_homework).scaleType = ImageView.ScaleType.CENTER
            helper.getImageView(R.id.iv_homework).setBackgroundResource(R.drawable.bg_dash_line)
            helper.getView<View>(R.id.tv_homework_delete).visibility = View.GONE
            helper.getView<View>(R.id.tv_gallery).visibility = View.VISIBLE
        } else {
            ImageLoaderUtil.getInstance().loadImage(item.thumbPath, helper.getImageView(R.id.iv_homework))
            helper.getImageView(R.id.iv_homework).scaleType = ImageView.ScaleType.CENTER_CROP
            helper.getView<View>(R.id.tv_homework_delete).visibility = View.VISIBLE
            helper.getView<View>(R.id.tv_gallery).visibility = View.GONE
            helper.getImageView(R.id.iv_homework).setBackgroundColor(Color.parseColor("#FFF5F7FA"))
        }
        helper.getView<View>(R.id.tv_homework_delete).setOnClickListener {
            // A full grid has no add tile, so one is put back in front before the picture is
            // removed.
            if (elem.size == 4 ){
                    all.add(0,AlbumFile())
               }
            all.remove(item)
            elem.remove(item)

            notifyDataSetChanged()
            // Passes null to notify the listener that a picture was deleted.
            callBack?.call(null)
        }
    }

    fun setViewEvent(callBack: ACallBack<Void>) {
        this.callBack = callBack
    }
    override fun setData(elem: MutableList<AlbumFile>) {
            // The cast needs an ArrayList. It keeps the caller's list itself, so deletions also
            // remove from it.
            this.elem = elem as ArrayList<AlbumFile>
        data.clear()
        data.addAll(elem)
        // Four or more pictures leave no room to add, so no add tile is inserted.
        if (data.size < 4){
            val album = AlbumFile()
            album.setDisable(true)
            data.add(0,album)
        }
        notifyDataSetChanged()
    }
}
