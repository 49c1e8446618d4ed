/*
 * Keeps one client-side login session for a passport service. Login, verification-code, refresh
 * and logout requests go through a pluggable INetAdapter. The short token, refresh token, user id,
 * refresh time and refresh status are kept with SharedPreferencesUtil. Setup chains init,
 * setNetAdapter and setRefreshTokenCallback on the singleton, and the private Holder keeps the
 * shared context, adapter and callback. Checks pass while the last refresh is younger than
 * REFRESH_TIME_DELYED and the status is not -1; otherwise the refresh token is exchanged. When
 * isUsePassport is false, checks pass and requests fail at once.
 */
package com.soldador.passport

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.passport.adapter.INetAdapter
import com.soldador.passport.bean.BaseResponseBean
import com.soldador.passport.bean.LoginResponseBean
import com.soldador.passport.bean.RefreshResponseBean
import com.soldador.passport.server.PassportReceiver
import com.soldador.passport.server.PassportRunningService
import com.soldador.passport.util.SharedPreferencesUtil
import org.json.JSONObject

/**
 * The constructor is private, so the only instance is Holder.INSTANCE, reached through instance or
 * getInstance().
 */
class PassportAPI private constructor() {
    companion object {
        @Volatile
        var REFRESH_TIME_DELYED = 1000 * 3600 * 2  //每2小时验证一次token

        //存储的key
        const val TOKEN_L = "token_l"
        /**
         * Preference key for the persisted switch; kickOut rewrites it to true on each successful
         * run.
         */
        const val IS_USE_PASSPORT = "is_use_passport"
        /**
         * In-memory copy of the switch, loaded in init and getIsUsePassport and written by
         * setUsePassport and kickOut. When false, the checks pass without a request, refresh and
         * scheduling calls return early, and request methods answer onError with -1.
         */
        var isUsePassport: Boolean = true
        const val TOKEN_S = "token_s"
        const val REFRESH_TIME = "refresh_time"
        const val USER_ID = "user_id"
        /**
         * Stored refresh outcome: 1 after a stored login, refresh or updateToken, -1 after a
         * failure, or the code handed to a refresh onError. Only -1 forces the freshness checks to
         * refresh, and kickOut does not remove this key.
         */
        const val REFRESH_STATUS = "refresh_status"

        /**
         * Code sent to the global refresh callback after a refresh has stored new tokens.
         */
        const val CODE_1 = "1"          //刷新成功！
        const val CODE_1001 = "1001"
        const val CODE_1002 = "1002"
        const val CODE_1003 = "1003"
        const val CODE_1004 = "1004"
        const val CODE_1005 = "1005"
        const val CODE_1006 = "1006"
        const val CODE_1007 = "1007"
        const val CODE_1008 = "1008"
        const val CODE_1009 = "1009"
        const val CODE_1010 = "1010"
        const val CODE_1011 = "1011"
        const val CODE_1012 = "1012"
        const val CODE_1013 = "1013"
        const val CODE_1014 = "1014"

        /**
         * Values for Holder.optStatus: init and onTaskSwitchToForeground set FOREGROUND,
         * onTaskSwitchToBackground sets BACKGROUND, and UN_START is the value until init runs.
         */
        const val FOREGROUND = 2
        const val BACKGROUND = 1
        const val UN_START = -1

        /**
         * Lazily hands back Holder.INSTANCE; the JvmName makes Java see this getter as instance().
         */
        @get:JvmName("instance")
        val instance by lazy {
            Holder.INSTANCE
        }

        fun getInstance(): PassportAPI = instance

    }

    /**
     * Private holder for the process-wide state every method shares: context, adapter, refresh
     * callback, request fields, endpoint URLs and alarm delay. Being private to this class, only
     * PassportAPI reads or writes it.
     */
    private object Holder {
        //外部环境
        var BASE_URL = "https://www.passport-service.example/"
            private set

        //上下文
        var mContext: Context? = null
        //网络适配器接口
        var mINetAdapter: INetAdapter? = null
        //刷新token的回调接口
        var mRefreshTokenCallback: Passport.RefreshTokenCallback? = null

        //接口域名
        var LOGIN = BASE_URL + "surrogates/passport/user/login"
            private set
        /**
         * Verification-code endpoint, posted as a form by sendValidateCode; LOGIN and LOGOUT are
         * sent as JSON, REFRESH_TOKEN as a form.
         */
        var VALIDATE = BASE_URL + "surrogates/validate/code/generate"
            private set
        var REFRESH_TOKEN = BASE_URL + "surrogates/passport/user/refresh"
            private set
        var LOGOUT = BASE_URL + "surrogates/passport/user/logout"
            private set

        //请求参数
        var device: String? = ""
        /**
         * Both fields are filled by init and sent as device and loginSystem in both login
         * requests; an unset value goes out as an empty string.
         */
        var loginSystem: String? = ""

        /**
         * optStatus  1为切后台 2为切前台
         */
        var optStatus: Int? = UN_START

