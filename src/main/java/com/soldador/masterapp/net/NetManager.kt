/*
 * Holds every server endpoint the app calls as string constants in one singleton object, so
 * callers reference a name instead of building URLs themselves. Most entries are built by string
 * interpolation on top of one of two base addresses, and a few are full addresses on other hosts.
 * Entries built from the base address marked const are const values themselves, so they are
 * inlined into the code that uses them. The four built from the private train base address are
 * ordinary properties, set when the object is first initialized.
 */
package com.soldador.masterapp.net

object NetManager {
    /**
     * Kept as a plain val rather than const, so anything interpolating it cannot be const either;
     * that is why the course calendar entries below are declared with val.
     */
    private val TRAIN_BASE_URL = "https://train.example"
    // release base url

    /***release-base-url**/
    const val BASE_URL = "https://portal.example/godfather"
    /**
     * Full address on its own host, not derived from BASE_URL, so changing BASE_URL does not move
     * it.
     */
    const val URL_RELEASE = "https://storage.example/api/upload/post/signature"

    /*start-update-api*/
    const val GETMESSAGECODE: String = "https://www.site.example/surrogates/validate/code/generate"//获取短信验证码
    const val INITINDEXINFO: String = "$BASE_URL/app/reCorrect/initIndexInfo"
    const val UPDATEPASSWORD: String = "$BASE_URL/app/reCorrect/updatePassword"
    const val GETINITDATA: String = "$BASE_URL/app/indexApp/getInitData"
    const val GETUSERINFO: String = "$BASE_URL/app/reCorrect/getUserInfo"
    const val GETTEACHERACCOUNT: String = "$BASE_URL/app/reCorrect/getTeacherAccountInfo"
    const val GETSJKLIVEDATA: String = "$BASE_URL/app/reCorrect/getSjkLiveData"
    /**
     * Built on TRAIN_BASE_URL, so it cannot be used where a compile-time constant is required,
     * such as annotation arguments.
     */
    val GETCOURSELIST: String = "$TRAIN_BASE_URL/thewolverine/trainCalendar/getCourseListForApp"
    val GETMONTHLIST: String = "$TRAIN_BASE_URL/thewolverine/trainCalendar/getMonthListForApp"
    val GETCOURSEREMINDERLIST: String = "$TRAIN_BASE_URL/thewolverine/courseUser/getCourseReminderList"
    val GETCOURSEREMINDER: String = "$TRAIN_BASE_URL/thewolverine/courseUser/getCourseReminder"
    /**
     * Another absolute address outside BASE_URL, used for alarm notifications rather than the main
     * portal.
     */
    const val HGO_WECHAT_WARNING: String = "https://alarm.example/HikarunoGo/api/alarm/wechat"
    //===============ximalayaMusic======================
    const val ONCEDAYLIST = "$BASE_URL/app/onceDayListen/list"
    const val MUSICDETAIL = "$BASE_URL/app/onceDayListen/detail"
    const val LIKE = "$BASE_URL/app/onceDayListen/like"
    // 存储上传签名
    const val GETSIGNATURE: String = "$BASE_URL/api/common/storage/getSignature"


