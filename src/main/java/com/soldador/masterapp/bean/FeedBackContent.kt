/*
 * A feedback question type: its numeric code and its text.
 */
package com.soldador.masterapp.bean

/**
 * 帮助反馈的问题类型
 */
class FeedBackContent {
    var type: Int = 0
    var feedBackContent: String? = null
}
