/*
 * A data-binding adapter for "app:fileIcon" that sets an image's background to the icon
 * FileTypeUtils returns for a file name's extension.
 */
package com.soldador.masterapp.adapter

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.soldador.masterapp.utils.FileTypeUtils

object MaterialBindingAdapters {
    @BindingAdapter("app:fileIcon")
    @JvmStatic
    fun setFileIcon(imageView: ImageView, fileName: String) {
        // "report.pdf" gives "pdf". A name with no dot yields the whole name, because lastIndexOf
        // returns -1.
        val fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1)

        FileTypeUtils.getFileType(fileExtension).let {
            imageView.setBackgroundResource(it.icon)
        }

    }
}