    // 日历列表
    const val CALENDARLIST_URL = "$BASE_URL/headmaster/dt/class/calendarList"
    // 今日任务接口
    const val FINDSCHOOLTASKLIST: String = "$BASE_URL/app/refactorTask/findTaskList"
    // 领取任务
    const val getTaskInfo: String = "$BASE_URL/app/refactorTask/getTaskInfo"
    // 完成任务
    const val completeTask: String = "$BASE_URL/app/refactorTask/completeTask"
    /**
     * This group all sits under /app/yyxsl/ on BASE_URL.
     */
    const val FINDACTIVITYPAGE: String = "$BASE_URL/app/yyxsl/findTopActivityPage"
    const val STOREACTIVITYINFO: String = "$BASE_URL/app/yyxsl/storeActivityInfo"
    const val FINDCALENDARACTIVITYLIST: String = "$BASE_URL/app/yyxsl/findCalendarActivityList"
    const val FINDHISTORYACTIVITYLIST: String = "$BASE_URL/app/yyxsl/findHistoryList"
    const val GETACTIVITYINFO: String = "$BASE_URL/app/yyxsl/refactoretActivityInfo"
    const val SENDEMAIL: String = "$BASE_URL/app/yyxsl/sendEmail"
    const val SUBSCRIBEACTIVITY: String = "$BASE_URL/app/yyxsl/subscribeActivity"
    const val GETIMGINFO: String = "$BASE_URL/app/yyxsl/getImgInfo"
    //==================teacherhelper=====================
    const val DISPLAYLOGO: String = "$BASE_URL/app/reStatistics/randomDisplayLogo"
    const val SAVELOGO: String = "$BASE_URL/app/reStatistics/saveOrUpdateUserLogo"
    const val CTSDATAEXPORT: String = "$BASE_URL/app/ctsStatistics/ctsDataExport"
    const val EXPORTINSTEACHERSTATISTICSDATA: String = "$BASE_URL/app/onlineProfile/exportInsTeacherStatisticsData"
    const val EXPORTINSCLASSSTATISTICSDATA: String = "$BASE_URL/app/onlineProfile/exportInsClassStatisticsData"
    const val GETOPERATIONALCONSULTANTDATA: String = "$BASE_URL/app/feedBack/findYygwInfoList"
    const val GETSJKDATAVIEW: String = "$BASE_URL/app/reCorrect/getSjkDataView"
    const val GETRENEWALREMINDERINFO: String = "$BASE_URL/app/reCorrect/getRenewalReminderInfo"
    /**
     * 新消息
     */
    const val GETUNREADNEWS_URL: String = "$BASE_URL/headmaster/app/usermessage/unread"
    /**
     * Shares the /headmaster/app/usermessage/ path with the unread-count entry above, under an
     * extra ios segment.
     */
    const val GETNEWSLIST_URL: String = "$BASE_URL/headmaster/app/usermessage/ios/list"
    const val MESSAGE_READ_URL: String = "$BASE_URL/headmaster/app/usermessage/ios/read"
    /**
     * 数据概览
     */
    const val STAR_INFO_URL: String = "$BASE_URL/headmaster/ins/info"
    const val OVERVIEW_URL: String = "$BASE_URL/app/dtApp/insAndDtOverView"

    /**
     * Despite the lowercase name this is a const on BASE_URL like its neighbours, as are
     * getTaskInfo and completeTask.
     */
    const val getSjkIndexViewData: String = "$BASE_URL/app/reCorrect/getSjkIndexViewData"
    const val FINDHELPFEEDBACKLIST: String = "$BASE_URL/app/feedBack/findHelpFeedbackList"
    const val QUICKSTART_URL: String = "$BASE_URL/headmaster/taskapp/quickStart"
    const val REPORT: String = "$BASE_URL/headmaster/app/userdevice/report"
    const val SAVEHELPFEEDBACKCONTENT: String = "$BASE_URL/app/feedBack/saveHelpFeedbackContent"
    const val GETFEEDBACKCONTENT: String = "$BASE_URL/app/feedBack/getFeedBackContent"
    const val GET_POSTER_INFO: String = "$BASE_URL/app/dtApp/getRotaryPlantingMapInfo"

    /**
     * Gift list, save and mail entries share the /app/operateLog/ prefix.
     */
    const val GETGIFTLIST: String = "$BASE_URL/app/operateLog/getGiftList"
    const val SAVEGIFTINFO: String = "$BASE_URL/app/operateLog/saveGiftInfo"
    const val SENDGIFTMAIL: String = "$BASE_URL/app/operateLog/sendGiftMail"
    /*end-update-api*/
}
