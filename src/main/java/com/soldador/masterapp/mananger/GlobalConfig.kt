/*
 * Holds app-wide constants in one singleton: numeric codes that tag events such as tab and month
 * changes, task jumps and message updates, plus shared-preference keys and URL scheme prefixes.
 * The storage path fields are computed from external storage state when the object is first
 * accessed, so later changes in storage availability are not reflected unless they are reassigned.
 */
package com.soldador.masterapp.mananger

import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.SDCardUtils

import java.io.File

object GlobalConfig {
    /**
    * 通报type = 2
    * 全校统计的tab相关 = 3
    * 任务列表跳转 = 4
    * 消息接受 = 5
    * 消息已读 = 6
    * */
    const val appId = "11"
    /**
     * Mutable, so a measured height can replace it at runtime; 5 is only the starting value.
     */
    var statueBar_height = 5                                             // 状态栏高度
    /**
     * 调用改变tab，参数:两个参数，2未选中年级Tab,1选中所有班级   3支持小程序
     */
    const val change_tab = 2
    const val tab_data = 1
    const val tab_school = 2
    /**
     * 消息推送
    */
    const val NewMessage = "newmessage"
    const val refresh_messageCount = 6
    /**
     * 调用改变月份
     */
    const val change_month = 44
    /**
     * 调用前往任务
     */
    const val to_task = 4
    /**
     * 获取到消息
     */
    const val get_message = 5
    /**
     * 传值，跳转搜藏
     */
    const val change_collect = 41
    /**
     * 切换任务完成量
     */
    const val task_allComplete =42
    /**
     * 进入权限配置,无权限用户
     */
    const val noManager = 0
    /**
     * 更新星愿计划
     */
    const val refreshStarPlan = 45
    // SP名称
    const val APP_ATTACHE_TIME = "sp_app_attache_time"
    const val SERIAL_NUMBER = "YOUR_SERIAL_NUMBER"
    // sd卡根路径
    var mLocalExternalPath = SDCardUtils.getSDCardPathByEnvironment()
    // sd卡路径 ( 默认 )
    @JvmField
    var imagePath = SDCardUtils.getSDCardPathByEnvironment() + File.separator + "image" + File.separator

    // sd卡路径 ( 默认 )
    @JvmField
    var defaultLog = (SDCardUtils.getSDCardPathByEnvironment() + File.separator
            + "log"
            + File.separator)

    /**
     * Uses the app's external pictures directory when the SD card is available, otherwise
     * imagePath. Kotlin initializes object properties in declaration order, so imagePath is
     * already set here.
     */
    var defaultImage = (if (SDCardUtils.isSDCardEnableByEnvironment()) {
        //存在SD对应相册路径
        PathUtils.getExternalAppPicturesPath()
    } else {
        //不存在SD卡
        imagePath
    })




    // tag
    const val TAG_ONE_PARAM = "TagOneParam"

    // tag
    val TAG_NO_PARAM = "TagNoParam"

    //服务器图片前缀分割key
    const val HTTP_SCHEME = "http://"
    const val HTTPS_SCHEME = "https://"

    const val KNOWN_SCHEME = "gsmasterapp"

}
