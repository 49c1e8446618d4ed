/*
 * Abstracts the HTTP transport: an implementation sends the string map to the URL as a form or
 * JSON body and reports the raw body, code and message through Passport.AdapterCallback.
 */
package com.soldador.passport.adapter

import com.soldador.passport.Passport

import java.io.IOException

interface INetAdapter {

    /**
     * 请求网络
     * @param url
     * @param adapterCallback
     */
    fun requestForm(
            url: String,
            param: Map<String, String>,
            adapterCallback : Passport.AdapterCallback
    )

    /**
     * @param url
     * @param param
     * @param adapterCallback
     */
    @Throws(IOException::class)
    fun requestJson(
            url :  String,
            param: Map<String, String>,
            adapterCallback: Passport.AdapterCallback
    )



}
