package com.soldador.masterapp.bean

/**
 * 培训课程提醒项. In the course list the same type also makes the date header rows (type -1, with
 * time and startTime of the day) and the bottom row (type -2).
 */
class TrainItemBean {
    var courseId: String? = null
    var courseName: String? = null
    /**
     * 1 直播, 2 现场, other 录播
     */
    var courseType: Int = 0
    /**
     * 1 未开始, 2 开课中, 3 已结束
     */
    var courseStatus: Int = 0
    /**
     * 开课时间 (ms)
     */
    var startTime: Long = 0
    /**
     * 服务器当前时间 (ms); the list advances it by itself for the countdown.
     */
    var serverCurrentTime: Long = 0
    var imgUrl: String? = null
    /**
     * 科目, separated by spaces
     */
    var subjectName: String? = null
    /**
     * 参训者
     */
    var userListStr: String? = null
    /**
     * Row type in the course list: -1 date header, -2 bottom row, 2 course without type and
     * status tags, anything else a course.
     */
    var type: Int = 0
    /**
     * Date text of a header row, e.g. "3-5".
     */
    var time: String? = null
    /**
     * Adapter position of the row, kept for countdown refreshes.
     */
    var position: Int = 0
}
