/*
 * Mutable task record: name, descriptions, stage and order, upload flags, an optional video record
 * and lists of related files, with nested classes for one video and one file.
 */
package com.soldador.masterapp.bean

class TaskDetailBean {
    var taskId = 0
    /**
     * 任务名称
     */
    var taskName: String? = null
    /**
     * 任务结构描述
     */
    var taskDesc: String? = null
    /**
     * 任务描述后边文字
     */
    var taskCompletionCriteria: String? = null
    var taskStageId = 0

    /**
     * 任务描述
     */
    var taskInfo: String? = null

    /**
     * Nullable; check before reading its nested fields.
     */
    var relatedVideoInfo: RelatedVideoInfoBean? = null

    /**
     * 是否上传照片
     */
    var isUploadImg = 0//上传任务 1
    var taskOrder = 0
    //判断任务是否完成
    var isTaskComplete = false
    /**
     * Element type is unchecked, so readers must cast each item.
     */
    var taskSystemCriteriaList: List<*>? = null
    var relatedFileInfoList: List<RelatedFileInfoListBean>? = null
    var uploadImgList: List<*>? = null

    class RelatedVideoInfoBean {

        var fileId: Any? = null
        var fileName: String? = null
        var filePath: String? = null
        var fileSize: Any? = null
        var fileType: Any? = null

        /**
         * 视频ID
         */
        var ysPath: String? = null

        /**
         * 是否已上传视频
         */
        var isUpload = false

        /**
         * 1上传视频
         */
        var criteriaType = 0
    }

    class RelatedFileInfoListBean {
        /**
         * 1-横向，2-竖向
         */
        var criteriaType = 0
        /**
         * Typed Any?, so stored values pass through without type checks.
         */
        var fileId: Any? = null
        var filePath: String? = null
        var fileSize: Any? = null
        var fileType: Any? = null

        /**
         * 是否上传
         */
        var isUpload = false
        var ysPath: Any? = null
        /**
         * Unlike filePath, this defaults to empty text rather than null.
         */
        var fileName = ""
    }
}
