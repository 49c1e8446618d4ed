package com.soldador.schoolmaster.bean

import com.soldador.masterapp.bean.SjkDataView
import com.soldador.masterapp.bean.SjkLiveData
import java.io.Serializable

/**
 * 首页数据 (getAppIndexData)
 */
class AppIndexData {
    /**
     * 机构健康度: score, grade, rank and the share of institutions beaten
     */
    var healthData: SjkLiveData? = null
    /**
     * 三阶课运营; null hides its tab
     */
    var sjkData: SjkDataView? = null
    /**
     * 教师管理
     */
    var jsglData: JsglDataBean? = null
    /**
     * 双师概况; null hides its tab
     */
    var ssgkData: SsgkDataBean? = null
    /**
     * 精选活动
     */
    var boutiqueActivityList: ArrayList<HomeActivityList>? = null
    /**
     * 未完成任务数
     */
    var noCompleteNumber: Int = 0
    /**
     * 0 全部完成, -1 无任务, other: number of open tasks
     */
    var refactorTaskNotCompleteNum: Int = 0
    /**
     * 统计周期 (ms)
     */
    var weekBeginTime: Long = 0
    var weekEndTime: Long = 0
    /**
     * 课程介绍入口: "-1" hidden, "1" new, "2" old
     */
    var subjectInfoView: String = ""
    /**
     * 订单入口: -2 hidden, -1 hint, 0 entry only, other: order count
     */
    var isNewOrderView: Int = 0
    /**
     * 1: show the assistant (辅导老师) account entry
     */
    var isRoleView: Int = 0
    /**
     * 明星计划; null hides it
     */
    var planInfo: PlanInfoResp? = null
    /**
     * 办学精选 page url
     */
    var bxjyUrl: String? = null
    /**
     * 续费提示
     */
    var renewalTips: RenewalTipsResp? = null

    class HomeActivityList {
        var boutiqueId: Int = 0
        var title: String = ""
        var imgUrl: String? = null
        /**
         * 1: jumpContent is a web link; otherwise contentType picks the activity screen
         */
        var jumpType: Int = 0
        /**
         * Web link, or the activity id
         */
        var jumpContent: String = ""
        /**
         * 1 图文直播, 2 直播, 3 录播
         */
        var contentType: Int = 0
    }

    class JsglDataBean : Serializable {
        /**
         * 未达标教师数
         */
        var downStandardNum: Int = 0
        /**
         * 达标教师数
         */
        var standardNum: Int = 0
    }

    class SsgkDataBean : Serializable {
        var ssWjkkcNum: Int = 0
        /**
         * Rates in percent, as text, e.g. "87.6"
         */
        var ssZwggtjRate: String = "0"
        var ssZwggDzRate: String = "0"
    }

    class PlanInfoResp {
        /**
         * 1 join, 2 going, 3 over; other values hide the icon
         */
        var logoType: Int = 0
        /**
         * Page opened on click: 1 intro, 2 preparing, 3 data, 4 end, 5 data with toolbar
         */
        var isJoin: Int = 0
    }

    class RenewalTipsResp {
        var content: String? = null
        /**
         * Part of content shown as a link to the operations helper
         */
        var colourFont: String? = null
    }
}
