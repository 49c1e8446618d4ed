/*
 * Holds the tracking configuration in nullable fields: a user field, a tracking version, and lists
 * of page, click and list entries.
 */
package com.dalnora.builder

import java.io.Serializable

/**
 * pd 用户标识字段
 * versionCode 当前版本所用到的埋点版本
 * list 日志上传列表
 */
class DataTrackBean : Serializable {
    var pd: String? = null
    var versionCode: String? = null
    var page: ArrayList<DataTrackList>? = null
    var click: ArrayList<DataTrackList>? = null
    var list: ArrayList<DataTrackList>? = null
}
