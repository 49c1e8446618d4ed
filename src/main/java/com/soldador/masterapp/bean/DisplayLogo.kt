package com.soldador.masterapp.bean

/**
 * logo实体类
 *
 */
data class DisplayLogo constructor(var imgUrl: String? = "", var imgUrlTwo: String? = "", var desc: String? = "", var author: String? = "", var logoUrl: String? = "", var logoName: String? = "")
