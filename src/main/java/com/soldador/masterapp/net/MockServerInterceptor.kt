package com.soldador.masterapp.net

import com.solvadex.InitBaseLib
import com.solvadex.net.interceptor.Interceptor
import okhttp3.HttpUrl
import okhttp3.Response

/**
 * While the mock server is switched on, every request goes to the mock server's address, keeping
 * its path and query; otherwise requests go out unchanged.
 */
object MockServerInterceptor : Interceptor.CustomInterceptor {

    override fun interceptor(chain: okhttp3.Interceptor.Chain): Response {
        val config = InitBaseLib.getInstance().configManager
        val mock = if (config.useMock) HttpUrl.parse(config.mockServerIp) else null
        var request = chain.request()
        if (mock != null) {
            val url = request.url().newBuilder().scheme(mock.scheme()).host(mock.host()).port(mock.port()).build()
            request = request.newBuilder().url(url).build()
        }
        return chain.proceed(request)
    }
}
