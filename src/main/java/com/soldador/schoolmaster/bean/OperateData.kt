/*
 * Mutable record of an operations staff member's id, names, title, phone and image URLs,
 * defaulting to empty strings.
 */
package com.soldador.schoolmaster.bean

/**
 * 运营人员的相关信息实体
 */
class OperateData {
    var id: Int = 0
    var username: String = ""
    var name: String = ""
    var title: String = ""
    var avatarUrl: String = ""
    var telephone: String = ""
    var contactCodeUrl: String = ""
}
