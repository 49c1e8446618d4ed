/*
 * Serializable holder for a refresh reply's message, ptoken and refreshToken.
 */
package com.soldador.passport.bean

import java.io.Serializable

class RefreshResponseBean : Serializable {
    var message :String? = ""
    var ptoken:String? = ""
    var refreshToken:String? = ""
}
