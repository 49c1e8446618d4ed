/*
 * Data-binding adapters for the renewal tip item: one picks the background image from the expiry
 * flag, the other builds the greeting text and colours one substring of it.
 */
package com.soldador.masterapp.ui.mine.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.soldador.masterapp.R

object MineBannerBindingAdapters {

    /**
     * Any nonzero expire selects bg_operate_end, and zero selects bg_operate_close.
     */
    @BindingAdapter(value = ["app:dayBackground"])
    @JvmStatic
    fun setDayBackground(
        view: View,
        expire: Int
    ) {
        if (expire != 0) {
            view.setBackgroundResource(R.mipmap.bg_operate_end)
        } else {
            view.setBackgroundResource(R.mipmap.bg_operate_close)

        }
    }

    @BindingAdapter(value = ["app:content", "app:colorContent", "app:expire"])
    @JvmStatic
    fun setExpireTip(
        textView: TextView,
        content: String?,
        colorContent: String?,
        expire: Int
    ) {
        // Null or empty content returns early and leaves the view's existing text unchanged.
        if (content.isNullOrEmpty()) {
            return
        }
        val line = "您好，\n${textView.context.getString(R.string.text_blank_space)}"

        val contentStr = "${line}${content}"
        val styledText = SpannableString(contentStr)
        if (!colorContent.isNullOrEmpty()) {
            // The search runs over the whole string, including the greeting prefix, and takes the
            // first match. For content "renew in 3 days" and colorContent "3", with no "3" in the
            // prefix, the span starts at the prefix length plus 9. A nonzero expire uses one ARGB
            // colour and zero uses the other.
            val index = contentStr.indexOf(colorContent)
            val lastIndex = index + colorContent.length
            if (expire != 0) {
                styledText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFF17F22")),
                    index,
                    lastIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                styledText.setSpan(
                    ForegroundColorSpan(Color.parseColor("#FFEC6260")),
                    index,
                    lastIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        textView.text = styledText
    }

}
