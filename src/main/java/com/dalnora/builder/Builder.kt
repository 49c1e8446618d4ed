/*
 * Collects logging settings through chained setters. Each setter passes its value straight to the
 * LogParams held in P and returns the same Builder, so calls can be joined. apply() then hands
 * over to P.apply(), so the settings should be made before it. The Builder is Serializable and
 * creates a fresh LogParams unless one is given.
 */
package com.dalnora.builder

import android.app.Application
import java.io.Serializable

//    @see LogParams
class Builder(val P: LogParams = LogParams()) : Serializable {

    /**
     * Delegates to LogParams.apply, so the setters above should be called first if their values
     * are to be part of it.
     */
    fun apply() {
        P.apply()
    }

    fun setContext(context: Application?): Builder {
        P.setContext(context)
        return this
    }

    fun setDebug(debug: Boolean?): Builder {
        P.setDebug(debug)
        return this
    }

    fun setOpenHookBi(openHookBi: Boolean?): Builder {
        P.setOpenHookBi(openHookBi)
        return this
    }

    fun setUserId(uid: IUserId?): Builder {
        P.setUserId(uid)
        return this
    }

    fun setAppVersion(appVersion: String?): Builder {
        P.setAppVersion(appVersion)
        return this
    }

    fun setProjectName(projectName: IProjectName?): Builder {
        P.setProjectName(projectName)
        return this
    }

    fun setAnalysisDataTrack(analysisDataTrack: IAnalysisDataTrack?): Builder {
        P.setAnalysisDataTrack(analysisDataTrack)
        return this
    }

    fun setDeviceId(deviceId: String?): Builder {
        P.setDeviceId(deviceId)
        return this
    }


    /**
     * The access key and secret key are passed to P together in one call.
     */
    fun setKeyId(accessKeyId: String?, secretKeyId: String?): Builder {
        P.setKeyId(accessKeyId, secretKeyId)
        return this
    }

    fun setAppId(appId: String?): Builder {
        P.setAppId(appId)
        return this
    }

    fun setTelephone(telephone: ITelephone?): Builder {
        P.setTelephone(telephone)
        return this
    }

    fun setDeviceVersion(deviceVersion: String?): Builder {
        P.setDeviceVersion(deviceVersion)
        return this
    }

    fun setDeviceType(deviceType: String?): Builder {
        P.setDeviceType(deviceType)
        return this
    }

    /**
     * 设置h5版本
     */
    fun setH5Version(h5Version: String?): Builder {
        P.setH5Version(h5Version)
        return this
    }

    /**
     * 设置RN版本
     */
    fun setRNVersion(rnVersion: String?): Builder {
        P.setRnVersion(rnVersion)
        return this
    }
}
