/*
 * Holds the logged-in user's state (user, token, business id and index info) in memory and mirrors
 * each value into SharedPreferences through SPUtils. When an in-memory field is empty, its getter
 * reloads the stored value. Each save method writes both copies. loginOut removes the push alias,
 * asks the server to unbind the device, then clears the user, the stored keys and both caches. One
 * shared instance comes from get(); the companion also holds preference key names and the
 * process-wide initIndexInfo and bannerBean.
 */
package com.soldador.masterapp.mananger

import android.text.TextUtils
import com.blankj.utilcode.util.CacheDiskUtils
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.soldador.masterapp.bean.HomeImageBean
import com.soldador.masterapp.bean.InitIndexInfo
import com.soldador.masterapp.bean.User
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.pushsdk.PushHelper
import com.google.gson.Gson
import com.lzy.okgo.db.CacheManager
import com.orhanobut.logger.Logger
import com.umeng.message.UTrack

class UserManager private constructor() {
    private var businessId: String? = null
    var token: String? = null
        get() {
            // Falls back to the stored token when the in-memory value is null or empty; the
            // private setter leaves saveToken as the only writer.
            if (ObjectUtils.isEmpty(field)) field = SPUtils.getInstance().getString(sp_token)
            return field
        }
        private set
    private var user: User? = null

    /**
     * deleteAlias and unBindCid both read userId, so they run before user is nulled and sp_user is
     * removed; unBindCid builds its parameters before returning.
     */
    fun loginOut() {
        PushHelper.deleteAlias(Utils.getApp(), userId, "userId", UTrack.ICallBack { success, message ->
            Logger.t("umengTag").d("deleteAlias $success $message")

        })
        unBindCid()
        user = null
        SPUtils.getInstance().remove(sp_user)
        // Only these four keys are removed; the other keys in the companion, such as the tip and
        // guide timestamps, stay stored after logout.
        SPUtils.getInstance().remove(sendEmail)
        SPUtils.getInstance().remove(sp_business)
        SPUtils.getInstance().remove(sp_token)
        // Clears both the general disk cache and OkGo's request cache.
        CacheDiskUtils.getInstance().clear()
        CacheManager.getInstance().clear()
    }

    private fun unBindCid() {
        // Skips the request when no user id is known.
        if (TextUtils.isEmpty(userId)) return
        val params = HashMap<String, String>()
        params["userId"] = user?.userId ?: ""
        // Fire-and-forget: the success body is ignored and logout does not wait for this call.
        NetRequest.postRequest("https://app-server.example/godfather/headmaster/app/userdevice/remove", params, object : GSJsonCallback<String>() {

            override fun onSuccess(body: String, fromCache: Boolean) {

            }
        })
    }



    //用户是否已经登录了，此用户指的是系统级别的老师账号+机构
    val isLogin: Boolean
        get() = !ObjectUtils.isEmpty(currentUser) && !ObjectUtils.isEmpty(insId)

    /**
     * Stores the user as JSON under sp_user; currentUser decodes it when the in-memory copy is
     * empty.
     */
    fun saveCurrentUser(user: User) {
        this.user = user
        val gson = Gson()
        SPUtils.getInstance().put(sp_user, gson.toJson(user))
    }

    val userId: String
        get() {
            if (user == null)
                user = currentUser
            // Returns "" when no user is in memory or stored.
            return user?.userId ?: ""
        }

    val insId: String
        get() {
            if (user == null)
                user = currentUser
            // Stringifies institutionId; for example, 42 becomes "42".
            return user?.institutionId.toString()
        }

    val currentUser: User?
        get() {
            // With nothing stored, getString yields "" and Gson returns null for it, so user stays
            // null and the reload is tried again on the next read.
            if (ObjectUtils.isEmpty(user)) {
                val gson = Gson()
                user = gson.fromJson(SPUtils.getInstance().getString(sp_user), User::class.java)
            }
            return user
        }

    fun getBusinessId(): String? {
        // Uses the same lazy reload from preferences as token.
        if (ObjectUtils.isEmpty(businessId)) businessId = SPUtils.getInstance().getString(sp_business)
        return businessId
    }
    fun saveToken(token: String?) {
        this.token = token
        SPUtils.getInstance().put(sp_token, token)
    }

    fun saveBusinessId(businessId: String?) {
        this.businessId = businessId
        SPUtils.getInstance().put(sp_business, businessId)
    }

    fun saveInitIndexInfo(info: InitIndexInfo) {
        // Writes the companion-level field shared by the whole process as well as the stored JSON.
        initIndexInfo = info
        SPUtils.getInstance().put(sp_initIndexInfo, Gson().toJson(info))
    }

    companion object {

        private var instance: UserManager? = null
            get() {
                if (field == null) {
                    field = UserManager()
                }
                return field
            }

        @Synchronized
        fun get(): UserManager {
            // Same lazy singleton pattern as the instance getter above; the getter never leaves
            // null.
            return this.instance!!
        }

        //SharedPreferences ---- start  只适用于用户的
        const val sp_user = "sp_user"

        const val sp_token = "sp_token"
        const val sp_business = "sp_business"

        const val sp_update_time = "sp_update_time"

        const val sp_login_time = "sp_login_time"

        const val sp_show_tip_time = "sp_show_tip_time"

        const val sp_course_tip_time = "sp_course_tip_time"
        const val sp_course_home_tip_time = "sp_course_home_tip_time"

        const val sp_show_help_time = "sp_show_help_time"

        const val online_date_guide = "online_date_guide"
        const val sp_show_notifaction = "sp_show_notifaction"
        const val sp_show_help = "sp_show_help"
        const val sp_show_sign_guide = "sp_show_sign_guide"
        const val sp_show_calendar_guide = "sp_show_calendar_guide"
        const val sp_initIndexInfo = "initIndexInfo"
        const val get_teacher_account = "get_teacher_account"
        const val get_teacher_account_mine = "get_teacher_account_mine"

        const val sendEmail = "sendEmail"
        const val sign_type = "sign_type"

        /**
         * Renames the property accessors on the JVM so they don't clash with the explicit
         * getInitIndexInfo and setInitIndexInfo functions, which would otherwise have identical
         * signatures.
         */
        @get:JvmName("initIndexInfo") @set:JvmName("initIndexInfo")
        var initIndexInfo: InitIndexInfo = InitIndexInfo()
        fun getInitIndexInfo(): InitIndexInfo = initIndexInfo
        fun setInitIndexInfo(info: InitIndexInfo) { initIndexInfo = info }
        /**
         * Kept in memory only and null until something assigns it.
         */
        var bannerBean: List<HomeImageBean.BannerBean>? = null
    }
}
