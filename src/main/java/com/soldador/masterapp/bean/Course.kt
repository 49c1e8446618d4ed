package com.soldador.masterapp.bean

/**
 * 课程日历中的一节课
 */
class Course {
    var classId: String? = null
    var className: String? = null
    /**
     * 上课日期 yyyy-MM-dd
     */
    var date: String? = null
    /**
     * 上课时间 HH:mm
     */
    var beginTime: String? = null
    var endTime: String? = null
    /**
     * 1 已开课; other non-zero values 即将开课; 0 shows the third status tag instead
     */
    var status: Int = 0
    /**
     * 0 长线课, other 公开课
     */
    var tag: Int = 0
    /**
     * 1 已购买
     */
    var buyStatus: Int = 0
    /**
     * Set by the list: true for the first course of its day.
     */
    var isFirst: Boolean = false
}
