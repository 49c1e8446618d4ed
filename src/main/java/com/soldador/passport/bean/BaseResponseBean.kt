package com.soldador.passport.bean

/**
 * The passport's response body (status, errorCode, errorMessage, body) is the base library's
 * GSHttpResponse under the name the passport code uses.
 */
typealias BaseResponseBean<T> = com.soldador.baselib.net.GSHttpResponse<T>
