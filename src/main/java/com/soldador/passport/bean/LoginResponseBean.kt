/*
 * Serializable holder for a login result: user and institution identifiers plus the refresh token
 * and access proof, each starting as an empty string.
 */
package com.soldador.passport.bean

import java.io.Serializable

class LoginResponseBean : Serializable {
    //登录业务唯一标示
    var gsId: String? = ""
    //登录用户唯一标识
    var userId: String = ""
    //登录用户唯一标识
    var businessUserId: String? = ""
    //登录用户跟学校的关联唯一标识
    var institutionId: String = ""
    //用于刷新AXX_PROOF时的refreshToken
    var refreshToken: String? = ""
    //访问学校资源的令牌
    var axxProof: String? = ""
}
