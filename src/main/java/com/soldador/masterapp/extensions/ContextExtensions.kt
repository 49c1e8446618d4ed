package com.soldador.masterapp.extensions

import android.content.Context

/**
 * context 通过逻辑像素dp 值转换一个算数值px
 * @param dpValue 逻辑像素
 * */
fun Context.dp2px(dpValue: Float): Float {
    val scale = resources.displayMetrics.density
    // Adding 0.5 makes a later Int cast round: 10dp at density 1.5 gives 15.5f, which casts to 15.
    return dpValue * scale + 0.5f
}
