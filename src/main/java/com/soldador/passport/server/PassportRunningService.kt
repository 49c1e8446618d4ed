/*
 * Unbound service that drives token refresh through PassportAPI. Each start command logs the start
 * id, refreshes on every start but the first, and then asks PassportAPI to broadcast a token
 * check. If that broadcast reaches PassportReceiver, the service is started again.
 */
package com.soldador.passport.server

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.soldador.passport.PassportAPI

class PassportRunningService : Service() {

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        PassportAPI.getInstance().v("onStartCommand: 刷新服务创建成功！")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        PassportAPI.getInstance().v("onStartCommand: 自动刷新${startId}")
        // startId is 1 only for the first start since the service was created, so that start skips
        // the refresh and only sends the check broadcast.
        if (startId != 1) {
            PassportAPI.getInstance().refresh()
        }
        PassportAPI.getInstance().sendBroadcastToCheckToken(this)
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
        PassportAPI.getInstance().v("server: onDestroy")
    }
}
