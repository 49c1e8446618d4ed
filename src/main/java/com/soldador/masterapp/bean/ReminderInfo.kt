/*
 * Mutable holder for a reminder's title, content and service phone, plus an optional nested user
 * record.
 */
package com.soldador.masterapp.bean

/**
 * @Desc  温馨提示文案
 */
class ReminderInfo {
    /**
     * Null until assigned; the nested user fields default to empty but remain nullable.
     */
    var insOperationUserPO: UserPO? = null
    /**
     * 用户信息
     */
    class UserPO{
        /**
         * 用户名
         */
        var name: String? = ""
        /**
         * 用户手机号
         */
        var telephone: String? = ""
        /**
         * 用户头像
         */
        var avatarUrl: String? = ""
        /**
         * 客服二维码
         */
        var contactCodeUrl: String? = ""
    }
    /**
     * 标题
     */
    var title=""
    /**
     * 文案内容详情
     */
    var content=""
    /**
     * 客服电话
     */
    var serviceTelephone=""
}
