package com.soldador.masterapp.bean

/**
 * Result of a file upload; status 1 means success, body then holds the stored file's key and url.
 */
class UpLoadResultBean {
    var status: Int = 0
    var body: Body? = null

    class Body {
        var key: String? = null
        var url: String? = null
    }
}
