/*
 * Process-wide wrapper around the private "passport" SharedPreferences file. init must run first;
 * until then every put and remove is silently dropped, getString returns its default, and the
 * other getters return null. Writes use commit, which writes synchronously, and its boolean result
 * is discarded.
 */
package com.soldador.passport.util

import android.content.Context
import android.content.SharedPreferences

object SharedPreferencesUtil {

    /**
     * 文件对象
     */
    private var sharedPreferences: SharedPreferences? = null

    /**
     * A later call replaces the stored handle, but it still points at the same file and mode.
     */
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("passport", Context.MODE_PRIVATE)

    }

    fun  putBoolean(key: String, value: Boolean) {
        sharedPreferences?.edit()?.putBoolean(key, value)?.commit()
    }

    fun getBoolean(key: String, value: Boolean): Boolean? {
        return sharedPreferences?.getBoolean(key, value)
    }
    fun  putString(key: String, value: String) {
        sharedPreferences?.edit()?.putString(key, value)?.commit()
    }

    fun getString(key: String, defValue: String): String {
        // The elvis fallback makes this the only getter that returns a non-null value, even before
        // init.
        return sharedPreferences?.getString(key, defValue) ?: defValue
    }

    fun  putInt(key: String, value: Int) {
        sharedPreferences?.edit()?.putInt(key, value)?.commit()
    }

    fun getInt(key: String, defValue: Int): Int? {
        return sharedPreferences?.getInt(key, defValue)
    }

    fun  putLong(key: String, value: Long) {
        sharedPreferences?.edit()?.putLong(key, value)?.commit()
    }

    fun getLong(key: String, defValue: Long): Long? {
        return sharedPreferences?.getLong(key, defValue)
    }

    fun remove(key: String) {
        sharedPreferences?.edit()?.remove(key)?.commit()
    }
}
