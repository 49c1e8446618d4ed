package com.soldador.masterapp.bean

/**
 * @desc 生机课
 */
class SjkDataView : java.io.Serializable {

    /**
     * insId : 2
     * textbookNumber : 7
     * activeNumber : 5
     * classNumber : 7
     * period : 2
     * year : 2023
     */
    /**
     * 机构ID
     */
    var insId = 0
    /**
     * 教材年级数量
     */
    var textbookNumber = 0
    /**
     * 启用班级数量
     */
    var activeNumber = 0
    /**
     * 注册班级数量
     */
    var classNumber = 0
    /**
     * 教材季度
     */
    var period = 0
    /**
     * 教材年份
     */
    var year = 0
}
