/*
 * Groups help entries into two nullable lists that Gson fills from the JSON keys SJLX and BXLX;
 * each entry keeps a type, title, answer and last-item flag.
 */
package com.soldador.masterapp.bean

import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class HelpBackList {

    @SerializedName("SJLX") var sjlx: ArrayList<HelpBack>? = null
    @SerializedName("BXLX") var bxlx: ArrayList<HelpBack>? = null

    class HelpBack(var type: Int, var questionTitle: String?) {
        var isLast: Boolean = false
        var questionAnswer: String? = null
        //帮助反馈点击项埋点
        var clickBuriedPointId = ""
        //帮助反馈页大卡片埋点
        var pageBuriedPointId = ""
    }


}
