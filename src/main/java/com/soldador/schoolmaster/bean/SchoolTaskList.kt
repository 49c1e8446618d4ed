/*
 * Task model that keeps tasks two ways: flat lists (tsmList, ctsList) and grouped objects (tsm,
 * cts) that split tasks into completed, pending and total lists.
 */
package com.soldador.schoolmaster.bean

import android.graphics.drawable.Drawable

import java.io.Serializable
import java.util.ArrayList

class SchoolTaskList : Serializable {

    var tip: String? = null

    var tsmList: ArrayList<TsmBean>? = null
    var ctsList: ArrayList<TsmBean>? = null

    var tsm: Tsm = Tsm()
    var cts: Tsm = Tsm()
    /**
     * Both codes start at 3, while Tsm.allComplete starts at 2.
     */
    var ctsAllComplete: Int = 3
    var tsmAllComplete: Int = 3

    /**
     * The constructor sets only the name and icon type; every other field starts at 0, null or
     * false.
     */
    class TsmBean(name: String, iconType: Int) : Serializable {
        var taskId: Int = 0
        var taskName: String? = name
        var taskDesc: String? = null
        var taskComplete: Boolean = false
        var orderIndex: Int = 0
        var iconType: Int = iconType
        // 小于1时按1处理
        var logoType: Int = 0
            get() {
                // For example, 0 or -5 is returned as 1 and 4 as 4; the stored value is not
                // changed.
                return if (field < 1) {
                    1
                } else {
                    field
                }
            }
    }

    class Tsm {

        var completeList: ArrayList<TsmBean>? = null  // 完成列表
        var list: ArrayList<TsmBean>? = null   // 未完成列表
        var total: ArrayList<TsmBean>? = null  // 全部列表
        var flag: Boolean = false   // 是否整体完成
        var allComplete = 2
        var backGround: String? = null
        var name: String? = null
        var progressDrawable: Drawable? = null
    }
}
