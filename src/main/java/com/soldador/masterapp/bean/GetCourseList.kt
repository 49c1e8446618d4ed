/*
 * One response's list of Course entries; stays null until assigned.
 */
package com.soldador.masterapp.bean

/**
 * 课程日历列表
 */
class GetCourseList {
    var list: ArrayList<Course>? = null
}
