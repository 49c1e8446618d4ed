/*
 * Starts the Unicorn customer-service SDK with the app context, an app key, the options built by
 * options(), and an image loader backed by Glide. The SDK calls loadImage and gets back either a
 * bitmap or a failure through its listener. loadImageSync always returns null, so synchronous
 * loads give no image.
 */
package com.soldador.masterapp.mananger

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.netease.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.ImageLoaderListener
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.UnicornImageLoader
import com.qiyukf.unicorn.api.YSFOptions

object QiyuManager {

    fun initQiyu() {
        Unicorn.init(Utils.getApp(), "YOUR_QIYU_APP_KEY", options(), object : UnicornImageLoader {
            override fun loadImageSync(url: String?, width: Int, height: Int): Bitmap? {
                return null
            }

            override fun loadImage(url: String?, width: Int, height: Int, imageLoaderListener: ImageLoaderListener?) {
                var width = width
                var height = height
                // Sizes of zero or below become Target.SIZE_ORIGINAL, so Glide loads the full-size
                // bitmap instead of being given an invalid target size.
                if (width <= 0 || height <= 0) {
                    width = Target.SIZE_ORIGINAL
                    height = Target.SIZE_ORIGINAL
                }
                Glide.with(Utils.getApp()).asBitmap().load(url).into(object : SimpleTarget<Bitmap>(width, height) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // The listener receives a failure with an empty message, and Glide's error
                        // drawable is not passed on.
                        imageLoaderListener?.onLoadFailed(Exception(""))
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        imageLoaderListener?.onLoadComplete(resource)
                    }

                })

            }
        })
    }


    fun options(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.autoTrackUser = true
        return options
    }
}
