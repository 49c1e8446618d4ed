/*
 * Serializable user profile with names, institution, contact ids and two nullable Int values.
 */
package com.soldador.masterapp.bean

import java.io.Serializable

class User:Serializable {
    var nickname = ""
    var name:String =""
    /**
     * insId : 1
     */
    var institutionId = 0
    // 读取时返回 institutionId，写入时只保存到自身字段
    var insId: Int = 0
        get() = institutionId
        set(insId) {
            // After insId = 5 with institutionId 0, reading insId still gives 0.
            field = insId
        }
    var insName = ""
    var portraitPath = ""
    var telephone = ""
    var teacherId = ""
    var userId = ""

    var reHasManage: Int? = 0
    var ssgkView:Int? = 0
}