        //闹钟时间
        var ALARM_TIME: Long = 1000 * 60 * 2
            /**
             * The alarm delay above is 1000 * 60 * 2 = 120,000 ms, added to elapsed realtime by
             * sendBroadcastToCheckToken.
             */
            private set
        /**
         * Built once during Holder's initialisation; the companion's lazy instance returns this
         * object.
         */
        val INSTANCE = PassportAPI()
    }

    // 初始化参数init 第一步
    fun init(device: String, loginSystem: String, context: Context): PassportAPI {
        // First setup step. The context is kept for startAutoRefreshToken, and
        // SharedPreferencesUtil is initialised with it, so init comes before any token read or
        // write.
        Holder.device = device
        Holder.loginSystem = loginSystem
        Holder.mContext = context
        Holder.optStatus = FOREGROUND
        SharedPreferencesUtil.init(context)
        // Restores the switch saved by setUsePassport, falling back to on when nothing is stored
        // or the read yields null.
        isUsePassport = SharedPreferencesUtil.getBoolean(IS_USE_PASSPORT, true) ?: true
        return instance
    }
    // 初始化参数init 第二步，需要设置一个网络适配器
    fun setNetAdapter(netAdapter: INetAdapter): PassportAPI {
        // Every request method throws a RuntimeException while this adapter is null, so it has to
        // be set before any login, refresh or logout.
        Holder.mINetAdapter = netAdapter
        return instance
    }

    // 初始化参数init 第三步 设置回调。
    fun setRefreshTokenCallback(mRefreshTokenCallback: Passport.RefreshTokenCallback): PassportAPI {
        // Receives onRefresh(code, message) from automatic refreshes in checkTokenValidity and the
        // private refresh; refresh(checkTokenValidity) never calls it. Until this is set those
        // notifications are dropped.
        Holder.mRefreshTokenCallback = mRefreshTokenCallback
        return instance
    }

    // 设置是否开启日志
    private var isDebug = false
    /**
     * Log tag for v(); isDebug above gates all of this class's logging and changes only through
     * setDebug.
     */
    private val TAG = "callback"

    /**
     * Turning debug on also shortens the shared freshness window to 1000 * 60 * 5 = 300,000 ms for
     * every later check.
     */
    fun setDebug(isDebug: Boolean): PassportAPI {
        this.isDebug = isDebug
        if (isDebug)
            REFRESH_TIME_DELYED = 1000 * 60 * 5
        return instance
    }

    /**
     * @desc    是否使用Passport(权限管理)功能
     * 在需要使用Passport功能的时候可以不设置这里，默认就是开启的。
     */
    fun setUsePassport(newValue: Boolean) {
        // 先清空所有旧数据，kickOut会把开关重置为开启
        kickOut()
        // 如果是关闭passport功能则保存关闭状态
        if (!newValue) {
            // kickOut has already cleared the session and stored true, so only a false value needs
            // writing. Either way the local session is gone after this call, even when the switch
            // does not change.
            isUsePassport = newValue
            SharedPreferencesUtil.putBoolean(IS_USE_PASSPORT, isUsePassport)
        }
    }

    /**
     * @desc    托管刷新，启动刷新服务
     */
    fun startAutoRefreshToken() {
        if (!isUsePassport) return
        // Without a context, that is before init, nothing is started; otherwise
        // PassportRunningService is started on each call.
        Holder.mContext?.let {
            val intent = Intent(it, PassportRunningService::class.java)
            it.startService(intent)
            v("startAutoRefreshToken: 启动自动刷新token成功")
        }
    }

