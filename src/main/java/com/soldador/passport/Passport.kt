/*
 * Declares the callback contracts used around the passport code: typed success and error results,
 * an optional start hook, raw adapter output, a token refresh status and a pass or fail token
 * check.
 */
package com.soldador.passport

import com.soldador.passport.bean.BaseResponseBean

interface Passport {

    interface Callback<T> {
        /**
         * 成功的返回体
         */
        fun onSuccess(response: BaseResponseBean<T>)

        /**
         * 失败返回体
         */
        fun onError(message: String?, code: Int?)
    }

    /**
     * Extends Callback with onStart, so a caller that needs a hook before the request implements
     * this instead.
     */
    interface Callback2<T> : Passport.Callback<T> {

        /**
         * 回调开始请求网络
         */
        fun onStart()


    }

    interface AdapterCallback {
        /**
         * @param body 网络返回的数据
         */
        fun onCallback(body: String?, code: Int, message: String?)
    }

    interface RefreshTokenCallback{
        /**
         * @param code 状态码
         * @param message 状态描述
         */
        fun onRefresh(code:String?,message:String?)
    }

    interface CheckTokenValidity{
        fun onPass()
        fun onFail()
    }
}
