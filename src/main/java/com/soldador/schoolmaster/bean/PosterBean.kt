/*
 * Holds a status flag with a URL and message, defaulting to false and empty strings.
 */
package com.soldador.schoolmaster.bean

class PosterBean {
    var status: Boolean = false
    var rpmUrl: String = ""
    var message: String = ""
}
