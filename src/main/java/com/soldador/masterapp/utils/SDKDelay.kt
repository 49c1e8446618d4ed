/*
 * Runs the start-up steps that follow privacy consent in one call: it configures the base library,
 * then sets the tracking-log parameters, then starts the passport with automatic token refresh.
 * The log builder reads device and version info from GSBaseConstants and the device id from
 * Constants, and the passport takes the same Constants.deviceId and GlobalConfig.appId. The user
 * id and telephone are passed as callbacks. They are read from UserManager whenever the log asks
 * for them, not fixed at start-up.
 */
package com.soldador.masterapp.utils

import com.soldador.masterapp.mananger.AppConfigManager
import com.soldador.masterapp.mananger.Constants
import com.soldador.masterapp.mananger.GlobalConfig
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.MockServerInterceptor
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.net.PassportNetAdapter
import com.soldador.masterapp.net.TokenRequestHeader
import com.soldador.passport.Passport
import com.soldador.passport.PassportAPI
import com.solvadex.InitBaseLib
import com.solvadex.base.GSBaseApplication
import com.solvadex.base.GSBaseConstants
import com.dalnora.builder.Builder
import com.dalnora.builder.ITelephone
import com.dalnora.builder.IUserId

/**
 * What may start only once the user has agreed to the privacy policy: the base library (device
 * constants, config manager, network, token header, task switch, album, upload), the passport and
 * the tracking-log parameters (which start the log file).
 */
object SDKDelay {

    /**
     * The application is the context for the task switch, the log builder and the passport.
     */
    fun initAfterAgreePrivacyPolicy(app: GSBaseApplication) {
        // Each config call returns the same builder, so one chain registers Constants and the
        // app's singleton mock manager, token header and mock interceptor with the base library.
        InitBaseLib.getInstance()
                .configConstants(Constants())
                .configMockManager(AppConfigManager)
                .configRequest()
                .configRequestHeader(TokenRequestHeader)
                .configCustomInterceptor(MockServerInterceptor)
                .configTaskSwitch(app)
                .configAlbum()
                .configUpload()
        // The version fields use safe calls, so a missing device, H5 or RN info bean passes null
        // instead of failing. systemVersion is turned into a String here.
        Builder().setContext(app).setAppId(GlobalConfig.appId).setDeviceId(Constants.deviceId)
                .setAppVersion(GSBaseConstants.deviceInfoBean?.appVersion)
                .setH5Version(GSBaseConstants.h5InfoBean?.version).setRNVersion(GSBaseConstants.rnInfoBean?.version)
                .setDeviceVersion(GSBaseConstants.deviceInfoBean?.systemVersion?.toString())
                .setDeviceType(GSBaseConstants.deviceInfoBean?.deviceType)
                .setUserId(object : IUserId { override fun getUserId() = UserManager.get().userId })
                .setTelephone(object : ITelephone { override fun telephone() = UserManager.get().currentUser?.telephone ?: "" })
                .apply()
        // The passport gets the same device id and app id as the log builder.
        // startAutoRefreshToken comes last, after the net adapter and refresh callback are set.
        PassportAPI.getInstance().init(Constants.deviceId, GlobalConfig.appId, app)
                .setNetAdapter(PassportNetAdapter())
                .setRefreshTokenCallback(object : Passport.RefreshTokenCallback {
                    // A refreshed token replaces the stored one; a refused refresh logs the user out.
                    override fun onRefresh(code: String?, message: String?) {
                        // Only CODE_1 counts as success; any other code, null included, takes the
                        // error branch.
                        if (code == PassportAPI.CODE_1) {
                            // The new token is read back from the passport with getToken_S and
                            // stored through UserManager.
                            UserManager.get().saveToken(PassportAPI.getInstance().getToken_S())
                        } else {
                            // If no token callback is registered, the safe call does nothing and
                            // the failure is dropped.
                            NetRequest.tokenCallBack?.onTokenError(message)
                        }
                    }
                }).startAutoRefreshToken()
    }
}
