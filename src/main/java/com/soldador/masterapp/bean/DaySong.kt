/*
 * Holds one page of audio entries plus its paging counters, all starting at zero.
 */
package com.soldador.masterapp.bean

import java.io.Serializable

class DaySong {

    var startNum: Int = 0
    var pageNum: Int = 0
    var pageSize: Int = 0
    var itemTotal: Int = 0
    var pageTotal: Int = 0

    /**
     * Null until assigned, so callers must handle a missing list as well as an empty one.
     */
    var list: List<ListBean>? = null

    /**
     * Serializable, unlike the wrapper, so a single entry can be serialized without its page.
     */
    class ListBean : Serializable {
        var audioContent: String? = null
        var title: String = ""
        var audioId: Int = 0
        var module: String? = null
        var onlineTime: Long = 0
        var content: String? = null
        var mark: String? = null
        var audioContentObject: Any? = null
        var onlineStatus: Int = 0
        var likeCount: Int = 0
        var curUserLike: Int = 2
        var imgUrl: String = ""
        var audioUrl: String = ""
        var teacherName: String = ""
    }
}
