package com.soldador.masterapp.analyze

import com.soldador.masterapp.ui.data.DataFragment
import com.soldador.masterapp.ui.home.DaySignActivity
import com.soldador.masterapp.ui.home.EditLogoActivity
import com.soldador.masterapp.ui.home.HomeFragment
import com.soldador.masterapp.ui.home.song.AllSongActivity
import com.soldador.masterapp.ui.home.song.DaySongDetailActivity
import com.soldador.masterapp.ui.home.train.TrainHomeFragment
import com.soldador.masterapp.ui.home.train.TrainTipFragment
import com.soldador.masterapp.ui.live.LiveDescriptionFragment
import com.soldador.masterapp.ui.live.LivePlayerActivity
import com.soldador.masterapp.ui.live.MaterialFragment
import com.soldador.masterapp.ui.live.PreviewFileActivity
import com.soldador.masterapp.ui.live.VideoActivity
import com.soldador.masterapp.ui.login.GetPawActivity
import com.soldador.masterapp.ui.login.LoginActivity
import com.soldador.masterapp.ui.login.SetPawActivity
import com.soldador.masterapp.ui.login.SplashActivity
import com.soldador.masterapp.ui.mine.CourseCalendarActivity
import com.soldador.masterapp.ui.mine.HelpReplyActivity
import com.soldador.masterapp.ui.mine.MessageActivity
import com.soldador.masterapp.ui.mine.MineFragment
import com.soldador.masterapp.ui.mine.OldTaskActivity
import com.soldador.masterapp.ui.mine.OperateHelpActivity
import com.soldador.masterapp.ui.mine.ReplyActivity
import com.soldador.masterapp.ui.mine.SettingActivity
import com.soldador.masterapp.ui.school.CollectActivity
import com.soldador.masterapp.ui.school.HistoryActiveActivity
import com.soldador.masterapp.ui.school.ImageLiveActivity
import com.soldador.masterapp.ui.school.SchoolFragment
import com.soldador.masterapp.ui.school.SendDateActivity
import com.soldador.masterapp.ui.school.SendDetailsActivity
import com.soldador.masterapp.ui.school.SendMaterialActivity
import com.soldador.masterapp.ui.school.SendRankListActivity
import com.soldador.masterapp.ui.school.TaskDetailActivity
import com.soldador.schoolmaster.ui.home.DoubleSummeryFragment
import com.soldador.schoolmaster.ui.home.TeacherManagerFragment
import com.soldador.schoolmaster.ui.home.ThreeClassDataFragment
import com.soldador.schoolmaster.ui.school.NewSchoolFragment

/**
 * Maps a screen to the page id sent with statistics: native screens by class canonical name, web
 * pages by a script or page name. Only exact keys match, and unknown keys give null.
 */
object StatisticsDictionary {
    /**
     * Several classes share one id (for example four fragments use "ah_newhomepage"), so their
     * statistics are counted as one page.
     */
    private val nativePageDictionary: HashMap<String, String> = HashMap()
    private var webPageDictionary: HashMap<String, String> = HashMap()

