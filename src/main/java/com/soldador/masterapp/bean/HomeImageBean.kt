/*
 * Holds an optional QbyBean and a nullable banner list whose items share file id, jump URL and
 * image fields; only QbyBean is Serializable, and BannerBean's jumpUrl is non-null.
 */
package com.soldador.masterapp.bean

import java.io.Serializable

class HomeImageBean {

    var qby: QbyBean? = null
    var banner: List<BannerBean>? = null

    class QbyBean : Serializable {

        var fileId: Int = 0
        var jumpUrl: String? = null
        var imgUrl: String? = null
        var imgName: String? = null
        var suffixName: String? = null
    }

    class BannerBean {

        var fileId: Int = 0
        var jumpUrl: String = ""
        var imgUrl: String? = null
        var imgName: String? = null
        var suffixName: String? = null
    }
}
