/*
 * Holds one activity or course detail as mutable fields with defaults, so an empty instance exists
 * before any value is set. Child entries nest through ActionList, and files appear both directly
 * and inside folders; every type declared here implements Serializable.
 */
package com.soldador.masterapp.bean

import androidx.databinding.ObservableBoolean
import java.io.Serializable

/**
 * 活动或课程详情
 */
class ActivityInfoBean : Serializable {
    var actionList: ActionList? = null
    var activityBeginTime: Long = 0
    var activityDesc: String? = null
    var activityEndTime: Long = 0
    var activityId: Int = 0
    var activityTitle: String? = null
    var activityTypeStr: String? = null
    var contentType: Int = 0
    var fileList: ArrayList<FileListBean>? = null
    var fileNum: Int = 0
    var folderList: ArrayList<FolderListBean>? = null
    var isCollection: Int = 0
    var isDt: Int = 0
    var isFirst: Boolean = false
    var isShare: Int = 0
    var isTimeEqual: Int = 0
    var liveStatus: Int = 0
    var parentId: Int = 0
    var type: Int = 0

    /** 1 :课程 2：课程详情 3精品课程 4：精品课程详情 */
    var activityClassType: Int = 1

    var className: String = ""

    /**
     * 课程订阅字段
     * 1：未订阅，添加预约功能
     * 2：订阅，显示已订阅，点击直接取消订阅
     * 3 不显示订阅模块
     */
    var subscribeStatus: String = "1"

    /**
     * 订阅错误提示语
     */
    var subscribeContent: String = ""

    /**
     * 返回视屏流
     */
    var videoUrl: MutableList<String>? = null

    /**
     * 返回短视频封面
     */
    var videoImg: String = ""

    /**
     * Every parameter has a default, so a no-argument constructor also exists; equality compares
     * all five fields.
     */
    data class FileListBean(
            var fileName: String = "",
            var fileSize: String? = "",
            var filePath: String? = "",
            var fileType: String? = "",
            var fileId: Int = 0
    ) : Serializable

    /**
     * Splits child ActivityInfoBean entries into two lists, isEnd and isNotEnd, each null until
     * set.
     */
    class ActionList : Serializable {
        var isEnd: ArrayList<ActivityInfoBean>? = null
        var isNotEnd: ArrayList<ActivityInfoBean>? = null
    }

    data class FolderListBean(
            var folderId: Int = 0,
            var folderName: String = "",
            var fileList: ArrayList<FileListBean>? = null
    ) : Serializable {
        /**
         * Body properties, so isSelected and isOpen stay out of equals, hashCode and copy; a copy
         * starts with both false.
         */
        val isSelected = ObservableBoolean(false)

        var isOpen = ObservableBoolean(false)
    }
}
