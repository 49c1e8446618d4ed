/*
 * Stateless device helpers: one returns the first non-loopback address found across the network
 * interfaces, the other checks by class name whether a service appears among those the
 * ActivityManager lists.
 */
package com.soldador.passport.util

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

import com.soldador.passport.PassportAPI

import java.net.NetworkInterface
import java.net.SocketException

object Util {

    fun getLocalIpAddress(): String {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val ni = en.nextElement()
                val inetAddresses = ni.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    val ip = inetAddresses.nextElement()
                    if (!ip.isLoopbackAddress) {
                        // Returns the first non-loopback address in enumeration order, which may
                        // be IPv6; an empty string means none was found or enumeration failed.
                        return ip.hostAddress.toString()
                    }
                }
            }
        } catch (ex: SocketException) {
            return ""
        }
        return ""

    }

    fun isServiceRunning(context: Context?, serverName: String): Boolean {
        if (TextUtils.isEmpty(serverName)){
            return false
        }
        try {
            // A null context makes this cast throw, and the catch turns that into false.
            val myManager = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Only the first 30 running services are checked, so a service beyond them reads as
            // not running; serverName must equal the fully qualified class name.
            val runningService = myManager.getRunningServices(30) as ArrayList<ActivityManager.RunningServiceInfo>
            runningService.forEach {
                PassportAPI.getInstance().v("Util server${it.service.className}")
                if (it.service.className.toString() == serverName) {
                    return true
                }
            }
        } catch (e: Exception) {
            PassportAPI.getInstance().v("Util server$e")
        }
        return false
    }
}
