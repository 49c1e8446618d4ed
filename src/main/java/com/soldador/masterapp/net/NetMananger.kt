/*
 * Holds compile-time URL constants for the app's HTTP endpoints. Every one except GETMESSAGECODE
 * is a string template that appends a path to BASE_URL, so changing BASE_URL moves them all
 * together. Callers read these values directly; nothing here performs requests or keeps state.
 */
package com.soldador.masterapp.net

object NetMananger {
    /**
     * The other constants can embed this in templates because a template built only from const
     * values is itself a compile-time constant.
     */
    const val BASE_URL = "https://api.edu-portal.example/godfather"
    const val OVERVIEW_URL = "$BASE_URL/app/dtApp/insAndDtOverView"
    const val GET_POSTER_INFO = "$BASE_URL/app/dtApp/getRotaryPlantingMapInfo"
    const val GETNEWSLIST_URL = "$BASE_URL/headmaster/app/usermessage/ios/list"
    const val GETUNREADNEWS_URL = "$BASE_URL/headmaster/app/usermessage/unread"
    const val MESSAGE_READ_URL = "$BASE_URL/headmaster/app/usermessage/ios/read"
    const val STAR_INFO_URL = "$BASE_URL/headmaster/ins/info"
    const val QUICKSTART_URL = "$BASE_URL/headmaster/taskapp/quickStart"
    const val CALENDARLIST_URL = "$BASE_URL/headmaster/dt/class/calendarList"
    const val REPORT = "$BASE_URL/headmaster/app/userdevice/report"
    const val INITINDEXINFO = "$BASE_URL/app/reCorrect/initIndexInfo"
    const val UPDATEPASSWORD = "$BASE_URL/app/reCorrect/updatePassword"
    const val GETUSERINFO = "$BASE_URL/app/reCorrect/getUserInfo"
    /**
     * Written as a full literal rather than from BASE_URL, so it does not follow changes to the
     * base.
     */
    const val GETMESSAGECODE = "https://www.edu-portal.example/surrogates/validate/code/generate"


    //项目首页
    const val GETINITDATA = "$BASE_URL/app/indexApp/getInitData"
    const val GETAPPINDEXDATA = "$BASE_URL/app/indexApp/getAppIndexData"
            const val FINDSCHOOLTASKLIST = "$BASE_URL/app/indexApp/findSchoolTaskList"
            const val GETOPERATIONALCONSULTANTDATA = "$BASE_URL/app/indexApp/getOperationalConsultantData"
}
