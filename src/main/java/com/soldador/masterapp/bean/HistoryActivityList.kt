/*
 * One page of past activities, reusing YyxslActivityPageBean.ListBean rows; list stays null until
 * assigned.
 */
package com.soldador.masterapp.bean

import com.soldador.masterapp.bean.ActivityPageBean.YyxslActivityPageBean

/**
 * 历史活动 (one page)
 */
class HistoryActivityList {
    var pageTotal: Int = 0
    var list: ArrayList<YyxslActivityPageBean.ListBean>? = null
}
