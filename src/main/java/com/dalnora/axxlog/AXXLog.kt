/*
 * Wraps the Logan logging library in one object: init sets where Logan caches and writes its
 * files, and w and f append and flush entries. sendLog asks Logan to send today's log through a
 * runnable the caller supplies. sendALog uploads a log file over HTTP and reports through the
 * caller's callback. uploadToAMC posts a JSON description of a log file, built from GSConstants.P,
 * to a gather endpoint. w, f and sendLog go straight to the static Logan API, so they are meant to
 * run after init has set its config.
 */
package com.dalnora.axxlog

import android.content.Context
import android.os.Environment
import android.util.Log
import android.widget.Toast
import com.dianping.logan.Logan
import com.dianping.logan.LoganConfig
import com.dianping.logan.SendLogRunnable
import com.dalnora.axxlog.urlhttp.CallBackUtil
import com.dalnora.axxlog.urlhttp.RealResponse
import com.dalnora.axxlog.urlhttp.UrlHttpUtil
import com.dalnora.builder.GSConstants
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

object AXXLog {

    private var TAG: String = "AXXLog";

    /**
     * 初始化
     */
    fun init(context: Context) {
        // Prefers the app-specific external files directory; getExternalFilesDir returns null when
        // shared storage is unavailable, so the public external storage root is used instead.
        var fd = context.getExternalFilesDir(null)
        if (fd == null) {
            fd = Environment.getExternalStorageDirectory()
        }

        // The cache path is in internal storage, while log files go into a logan_v1 folder under
        // the external directory chosen above.
        val config = LoganConfig.Builder()
                .setCachePath(context.filesDir.absolutePath)
                .setPath(fd!!.absolutePath + File.separator + "logan_v1")
                .setEncryptKey16("0123456789012345".toByteArray())
                .setEncryptIV16("0123456789012345".toByteArray())
                .build()
        Logan.init(config)
        // Debug output is turned off, and then a first entry of type 2 (TYPE_MANUAL) records the
        // initialisation.
        Logan.setDebug(false)
        Log.d("logan", "Logan.init")
        Logan.w("Logan.init", 2)
    }

    /**
     * Type codes passed as the second argument of w and stored with each Logan entry.
     */
    const val TYPE_BI = 1//biz日志

    const val TYPE_MANUAL: Int = 2//手动上报

    const val TYPE_NETWORK: Int = 3//网络日志

    /**
     * 将日志写入文件,推荐使用此方法
     * @param log  日志
     * @param type 日志类型
     */
    @JvmStatic
    fun w(log: String, type: Int) {
        // Hands the entry to Logan, which buffers it; f forces buffered entries to disk.
        Logan.w(log, type)
    }

    /**
     * 将数据刷新到本地文件
     */
    @JvmStatic
    fun f() {
        Logan.f()
    }

    private fun getDateEN(): String {
        val dateFormat1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return dateFormat1.format(Date())
    }

    fun setting(setMaxFile: String, Key16: String) {

    }

