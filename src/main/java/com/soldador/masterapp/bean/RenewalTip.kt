/*
 * Renewal notice values; each field defaults to zero or empty text.
 */
package com.soldador.masterapp.bean

data class RenewalTip(
    var days: Int = 0,
    var isExpire: Int = 0,
    var content:String = "",
    var isDt: Int = 0,
    var colourFont:String= ""

)