    //检验token是否有效,有效回调onPass(),其他回调onFail()
    @SuppressLint("LongLogTag")
    fun checkTokenValidity(checkTokenValidity: Passport.CheckTokenValidity) {
        // Anything thrown before the request leaves, such as the RuntimeException refreshToken
        // raises with no adapter, ends in the outer catch and is reported as onFail.
        try {
            if (!isUsePassport) {
                checkTokenValidity.onPass()
                return
            }
            // time is read only for the log; the test below reads REFRESH_TIME_DELYED again.
            val time = REFRESH_TIME_DELYED
            instance.v("PassportAPI: 校验 刷新时长$time")
            val token_l = getToken_L()
            instance.v("PassportAPI: 校验 token_l$token_l")
            val token_s = getToken_S()
            instance.v("PassportAPI: 校验 token_s$token_s")
            // A missing REFRESH_TIME reads as 0, which makes the age below huge; kickOut removes
            // this key, so a cleared session always goes to the refresh branch.
            val token_time = SharedPreferencesUtil.getLong(REFRESH_TIME, 0)
            instance.v("PassportAPI: 校验 refresh_time$token_time")
            val refresh_code = SharedPreferencesUtil.getInt(REFRESH_STATUS, -1)
            instance.v("PassportAPI: 校验 refresh_code$refresh_code")
            instance.v("PassportAPI: 开始校验")
            // Fresh only if all three hold: age under the window, a timestamp before now, and
            // status not -1. With the two-hour window, stored 1,000,000 and now 4,600,000 gives
            // age 3,600,000, so onPass without a request; at now 8,300,000 the age 7,300,000 fails
            // and the refresh token is used.
            if (System.currentTimeMillis() - (token_time ?: 0) < REFRESH_TIME_DELYED
                && System.currentTimeMillis() > (token_time ?: 0)
                && (refresh_code == null || refresh_code != -1)) {
                checkTokenValidity.onPass()
            } else {
                // With no stored refresh token there is nothing to exchange, so the check fails
                // without a request.
                if (!TextUtils.isEmpty(token_l)) {
                    instance.refreshToken(token_l ?: "",
                        object : Passport.Callback<RefreshResponseBean> {
                            override fun onSuccess(response: BaseResponseBean<RefreshResponseBean>) {
                                try {
                                    // refreshToken attaches a body only for a non-zero status with
                                    // a non-empty body field, so either condition means no usable
                                    // tokens. Status -1 makes the next check refresh again; the
                                    // global callback is not told in this case.
                                    if (response.status == 0 || response.body == null) {
                                        try {
                                            SharedPreferencesUtil.putInt(
                                                REFRESH_STATUS,
                                                -1
                                            )
                                            instance.v("PassportAPI: 刷新请求失败")
                                        } catch (e: Exception) {
                                            e.printStackTrace()
                                            instance.v("PassportAPI: 刷新请求失败$e")
                                        }
                                        checkTokenValidity.onFail()

                                    } else {
                                        // Both tokens must be non-empty before anything is stored,
                                        // so a partial answer leaves the previous tokens
                                        // untouched.
                                        if (!TextUtils.isEmpty(response.body?.refreshToken) && !TextUtils.isEmpty(
                                                response.body?.ptoken
                                            )) {
                                            // All four writes finish before any callback, so code
                                            // reacting to onRefresh or onPass reads the new
                                            // tokens, the new time and status 1.
                                            val time = System.currentTimeMillis()
                                            SharedPreferencesUtil.putString(
                                                TOKEN_S,
                                                response.body?.ptoken ?: ""
                                            )
                                            SharedPreferencesUtil.putString(
                                                TOKEN_L,
                                                response.body?.refreshToken ?: ""
                                            )
                                            SharedPreferencesUtil.putLong(
                                                REFRESH_TIME,
                                                time
                                            )
                                            SharedPreferencesUtil.putInt(
                                                REFRESH_STATUS,
                                                1
                                            )
                                            // The global callback hears CODE_1 before the caller's
                                            // onPass.
                                            instance.refreshTokenCallback(
                                                CODE_1,
                                                "刷新成功！"
                                            )
                                            checkTokenValidity.onPass()
                                            instance.v("PassportAPI: 刷新成功 token_s=${response.body?.ptoken
                                                ?: ""} token_l=${response.body?.refreshToken
                                                ?: ""}  refresh_time=$time")
                                        } else {
                                            SharedPreferencesUtil.putInt(
                                                REFRESH_STATUS,
                                                -1
                                            )
                                            // The global callback gets the body's message when it
                                            // has one, otherwise the top-level errorMessage, in
                                            // both cases with the top-level errorCode.
                                            if (TextUtils.isEmpty(response.body?.message)) {
                                                refreshTokenCallback(
                                                    response.errorCode,
                                                    response.errorMessage
                                                )
                                            } else {
                                                refreshTokenCallback(
                                                    response.errorCode,
                                                    response.body?.message
                                                )
                                            }
                                            checkTokenValidity.onFail()
                                            instance.v("PassportAPI: 刷新请求失败，未能成功获取到Token")
                                        }
                                    }
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    checkTokenValidity.onFail()
                                    instance.v("PassportAPI: 刷新请求失败$e")
                                }
                            }

                            // refreshToken passes -1 on every error path, and a null code is also
                            // stored as -1, which makes the next check retry. onFail sits after
                            // the try, so it runs even if the write throws.
                            override fun onError(message: String?, code: Int?) {
                                try {
                                    SharedPreferencesUtil.putInt(
                                        REFRESH_STATUS,
                                        code ?: -1
                                    )
                                    instance.v("PassportAPI: 刷新请求失败$message")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    instance.v("PassportAPI: 刷新请求失败$e")
                                }
                                checkTokenValidity.onFail()
                            }
                        })
                } else {
                    checkTokenValidity.onFail()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            checkTokenValidity.onFail()
            instance.v("PassportAPI: 刷新请求失败$e")
        }
    }

    /**
     * Sends a JSON login with loginType 1; when the answer carries a usable body it stores the
     * session before the callback runs. A missing adapter throws; passport off answers onError
     * with -1 and sends nothing.
     */
    fun loginByPassword(username: String,
                        password: String,
                        callback: Passport.Callback<LoginResponseBean>) {
        if (Holder.mINetAdapter == null) {
            throw RuntimeException("请添加网络请求适配器")
        }
        if (!isUsePassport) {
            callback.onError("已经关闭passport功能", -1)
            return
        }
        val loginParams = HashMap<String, String>().apply {
            put("loginSystem", Holder.loginSystem ?: "")
            put("username", username)
            put("password", password)
            put("device", Holder.device ?: "")
            put("loginType", "1")
        }
        // The logged map leaves out the password key; the request itself still carries it.
        v("loginByPassword: ${loginParams.filterKeys { it != "password" }}")
        Holder.mINetAdapter?.requestJson(Holder.LOGIN, loginParams,
            object : Passport.AdapterCallback {
                override fun onCallback(responseText: String?, code: Int, message: String?) {
                    // An empty response counts as a network failure and marks status -1, so the
                    // next freshness check goes to refresh.
                    if (TextUtils.isEmpty(responseText)) {
                        callback.onError("网络好像有点问题，请检查后重试", -1)
                        SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                        return
                    }
                    if (20 > code || 299 < code) {
                        callback.onError(message, -1)
                        SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                    } else {
                        try {
                            val mJsonObject = JSONObject(responseText)
                            val responseBean = BaseResponseBean<LoginResponseBean>()
                            responseBean.apply {
                                // A missing status reads as 0, which skips body parsing and
                                // storage below.
                                status = mJsonObject.optInt("status", 0)
                                errorCode = mJsonObject.optString("errorCode", "")
                                errorMessage = mJsonObject.optString("errorMessage", "")
                            }
                            val result = mJsonObject.optString("body")
                            // Only a non-zero status with a non-empty body field stores a session;
                            // otherwise onSuccess may still run with no body, so callers check
                            // body themselves.
                            if (!TextUtils.isEmpty(result) && responseBean.status != 0) {
                                with(LoginResponseBean()) {
                                    val body = JSONObject(result)
                                    axxProof = body.optString("axxProof")
                                    // Takes the first element of the businessUserId array; a
                                    // missing or empty array throws, which the catch turns into
                                    // onError -1 and status -1 before anything is stored.
                                    businessUserId = body.optJSONArray("businessUserId").getString(0)
                                    refreshToken = body.optString("refreshToken")
                                    gsId = body.optString("gsId")
                                    institutionId = body.optString("institutionId")
                                    userId = body.optString("userId")
                                    responseBean.body = this
                                    // 存储信息token_l,token_s,user_Id
                                    val time = System.currentTimeMillis()
                                    // axxProof becomes the short token and refreshToken the long
                                    // one; the current time and status 1 let checkTokenValidity
                                    // pass without a request for the next window.
                                    SharedPreferencesUtil.putString(
                                        TOKEN_S,
                                        axxProof ?: ""
                                    )
                                    SharedPreferencesUtil.putString(
                                        TOKEN_L,
                                        refreshToken ?: ""
                                    )
                                    SharedPreferencesUtil.putString(
                                        USER_ID,
                                        businessUserId ?: ""
                                    )
                                    SharedPreferencesUtil.putLong(REFRESH_TIME, time)
                                    SharedPreferencesUtil.putInt(REFRESH_STATUS, 1)
                                }
                            }
                            // The callback is chosen by errorMessage alone: empty means onSuccess
                            // even when status was 0, non-empty means onError even though a
                            // session may have just been stored.
                            if (ObjectUtils.isEmpty(responseBean.errorMessage)) {
                                callback.onSuccess(responseBean)
                            } else {
                                // A non-numeric errorCode, including the "" default, is passed on
                                // as null, and this message is still reported.
                                callback.onError(responseBean.errorMessage,
                                    responseBean.errorCode?.toIntOrNull())
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            callback.onError("数据错误", -1)
                            SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                        }
                    }
                }
            })
    }

    /**
     * 验证码登陆
     */
    fun loginByValidateCode(username: String,
                            validateCode: String,
                            callback: Passport.Callback<LoginResponseBean>) {
        // Same flow as loginByPassword with loginType 2 and validateCode in place of password;
        // guards, parsing and storage match it line for line.
        if (Holder.mINetAdapter == null) {
            throw RuntimeException("请添加网络请求适配器")
        }
        if (!isUsePassport) {
            callback.onError("已经关闭passport功能", -1)
            return
        }
        val loginParams = HashMap<String, String>().apply {
            put("loginSystem", Holder.loginSystem ?: "")
            put("username", username)
            put("validateCode", validateCode)
            put("device", Holder.device ?: "")
            put("loginType", "2")
        }
        v("loginByValidateCode: $loginParams")
        Holder.mINetAdapter?.requestJson(Holder.LOGIN, loginParams,
            object : Passport.AdapterCallback {
                override fun onCallback(responseText: String?, code: Int, message: String?) {
                    if (TextUtils.isEmpty(responseText)) {
                        callback.onError("网络好像有点问题，请检查后重试", -1)
                        SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                        return
                    }
                    if (20 > code || 299 < code) {
                        callback.onError(message, -1)
                        SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                    } else {
                        try {
                            val mJsonObject = JSONObject(responseText)
                            val responseBean = BaseResponseBean<LoginResponseBean>()
                            responseBean.apply {
                                status = mJsonObject.optInt("status", 0)
                                errorCode = mJsonObject.optString("errorCode", "")
                                errorMessage = mJsonObject.optString("errorMessage", "")
                            }
                            val result = mJsonObject.optString("body")
                            if (!TextUtils.isEmpty(result) && responseBean.status != 0) {
                                with(LoginResponseBean()) {
                                    val body = JSONObject(result)
                                    axxProof = body.optString("axxProof")
                                    businessUserId = body.optJSONArray("businessUserId").getString(0)
                                    refreshToken = body.optString("refreshToken")
                                    gsId = body.optString("gsId")
                                    institutionId = body.optString("institutionId")
                                    userId = body.optString("userId")
                                    responseBean.body = this
                                    // 存储信息token_l,token_s,user_Id
                                    val time = System.currentTimeMillis()
                                    SharedPreferencesUtil.putString(
                                        TOKEN_S,
                                        axxProof ?: ""
                                    )
                                    SharedPreferencesUtil.putString(
                                        TOKEN_L,
                                        refreshToken ?: ""
                                    )
                                    SharedPreferencesUtil.putString(
                                        USER_ID,
                                        businessUserId ?: ""
                                    )
                                    SharedPreferencesUtil.putLong(REFRESH_TIME, time)
                                    SharedPreferencesUtil.putInt(REFRESH_STATUS, 1)
                                }
                            }
                            if (ObjectUtils.isEmpty(responseBean.errorMessage)) {
                                callback.onSuccess(responseBean)
                            } else {
                                // Unlike loginByPassword, the server's errorCode is not passed on:
                                // every error here reports -1.
                                callback.onError(
                                    responseBean.errorMessage, -1)
                            }
                        } catch (e: Exception) {
                            // Parse errors, including a missing businessUserId array, still mark
                            // status -1 but print no stack trace.
                            callback.onError("数据错误", -1)
                            SharedPreferencesUtil.putInt(REFRESH_STATUS, -1)
                        }
                    }
                }
            })
    }

    /**
     * 短信验证码
     */
    fun sendValidateCode(username: String, callback: Passport.Callback<String>) {
        // Posts only the username as a form. It never touches stored tokens or the refresh status,
        // and calls onSuccess for any parseable answer without setting a body, so callers read
        // status and errorMessage from the bean.
        if (Holder.mINetAdapter == null) {
            throw RuntimeException("请添加网络请求适配器")
        }
        if (!isUsePassport) {
            callback.onError("已经关闭passport功能", -1)
            return
        }
        val loginParams = HashMap<String, String>().apply {
            put("username", username)
        }
        v("sendValidateCode: $loginParams")
        Holder.mINetAdapter?.requestForm(Holder.VALIDATE, loginParams,
            object :
                Passport.AdapterCallback {
                override fun onCallback(responseText: String?, code: Int, message: String?) {
                    if (TextUtils.isEmpty(responseText)) {
                        callback.onError("网络好像有点问题，请检查后重试", -1)
                        return
                    }
                    if (20 > code || 299 < code) {
                        callback.onError(message, -1)
                    } else {
                        try {
                            val mJsonObject = JSONObject(responseText)
                            val responseBean = BaseResponseBean<String>()
                            responseBean.apply {
                                status = mJsonObject.optInt("status", 0)
                                errorCode = mJsonObject.optString("errorCode", "")
                                errorMessage = mJsonObject.optString("errorMessage", "")
                            }
                            callback.onSuccess(responseBean)
                        } catch (e: Exception) {
                            callback.onError("数据错误", -1)
                        }
                    }
                }
            })
    }

    /**
     * 刷新token
     */
    fun refreshToken(refreshToken: String, callback: Passport.Callback<RefreshResponseBean>) {
        // Only performs and parses the exchange; storing the new tokens and status is left to
        // checkTokenValidity and the refresh methods, which check status and body first.
        if (Holder.mINetAdapter == null) {
            throw RuntimeException("请添加网络请求适配器")
        }
        if (!isUsePassport) {
            callback.onError("已经关闭passport功能", -1)
            return
        }
        val loginParams = HashMap<String, String>().apply {
            put("refreshToken", refreshToken)
        }
        v("refreshToken: $loginParams")
        Holder.mINetAdapter?.requestForm(Holder.REFRESH_TOKEN, loginParams,
            object :
                Passport.AdapterCallback {
                override fun onCallback(responseText: String?, code: Int, message: String?) {
                    if (TextUtils.isEmpty(responseText)) {
                        callback.onError("网络好像有点问题，请检查后重试", -1)
                        return
                    }
                    if (20 > code || 299 < code) {
                        callback.onError(message, -1)
                    } else {
                        try {
                            val mJsonObject = JSONObject(responseText)
                            val responseBean = BaseResponseBean<RefreshResponseBean>()
                            responseBean.apply {
                                status = mJsonObject.optInt("status", 0)
                                errorCode = mJsonObject.optString("errorCode", "")
                                errorMessage = mJsonObject.optString("errorMessage", "")
                            }
                            val result = mJsonObject.optString("body")
                            // A body is attached only for a non-zero status with a non-empty body
                            // field; otherwise onSuccess still runs without one, which every
                            // caller in this class treats as failure.
                            if (!TextUtils.isEmpty(result) && responseBean.status != 0) {
                                with(RefreshResponseBean()) {
                                    val body = JSONObject(result)
                                    ptoken = body.optString("ptoken")
                                    this.refreshToken = body.optString("refreshToken")
                                    responseBean.body = this
                                }
                            }
                            callback.onSuccess(responseBean)
                        } catch (e: Exception) {
                            // Malformed JSON in the response or in its body ends here as onError
                            // with -1.
                            callback.onError("数据错误", -1)
                        }
                    }
                }
            })
    }

    /**
     * 注销
     */
    fun logOutApp(callback: Passport.Callback<String>) {
        // Sends an empty JSON request; onSuccess runs for any parseable answer, whatever its
        // status or errorMessage.
        if (Holder.mINetAdapter == null) {
            throw RuntimeException("请添加网络请求适配器")
        }
        if (!isUsePassport) {
            callback.onError("已经关闭passport功能", -1)
            return
        }
        val loginParams = HashMap<String, String>()
        v("logOutApp: $loginParams")
        Holder.mINetAdapter?.requestJson(Holder.LOGOUT, loginParams, object :
            Passport.AdapterCallback {
            override fun onCallback(responseText: String?, code: Int, message: String?) {
                if (TextUtils.isEmpty(responseText)) {
                    callback.onError("网络好像有点问题，请检查后重试", -1)
                    return
                }
                if (20 > code || 299 < code) {
                    callback.onError(message, -1)
                } else {
                    try {
                        val mJsonObject = JSONObject(responseText)
                        val responseBean = BaseResponseBean<String>()
                        responseBean.apply {
                            status = mJsonObject.optInt("status", 0)
                            errorCode = mJsonObject.optString("errorCode", "")
                            errorMessage = mJsonObject.optString("errorMessage", "")
                        }
                        callback.onSuccess(responseBean)
                        v("logOutApp: 登出成功")
                    } catch (e: Exception) {
                        v("logOutApp: $e")
                        callback.onError("数据错误", -1)
                    }
                }
            }
        })
        // Runs right after the request is handed to the adapter, not inside the callback, so local
        // tokens are cleared and the switch reset to on whatever the server answers. With passport
        // off, the early return skips this.
        kickOut()
    }

    /**
     * 刷新token不回调
     */
    @SuppressLint("LongLogTag")
    fun refresh() {
        // Silent form of checkTokenValidity: same freshness test, no listener, and the outcome
        // reaches only the global refresh callback through the private refresh.
        try {
            if (!isUsePassport) {
                return
            }
            val time = REFRESH_TIME_DELYED
            instance.v("PassportAPI: 刷新时长$time")
            val token_l = getToken_L()
            instance.v("PassportAPI: token_l$token_l")
            val token_s = getToken_S()
            instance.v("PassportAPI: token_s$token_s")
            val token_time = SharedPreferencesUtil.getLong(REFRESH_TIME, 0)
            instance.v("PassportAPI: refresh_time$token_time")
            val refresh_code = SharedPreferencesUtil.getInt(REFRESH_STATUS, -1)
            instance.v("PassportAPI: refresh_code$refresh_code")
            // Returning here skips the request while the stored tokens are still fresh.
            if (System.currentTimeMillis() - (token_time ?: 0) < REFRESH_TIME_DELYED
                && System.currentTimeMillis() > (token_time ?: 0)
                && (refresh_code == null || refresh_code != -1)) {
                return
            }
            // The private overload does nothing when this token is empty.
            refresh(token_l)
        } catch (e: Exception) {
            e.printStackTrace()
            instance.v("PassportAPI: 刷新请求失败$e")
        }
    }

    /**
     * 刷新token接口回调
     */
    @SuppressLint("LongLogTag")
    fun refresh(checkTokenValidity: Passport.CheckTokenValidity) {
        // Refreshes with no freshness test and reports only to the given listener; the global
        // callback hears neither success nor failure. Passport off counts as a pass.
        try {
            if (!isUsePassport) {
                checkTokenValidity.onPass()
                return
            }
            val token_l = getToken_L()
            instance.v("PassportAPI: token_l$token_l")
            if (!TextUtils.isEmpty(token_l)) {
                instance.v("PassportAPI: 开始刷新")
                instance.refreshToken(token_l ?: "",
                    object : Passport.Callback<RefreshResponseBean> {
                        override fun onSuccess(response: BaseResponseBean<RefreshResponseBean>) {
                            try {
                                // Same rule as the other refresh paths: status 0 or no body marks
                                // -1 and fails.
                                if (response.status == 0 || response.body == null) {
                                    try {
                                        SharedPreferencesUtil.putInt(
                                            REFRESH_STATUS,
                                            -1
                                        )
                                        checkTokenValidity.onFail()
                                        instance.v("PassportAPI: 刷新请求失败")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        checkTokenValidity.onFail()
                                        instance.v("PassportAPI: 刷新请求失败$e")
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(response.body?.refreshToken) && !TextUtils.isEmpty(
                                            response.body?.ptoken
                                        )) {
                                        val time = System.currentTimeMillis()
                                        SharedPreferencesUtil.putString(
                                            TOKEN_S,
                                            response.body?.ptoken ?: ""
                                        )
                                        SharedPreferencesUtil.putString(
                                            TOKEN_L,
                                            response.body?.refreshToken ?: ""
                                        )
                                        // The new time and status 1 make the next freshness check
                                        // pass without a request.
                                        SharedPreferencesUtil.putLong(REFRESH_TIME, time)
                                        SharedPreferencesUtil.putInt(REFRESH_STATUS, 1)
                                        checkTokenValidity.onPass()
                                    } else {
                                        SharedPreferencesUtil.putInt(
                                            REFRESH_STATUS,
                                            -1
                                        )
                                        checkTokenValidity.onFail()
                                        instance.v("PassportAPI: 刷新请求失败，未能成功获取到Token")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                checkTokenValidity.onFail()
                                instance.v("PassportAPI: 刷新请求失败$e")
                            }
                        }

                        // Stores the reported code, or -1 for null, and fails; refreshToken sends
                        // -1 on each of its error paths.
                        override fun onError(message: String?, code: Int?) {
                            try {
                                SharedPreferencesUtil.putInt(
                                    REFRESH_STATUS,
                                    code ?: -1
                                )
                                checkTokenValidity.onFail()
                                instance.v("PassportAPI: 刷新请求失败$message")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                checkTokenValidity.onFail()
                                instance.v("PassportAPI: 刷新请求失败$e")
                            }
                        }
                    })
            } else {
                checkTokenValidity.onFail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            checkTokenValidity.onFail()
            instance.v("PassportAPI: 刷新请求失败$e")
        }
    }

    /**
     * @desc    更新用户状态信息
     * @param   token
     * @param   refreshToken
     */
    fun updateToken(token: String, refreshToken: String) {
        // Makes tokens obtained elsewhere the current session: the current time and status 1 let
        // checks pass for the next window. The stored user id is left as it was.
        if (!isUsePassport) {
            return
        }
        val time = System.currentTimeMillis()
        SharedPreferencesUtil.putString(TOKEN_S, token)
        SharedPreferencesUtil.putString(TOKEN_L, refreshToken)
        SharedPreferencesUtil.putLong(REFRESH_TIME, time)
        SharedPreferencesUtil.putInt(REFRESH_STATUS, 1)
    }

    /**
     * @desc    刷新回调
     */
    fun refreshTokenCallback(code: String?, message: String?) {
        // Silently does nothing before setRefreshTokenCallback has been called.
        Holder.mRefreshTokenCallback?.onRefresh(code, message)
    }

    /**
     * @desc    广播自动刷新token
     * @param   context 上下文
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    fun sendBroadcastToCheckToken(context: Context?) {
        if (!isUsePassport) {
            return
        }
        context?.let {
            // Elapsed realtime keeps counting through deep sleep and ignores wall-clock changes,
            // and the WAKEUP types wake the device to deliver the broadcast.
            val triggerAtTime = SystemClock.elapsedRealtime()
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val intent = Intent(it, PassportReceiver::class.java)
            // Request code 0 with the same intent gives the same PendingIntent on each call, so
            // scheduling again replaces the earlier alarm instead of adding another.
            val pendingIntent = PendingIntent.getBroadcast(it, 0, intent, 0)
            // API 23 and up uses setExactAndAllowWhileIdle so the alarm still fires in Doze; API
            // 19 to 22 uses setExact. Both fire once, 120,000 ms from now, so a later check needs
            // another call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                v("PassportAPI: SDK API >= 23 setExactAndAllowWhileIdle")
                alarmManager.setExactAndAllowWhileIdle(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime + Holder.ALARM_TIME,
                    pendingIntent)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                v("PassportAPI: SDK API >= 19 && SDK API < 23 setExact")
                alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerAtTime + Holder.ALARM_TIME, pendingIntent)
            } else {
                v("PassportAPI: SDK API < 19 setRepeating")
                // Below API 19 the alarm repeats every ALARM_TIME and its first delivery is right
                // away, not after one interval.
                alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime,
                    Holder.ALARM_TIME, pendingIntent)
            }
        }
    }

    //获取 token 刷新 token
    fun getToken_L(): String {
        // Returns an empty string when nothing is stored; checkTokenValidity and the refresh
        // methods treat an empty refresh token as no session.
        return SharedPreferencesUtil.getString(TOKEN_L, "")
    }

    //获取 token 正式 token
    fun getToken_S(): String {
        return SharedPreferencesUtil.getString(TOKEN_S, "")
    }

    //获取 user_id 用户ID
    fun getUser_Id(): String {
        // Written only by the two login methods; token refreshes leave it unchanged.
        return SharedPreferencesUtil.getString(USER_ID, "")
    }

    //获取 is_use_passport
    fun getIsUsePassport(): Boolean? {
        // Re-reads the saved switch and overwrites the in-memory copy, so a change in storage is
        // picked up here; the result is never null in this code.
        isUsePassport = SharedPreferencesUtil.getBoolean(IS_USE_PASSPORT, true) ?: true
        return isUsePassport
    }

    //踢出，清除本地登录信息
    fun kickOut() {
        // REFRESH_STATUS survives, but with REFRESH_TIME gone the age is measured from 0 and a
        // check refreshes, and with TOKEN_L gone that refresh fails. An exception in any step is
        // logged and swallowed, leaving later keys in place.
        try {
            SharedPreferencesUtil.remove(TOKEN_L)
            SharedPreferencesUtil.remove(TOKEN_S)
            SharedPreferencesUtil.remove(REFRESH_TIME)
            SharedPreferencesUtil.remove(USER_ID)
            SharedPreferencesUtil.remove(IS_USE_PASSPORT)
            isUsePassport = true
            SharedPreferencesUtil.putBoolean(IS_USE_PASSPORT, isUsePassport)
            v("logOutApp: 删除信息成功")
        } catch (e: Exception) {
            v("logOutApp: 删除信息失败")
        }
    }

    /**
     * 切后台
     */
    fun onTaskSwitchToBackground() {
        // Only records the state; no refresh or alarm is touched.
        Holder.optStatus = BACKGROUND
        v("PassportAPI onTaskSwitchToBackground" + Holder.optStatus)
    }

    /**
     * 切前台
     */
    fun onTaskSwitchToForeground() {
        // Refreshes on every return to the foreground without the freshness test; an empty refresh
        // token makes the private refresh do nothing.
        Holder.optStatus = FOREGROUND
        val token_l = getToken_L()
        instance.v("PassportAPI: token_l$token_l")
        refresh(token_l)
        v("PassportAPI onTaskSwitchToForeground" + Holder.optStatus)
    }

    //日志管理类
    fun v(msg: String) {
        // All of this class's logging passes through here and is dropped unless setDebug(true) was
        // called.
        if (isDebug) {
            Log.v(TAG, "PassportAPI msg:$msg")
        }
    }

    /**
     * @desc    刷新token
     * @param   token_l 刷新token
     */
    @SuppressLint("LongLogTag")
    private fun refresh(token_l: String?) {
        // Shared by refresh() and onTaskSwitchToForeground, so it has no listener and reports only
        // through the global callback. Exceptions, including the RuntimeException from
        // refreshToken without an adapter, are logged and dropped.
        try {
            if (!isUsePassport) {
                return
            }
            if (!TextUtils.isEmpty(token_l)) {
                instance.v("PassportAPI: 开始刷新")
                instance.refreshToken(token_l ?: "",
                    object : Passport.Callback<RefreshResponseBean> {
                        override fun onSuccess(response: BaseResponseBean<RefreshResponseBean>) {
                            try {
                                // Status 0 or no body only marks -1; unlike the missing-token case
                                // below, the global callback is not told.
                                if (response.status == 0 || response.body == null) {
                                    try {
                                        SharedPreferencesUtil.putInt(
                                            REFRESH_STATUS,
                                            -1
                                        )
                                        instance.v("PassportAPI: 刷新请求失败")
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                        instance.v("PassportAPI: 刷新请求失败$e")
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(response.body?.refreshToken) && !TextUtils.isEmpty(
                                            response.body?.ptoken
                                        )) {
                                        val time = System.currentTimeMillis()
                                        SharedPreferencesUtil.putString(
                                            TOKEN_S,
                                            response.body?.ptoken ?: ""
                                        )
                                        SharedPreferencesUtil.putString(
                                            TOKEN_L,
                                            response.body?.refreshToken ?: ""
                                        )
                                        SharedPreferencesUtil.putLong(REFRESH_TIME, time)
                                        SharedPreferencesUtil.putInt(REFRESH_STATUS, 1)
                                        // The global callback hears CODE_1 only after all four
                                        // writes have finished.
                                        instance.refreshTokenCallback(CODE_1,
                                            "刷新成功！")
                                        instance.v("PassportAPI: 刷新成功 token_s=${response.body?.ptoken
                                            ?: ""} token_l=${response.body?.refreshToken
                                            ?: ""}  refresh_time=$time")
                                    } else {
                                        // Missing tokens: status -1, and the global callback gets
                                        // the body message, or the top-level errorMessage when
                                        // that is empty.
                                        SharedPreferencesUtil.putInt(
                                            REFRESH_STATUS,
                                            -1
                                        )
                                        if (TextUtils.isEmpty(response.body?.message)) {
                                            refreshTokenCallback(
                                                response.errorCode,
                                                response.errorMessage
                                            )
                                        } else {
                                            refreshTokenCallback(
                                                response.errorCode,
                                                response.body?.message
                                            )
                                        }
                                        instance.v("PassportAPI: 刷新请求失败，未能成功获取到Token")
                                    }
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                instance.v("PassportAPI: 刷新请求失败$e")
                            }
                        }

                        // Network or parse failure: the code, or -1 when null, is stored and the
                        // failure is only logged.
                        override fun onError(message: String?, code: Int?) {
                            try {
                                SharedPreferencesUtil.putInt(
                                    REFRESH_STATUS,
                                    code ?: -1
                                )
                                instance.v("PassportAPI: 刷新请求失败$message")
                            } catch (e: Exception) {
                                e.printStackTrace()
                                instance.v("PassportAPI: 刷新请求失败$e")
                            }
                        }
                    })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            instance.v("PassportAPI: 刷新请求失败$e")
        }
    }

}