    init {
        nativePageDictionary[CourseCalendarActivity::class.java.canonicalName] = "ah_ctscalendar"
        nativePageDictionary[SettingActivity::class.java.canonicalName] = "ah_sz"
        nativePageDictionary[HelpReplyActivity::class.java.canonicalName] = "XZD_218"
        nativePageDictionary[ReplyActivity::class.java.canonicalName] = "XZD_219"
        nativePageDictionary[DataFragment::class.java.canonicalName] = "ah_sj"
        nativePageDictionary[HomeFragment::class.java.canonicalName] = "ah_newhomepage"
        // These fragments share the home page id, so time spent in any of them reports under the
        // same page.
        nativePageDictionary[DoubleSummeryFragment::class.java.canonicalName] = "ah_newhomepage"
        nativePageDictionary[TeacherManagerFragment::class.java.canonicalName] = "ah_newhomepage"
        nativePageDictionary[ThreeClassDataFragment::class.java.canonicalName] = "ah_newhomepage"
        nativePageDictionary[OldTaskActivity::class.java.canonicalName] = "XZD_349"

        nativePageDictionary[MaterialFragment::class.java.canonicalName] = "XZD_285"
        nativePageDictionary[LiveDescriptionFragment::class.java.canonicalName] = "XZD_284"
        nativePageDictionary[NewSchoolFragment::class.java.canonicalName] = "XZD_262"
        nativePageDictionary[SchoolFragment::class.java.canonicalName] = "ah_bx"
        // Same key and value as above; this put changes nothing.
        nativePageDictionary[DataFragment::class.java.canonicalName] = "ah_sj"
        nativePageDictionary[MineFragment::class.java.canonicalName] = "ah_wd"
        nativePageDictionary[OperateHelpActivity::class.java.canonicalName] = "ah_wdyygw"
        nativePageDictionary[LoginActivity::class.java.canonicalName] = "ah_loginzh"
        nativePageDictionary[GetPawActivity::class.java.canonicalName] = "ah_fcode"
        nativePageDictionary[SetPawActivity::class.java.canonicalName] = "ah_rcode"
        nativePageDictionary[DaySignActivity::class.java.canonicalName] = "ah_mrhb"
        nativePageDictionary[EditLogoActivity::class.java.canonicalName] = "ah_bjpp"
        nativePageDictionary[SplashActivity::class.java.canonicalName] = "ah_qp"
        nativePageDictionary[MessageActivity::class.java.canonicalName] = "at201"
        nativePageDictionary[HistoryActiveActivity::class.java.canonicalName] = "XZD_266"
        nativePageDictionary[SendMaterialActivity::class.java.canonicalName] = "XZD_271"
        // Player, video and image live screens all report "XZD_267".
        nativePageDictionary[LivePlayerActivity::class.java.canonicalName] = "XZD_267"
        nativePageDictionary[VideoActivity::class.java.canonicalName] = "XZD_267"
        nativePageDictionary[ImageLiveActivity::class.java.canonicalName] = "XZD_267"
        nativePageDictionary[CollectActivity::class.java.canonicalName] = "XZD_299"
        nativePageDictionary[SendDateActivity::class.java.canonicalName] = "XZD_347"
        // Same id as the "taskdetails.web.js" and "TaskDetail" web pages, so native and web task
        // details count together.
        nativePageDictionary[TaskDetailActivity::class.java.canonicalName] = "ah_task_xq"
        nativePageDictionary[TrainHomeFragment::class.java.canonicalName] = "XZD_355"
        nativePageDictionary[TrainTipFragment::class.java.canonicalName] = "XZD_370"
        nativePageDictionary[SendDetailsActivity::class.java.canonicalName] = "XZD_390"
        nativePageDictionary[SendRankListActivity::class.java.canonicalName] = "XZD_397"
        nativePageDictionary[DaySongDetailActivity::class.java.canonicalName] = "XZD_404"
        nativePageDictionary[AllSongActivity::class.java.canonicalName] = "XZD_407"
        nativePageDictionary[PreviewFileActivity::class.java.canonicalName] = "XZD_474"



        // Keys are compared as whole strings: a full URL, a path or a query string will not match
        // a "*.web.js" key.
        webPageDictionary["startedquickly.web.js"] = "ah_all_tasklist"
        webPageDictionary["taskdetails.web.js"] = "ah_task_xq"
        webPageDictionary["insRank.web.js"] = "ah_jspm"
        webPageDictionary["assistantTeacherList.web.js"] = "ah_ssxq_ls"
        webPageDictionary["ssclassdetail.web.js"] = "ah_ctscalendar_kcjs"
        webPageDictionary["threeStageCTB.web.js"] = "ah_wxzct"
        // Second put for "insRank.web.js" replaces "ah_jspm" from above, so lookups return
        // "ah_jggk_xkpm".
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
        // Page names without ".web.js" live in the same map, so they must not collide with script
        // names.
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
     * Uses the exact class, so a subclass gets null unless it has its own entry. A class without a
     * canonical name, such as an anonymous one, also gets null.
     */
    fun <T> getNativePageId(clazz: Class<T>): String? {
        return nativePageDictionary[clazz.canonicalName]
    }
    /**
     * A null url finds no entry and returns null.
     */
    fun getWebPageId(url: String?): String? {
        return webPageDictionary[url]
    }
}
