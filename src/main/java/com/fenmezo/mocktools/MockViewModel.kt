/*
 * Holds one shared set of LiveData flags and server URL strings. The init block sets every flag to
 * false and each URL to a default, so readers never start from an unset value.
 */
package com.fenmezo.mocktools

import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

object MockViewModel : ViewModel() {

    var isShow = MutableLiveData<Boolean>()
    var h5ServerIp = MutableLiveData<String>()
    var ish5ServerIp = MutableLiveData<Boolean>()
    val mockServerIp = MutableLiveData<String>()
    val isMockServerIp = MutableLiveData<Boolean>()
    var isReleasePack = MutableLiveData<Boolean>()
    var isProxy = MutableLiveData<Boolean>()

    init {
        isShow.value = false
        ish5ServerIp.value = false
        h5ServerIp.value = "http://10.31.11.155:8080/"

        isMockServerIp.value = false
        mockServerIp.value = "http://mock.example/"

        isReleasePack.value = false
        isProxy.value = false
    }

    /**
     * isShow read as a call, the way its Java getter is named (MockShakeListener, LoginActivity).
     */
    @JvmName("isShowLiveData")
    fun isShow() = isShow

    /**
     * Only logs the current H5 flag and URL. It writes nothing back, and the view argument is not
     * read.
     */
    fun onSave(view: View) {
        Log.d("mocktool", "onSave ... ${ish5ServerIp.value} ${h5ServerIp.value}")
    }
}
