package com.soldador.masterapp.bean

/**
 * 消息列表 (one page)
 */
class MessageBean {
    var list: ArrayList<Msg>? = null

    class Msg {
        var messageId: Long? = null
        var title: String? = null
        var descri: String? = null
        var typeName: String? = null
        var sendTime: String? = null
        var pictureUrl: String? = null
        /**
         * 按钮文字; empty: no button
         */
        var actionName: String? = null
        var actionUrl: String? = null
        /**
         * 0 未读, 1 已读
         */
        var readState: Int = 0
        /**
         * 1: the message has a detail page
         */
        var hasContent: Int = 0
    }
}
