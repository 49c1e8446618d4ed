/*
 * Carries the premium page data: top link counts, history flags, a top list and one page of a
 * paged list. Both lists hold ListBean, whose type field doubles as the multi-item type, letting
 * one adapter choose a layout per row.
 */
package com.soldador.masterapp.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 精品页面数据bean
 */
class ActivityPageBean {

    /**顶部跳转内容**/
    var liveNum: Int = 0
    var activityNum: Int = 0

    /**
     * 停留页面
     * 0：不显示，1：新；2：旧
     */
    var haveHistoryActivity: Int = 0

    /**--加载更多--**/

    var topActivityList: ArrayList<YyxslActivityPageBean.ListBean>? = null
    var yyxslActivityPage: YyxslActivityPageBean? = null

    /** 1：全部历史活动  2：还有历史活动 **/
    var haveNewHistoryActivity : Int = 1


    class YyxslActivityPageBean {


        /**
         * Paging counters kept as given; none is derived from another here, so pageTotal is not
         * recomputed from itemTotal and pageSize.
         */
        var itemTotal: Int = 0
        var pageNum: Int = 0
        var pageSize: Int = 0
        var pageTotal: Int = 0
        var startNum: Int = 0
        /**
         * Starts as an empty list, not null.
         */
        var list: ArrayList<ListBean> = ArrayList()


        class ListBean : MultiItemEntity {

            var activityBeginTime: Long = 0
            var activityEndTime: Long = 0
            var activityId: Int = 0
            var activityTitle: String? = null
            var activityTypeStr: String? = null
            var contentType: Int = 0
            var haveAction: Int = 0
            var isCollection: Int = 0
            var isDt: Int = 0
            var isFirst: Boolean = false
            var isTimeEqual: Int = 0

            //0，新  1，旧
            var isTop: Int = 0
            var type: Int = 0
            // Nullable but defaults to an empty string, so it reads null only after null is
            // assigned.
            var time: String? = ""

            /** 1 :课程 2：课程详情 3精品课程 4：精品课程详情 */
            var activityClassType: Int = 1

            override fun getItemType(): Int {
                return type
            }

            var yearMonth: String = ""//结束时间 年月

            /**
             * 返回活动列表封页面
             */
            var activityImg: String = ""//返回动态图
            var videoImg: String = ""//返回视频封面

        }
    }


}
