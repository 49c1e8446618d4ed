package com.soldador.masterapp.bean

/**
 * 我的收藏 > 活动收藏
 */
class CollectListBean {
    /**
     * Null when the response has no list; treat that as no collections.
     */
    var activityList: List<ActivityListBean>? = null

    class ActivityListBean {
        /**
         * 活动收藏的活动、课程
         */
        var activityBeginTime: Long = 0 //	开课时间
        var activityEndTime: Long = 0 //	结课时间
        var activityId: Int = 0 //	内容Id
        var activityToEndDays: Int = 0 //	当前时间距离结课天数
        var contentType: Int = 0 //	内容类型：1，活动 2，课程
        var isActivityEnd: Int = 0 //是否结束
        var isLiveIng: Int = 0 //	是否正在直播：1，是 0，没有
        var isTimeEqual: Int = 0 //	是否显示时间标识：0，不显示 1，显示
        var liveBeginTime: Long = 0 //	直播开始时间
        var liveEndTime: Long = 0 //	直播结束时间
        var parentContentType: Int = 0 //	父级内容类型：1，活动 2，课程
        var parentId: Int = 0 //	父级内容Id
        var parentTitle: String? = null //	父级内容标题
        var title: String? = null //	直播间\板块名称
        /**
         * Defaults to one space, not empty, so an isEmpty() check is false when the response omits
         * it.
         */
        var activityTypeStr: String = " " //活动类型

        /** 1, 2：18大活动；3：精品课程 4：精品课程二级页 */
        var activityClassType : Int = 1
    }
}
