/*
 * Defines three hook points for network calls: one wrapping the whole OkHttp chain, one rewriting
 * the request parameter map and one rewriting a parsed JSON response. The companion supplies a
 * pass-through default for each.
 */
package com.solvadex.net.interceptor

import okhttp3.Response

import org.json.JSONObject

/**
 * 功能说明：请求拦截器
 */
interface Interceptor {
    /**
     * Implementations must return a response, normally by calling chain.proceed.
     */
    interface CustomInterceptor {
        fun interceptor(chain: okhttp3.Interceptor.Chain): Response
    }

    interface RequestInterceptor {
        fun interceptor(request: Map<String, String>): Map<String, String>
    }

    interface ResponseInterceptor {
        fun interceptor(respose: JSONObject): JSONObject
    }

    companion object {
        /**
         * 默认返回体拦截器，不做任何处理
         */
        val responseInterceptor: ResponseInterceptor = object : ResponseInterceptor {
            override fun interceptor(respose: JSONObject): JSONObject {
                return respose
            }
        }

        /**
         * 默认请求参数拦截器，不做任何处理
         */
        val requestInterceptor: RequestInterceptor = object : RequestInterceptor {
            override fun interceptor(request: Map<String, String>): Map<String, String> {
                return request
            }
        }

        /**
         * 默认自定义拦截器，不做任何处理
         */
        val customInterceptor: CustomInterceptor = object : CustomInterceptor {
            override fun interceptor(chain: okhttp3.Interceptor.Chain): Response {
                // The request goes on unmodified; proceed runs the remaining interceptors and the
                // call itself.
                val original = chain.request()
                return chain.proceed(original)
            }
        }
    }
}
