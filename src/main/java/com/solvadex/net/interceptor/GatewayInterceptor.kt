/*
 * Forwards every OkHttp call to the custom interceptor GSRequest supplies, looked up anew on each
 * call.
 */
package com.solvadex.net.interceptor

import com.solvadex.net.GSRequest

import okhttp3.Response

class GatewayInterceptor : okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): Response {
        return GSRequest.getCustomRequestInterceptor().interceptor(chain)
    }
}