    /**
     * 上报日志文件信息
     */
    fun uploadToAMC(showToast: Boolean, qiniuKey: String, businessKey: String, logFile: File, url: String) {
        // A JSONException from any put is only printed, so a partly filled object is still posted
        // below.
        var params = JSONObject()
        try {
            params.put("platform", "1")
            // Size in kilobytes as text; for example, a 3072-byte file gives "3.0".
            params.put("amount", (logFile.length().toFloat() / 1024).toString())
            params.put("logFileName", url)
            params.put("logDate", logFile.lastModified())
            params.put("addTime", System.currentTimeMillis())
            // GSConstants.P is read with !!, so P must be set before this is called; a null P
            // throws NullPointerException, which the JSONException handler does not catch.
            params.put("buildVersion", "h5" + GSConstants.P!!.h5Version + "rn" + GSConstants.P!!.rnVersion)
            // Puts fields read from P; when telephone or userId is null, the put receives a null
            // value, which org.json's JSONObject.put treats as removing that key.
            GSConstants.P?.apply {
                params.put("appId", appId)
                params.put("unionId", telephone?.telephone())
                params.put("deviceId", deviceId)
                params.put("appVersion", appVersion + "h5:" + GSConstants.P!!.h5Version + "rn:" + GSConstants.P!!.rnVersion)
                params.put("userId", userId?.getUserId())
                params.put("logName", logFile.name)
                params.put("deviceVersion", GSConstants.P!!.deviceVersion)
                params.put("key", qiniuKey)
                params.put("businessKey", businessKey)
                params.put("deviceType", GSConstants.P!!.deviceType)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }


        UrlHttpUtil.postJson("https://api.logs.example/fatestone/log/logGather.do", params.toString(), object : CallBackUtil<String>() {
            // Returns null without reading the response body.
            override fun onParseResponse(response: RealResponse): String? {
                Log.d(TAG, "logGather" + "+onParseResponse")
                return null
            }

            override fun onFailure(code: Int, errorMessage: String?) {
                Log.d(TAG, "logGather" + "+onFailure" + errorMessage + code)
            }

            override fun onResponse(response: String?) {
                Log.d(TAG, "logGather" + "+onResponse" + response)
                // The success toast uses P's context and is shown only when the caller passed
                // showToast as true.
                if (showToast) {
                    Toast.makeText(GSConstants.P!!.context, "上传日志成功", Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    /**
     * 上传日志文件
     * @param logFile       需要上传的文件
     * @param callback      回调方法
     */
    fun sendALog(logFile: File, callback: CallBackUtil<*>) {
        val map = HashMap<String, String>()
        // Extra form field sent with the upload; the outcome reaches the caller only through
        // callback.
        map["username"] = "log"

        UrlHttpUtil.uploadFile("http://10.31.2.234:8080/mockserver/uploadFile",
                logFile,
                "file1",
                "file",
                map,
                callback)
    }

    /**
     * Returns dayCount dates formatted yyyy-MM-dd, newest first, stepping back 86,400,000 ms per
     * day. For example, dayCount 3 gives today, yesterday and the day before. Counts outside 1..7,
     * including 0 and negatives, fall to else and give only today.
     */
    private fun getDates(dayCount: Int): ArrayList<String> {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        var nowTime = System.currentTimeMillis()

        val date = getFormatDate(simpleDateFormat, nowTime)
        // Each offset is computed as an Int before it is subtracted from the Long; the largest, 6
        // days = 518,400,000 ms, fits in an Int.
        val date1 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24)
        val date2 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24 * 2)
        val date3 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24 * 3)
        val date4 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24 * 4)
        val date5 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24 * 5)
        val date6 = getFormatDate(simpleDateFormat, nowTime - 1000 * 60 * 60 * 24 * 6)
        var days = ArrayList<String>()
        when (dayCount) {
            1 -> {
                days.add(date)
            }
            2 -> {
                days.add(date)
                days.add(date1)
            }
            3 -> {
                days.add(date)
                days.add(date1)
                days.add(date2)
            }
            4 -> {
                days.add(date)
                days.add(date1)
                days.add(date2)
                days.add(date3)
            }
            5 -> {
                days.add(date)
                days.add(date1)
                days.add(date2)
                days.add(date3)
                days.add(date4)
            }
            6 -> {
                days.add(date)
                days.add(date1)
                days.add(date2)
                days.add(date3)
                days.add(date4)
                days.add(date5)
            }
            7 -> {
                days.add(date)
                days.add(date1)
                days.add(date2)
                days.add(date3)
                days.add(date4)
                days.add(date5)
                days.add(date6)
            }
            else -> {
                days.add(date)
            }
        }
        return days
    }

    private fun getFormatDate(formatter: SimpleDateFormat, today: Long): String {
        return formatter.format(Date(today))
    }

    /**
     * 查询并上传日志到服务器
     */
    fun sendLog(runnable: SendLogRunnable) {
        // Only today's date is requested, so Logan is asked for the current day's log alone.
        var days = getDates(1)
        Logan.s(days.toTypedArray(), runnable)
    }
}
