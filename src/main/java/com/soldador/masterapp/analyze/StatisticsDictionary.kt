/*
 * Translates a screen into the page id sent with statistics logs. Native screens are looked up by
 * the canonical class name of their Activity or Fragment, and web pages by an exact string such as
 * a script file name. Both tables are filled once in the init block, when the object is first
 * used, and are only read afterwards. The default BaseActivity.getPageId calls getNativePageId on
 * every resume and pause, so a screen missing from the table reports a null id.
 */
package com.soldador.masterapp.analyze


object StatisticsDictionary {
    // Keys are the screens' canonical names written out, so this table (read by every base screen)
    // does not depend on the screens themselves.
    private val nativePageDictionary: HashMap<String, String> = HashMap()
    /**
     * Declared var, unlike the native table, but it is filled only in init and read only through
     * getWebPageId. Keys match exactly and case-sensitively against whatever string the caller
     * passes.
     */
    private var webPageDictionary: HashMap<String, String> = HashMap()

    /**
     * Each put replaces any earlier value for the same key. When a key appears more than once in
     * this block, lookups return the value assigned last.
     */
    init {
        nativePageDictionary["com.soldador.masterapp.ui.mine.CourseCalendarActivity"] = "ah_ctscalendar"
        nativePageDictionary["com.soldador.masterapp.ui.mine.SettingActivity"] = "ah_sz"
        nativePageDictionary["com.soldador.masterapp.ui.mine.HelpReplyActivity"] = "XZD_218"
        nativePageDictionary["com.soldador.masterapp.ui.mine.ReplyActivity"] = "XZD_219"
        nativePageDictionary["com.soldador.masterapp.ui.data.DataFragment"] = "ah_sj"
        nativePageDictionary["com.soldador.masterapp.ui.home.HomeFragment"] = "ah_newhomepage"
        // Several classes can share one id, as these home-screen fragments do, so the id alone
        // cannot tell which of them was shown.
        nativePageDictionary["com.soldador.schoolmaster.ui.home.DoubleSummeryFragment"] = "ah_newhomepage"
        nativePageDictionary["com.soldador.schoolmaster.ui.home.TeacherManagerFragment"] = "ah_newhomepage"
        nativePageDictionary["com.soldador.schoolmaster.ui.home.ThreeClassDataFragment"] = "ah_newhomepage"
        nativePageDictionary["com.soldador.masterapp.ui.mine.OldTaskActivity"] = "XZD_349"

        nativePageDictionary["com.soldador.masterapp.ui.live.MaterialFragment"] = "XZD_285"
        nativePageDictionary["com.soldador.masterapp.ui.live.LiveDescriptionFragment"] = "XZD_284"
        nativePageDictionary["com.soldador.schoolmaster.ui.school.NewSchoolFragment"] = "XZD_262"
        nativePageDictionary["com.soldador.masterapp.ui.school.SchoolFragment"] = "ah_bx"
        nativePageDictionary["com.soldador.masterapp.ui.data.DataFragment"] = "ah_sj"
        nativePageDictionary["com.soldador.masterapp.ui.mine.MineFragment"] = "ah_wd"
        nativePageDictionary["com.soldador.masterapp.ui.mine.OperateHelpActivity"] = "ah_wdyygw"
        nativePageDictionary["com.soldador.masterapp.ui.login.LoginActivity"] = "ah_loginzh"
        nativePageDictionary["com.soldador.masterapp.ui.login.GetPawActivity"] = "ah_fcode"
        nativePageDictionary["com.soldador.masterapp.ui.login.SetPawActivity"] = "ah_rcode"
        nativePageDictionary["com.soldador.masterapp.ui.home.DaySignActivity"] = "ah_mrhb"
        nativePageDictionary["com.soldador.masterapp.ui.home.EditLogoActivity"] = "ah_bjpp"
        nativePageDictionary["com.soldador.masterapp.ui.login.SplashActivity"] = "ah_qp"
        nativePageDictionary["com.soldador.masterapp.ui.mine.MessageActivity"] = "at201"
        nativePageDictionary["com.soldador.masterapp.ui.school.HistoryActiveActivity"] = "XZD_266"
        nativePageDictionary["com.soldador.masterapp.ui.school.SendMaterialActivity"] = "XZD_271"
        nativePageDictionary["com.soldador.masterapp.ui.live.LivePlayerActivity"] = "XZD_267"
        nativePageDictionary["com.soldador.masterapp.ui.live.VideoActivity"] = "XZD_267"
        nativePageDictionary["com.soldador.masterapp.ui.school.ImageLiveActivity"] = "XZD_267"
        nativePageDictionary["com.soldador.masterapp.ui.school.CollectActivity"] = "XZD_299"
        nativePageDictionary["com.soldador.masterapp.ui.school.SendDateActivity"] = "XZD_347"
        nativePageDictionary["com.soldador.masterapp.ui.school.TaskDetailActivity"] = "ah_task_xq"
        nativePageDictionary["com.soldador.masterapp.ui.home.train.TrainHomeFragment"] = "XZD_355"
        nativePageDictionary["com.soldador.masterapp.ui.home.train.TrainTipFragment"] = "XZD_370"
        nativePageDictionary["com.soldador.masterapp.ui.school.SendDetailsActivity"] = "XZD_390"
        nativePageDictionary["com.soldador.masterapp.ui.school.SendRankListActivity"] = "XZD_397"
        nativePageDictionary["com.soldador.masterapp.ui.home.song.DaySongDetailActivity"] = "XZD_404"
        nativePageDictionary["com.soldador.masterapp.ui.home.song.AllSongActivity"] = "XZD_407"
        nativePageDictionary["com.soldador.masterapp.ui.live.PreviewFileActivity"] = "XZD_474"



        // Most web keys end in .web.js, but a few further down are bare page names. A lookup
        // succeeds only if the caller passes the key in exactly this form, with nothing appended.
        webPageDictionary["startedquickly.web.js"] = "ah_all_tasklist"
        webPageDictionary["taskdetails.web.js"] = "ah_task_xq"
        webPageDictionary["insRank.web.js"] = "ah_jspm"
        webPageDictionary["assistantTeacherList.web.js"] = "ah_ssxq_ls"
        webPageDictionary["ssclassdetail.web.js"] = "ah_ctscalendar_kcjs"
        webPageDictionary["threeStageCTB.web.js"] = "ah_wxzct"
        webPageDictionary["insRank.web.js"] = "ah_jggk_xkpm"
        webPageDictionary["bskDuration.web.js"] = "ah_jggk_jspm"
        webPageDictionary["threeStageZTK.web.js"] = "ah_ztkxq"
        webPageDictionary["threeStageZWGG.web.js"] = "ah_zwggxq"
        webPageDictionary["threeStageYYXK.web.js"] = "ah_yyxq"
        webPageDictionary["teachersDetail.web.js"] = "ah_newjsxq"
        webPageDictionary["bskOverview.web.js"] = "ah_bskdetail"
        webPageDictionary["zwggOverview.web.js"] = "ah_zwggdetail"
        webPageDictionary["teacherSelfDetail.web.js"] = "ah_jsbskxq"
        webPageDictionary["assistantTeacherDetails.web.js"] = "XZD_197"
        webPageDictionary["myRights.web.js"] = "XZD_256"
        webPageDictionary["ClassDetailPage"] = "XZD_341"
        webPageDictionary["SchoolDetailPage"] = "XZD_332"
        webPageDictionary["SubjectDetailPage"] = "XZD_337"
        webPageDictionary["TaskDetail"] = "ah_task_xq"
        webPageDictionary["assitantListPage"] = "XZD_392"
        webPageDictionary["assitantBeikePage"] = "XZD_387"
        webPageDictionary["assitantDetailPage"] = "XZD_399"
        webPageDictionary["starActivityIntro.web.js"] = "XZD_422"
        webPageDictionary["prepareActivityPage.web.js"] = "XZD_423"
        webPageDictionary["starActDataPage.web.js"] = "XZD_424"
        webPageDictionary["logoutPage.web.js"] = "XZD_455"
        webPageDictionary["assistantAccount.web.js"] = "XZD_463"
        webPageDictionary["taskdetails.web.js"] = "ah_task_xq"
    }

    /**
     * Lookup uses canonicalName, so a subclass of a listed screen gets null rather than its
     * parent's id. Anonymous or local classes have a null canonicalName, and since no null key is
     * stored, they always miss. Example: SettingActivity's class gives
     * "com.soldador.masterapp.ui.mine.SettingActivity", which returns ah_sz.
     */
    fun <T> getNativePageId(clazz: Class<T>): String? {
        return nativePageDictionary[clazz.canonicalName]
    }
    /**
     * A null or unknown url returns null. The string must equal a key exactly, so
     * "taskdetails.web.js?id=1" would not match.
     */
    fun getWebPageId(url: String?): String? {
        return webPageDictionary[url]
    }
}
