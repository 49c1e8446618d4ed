/*
 * Broadcast receiver that answers any broadcast by starting PassportRunningService, whose start
 * command refreshes the token through PassportAPI and asks it to send the next token check
 * broadcast.
 */
package com.soldador.passport.server

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

class PassportReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context does nothing. Any startService exception is logged.
        context?.let { it ->
            try {
                it.startService(Intent(it, PassportRunningService::class.java))
            } catch (e: Exception) {
                Log.e("PassportReceiver", "Could not start PassportRunningService", e)
            }
        }
    }
}
