package com.soldador.masterapp.net

import com.lzy.okgo.request.base.Request
import com.soldador.masterapp.mananger.UserManager
import com.solvadex.net.IRequestHeader

/** Every request carries the logged-in user's token in the "token" header. */
object TokenRequestHeader : IRequestHeader {
    override fun setRequestHeader(request: Request<*, out Request<*, *>>) {
        val token = UserManager.get().token
        if (!token.isNullOrEmpty()) request.headers("token", token)
    }
}
