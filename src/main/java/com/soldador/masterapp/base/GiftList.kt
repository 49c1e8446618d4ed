/*
 * Plain data holder for a login gift list and its nested gift entries. Numbers default to 0, and
 * strings and the list default to null until filled.
 */
package com.soldador.masterapp.base

class GiftList {
    var lastLoginDays: Int = 0
    var endDate: String? = null
    var maxLoginDays: Int = 0
    var giftPOList: List<GiftPOListBean>? = null

    class GiftPOListBean {
        var giftId: Int = 0
        var dayNum: Int = 0
        var dataName: String? = null
        var giftColourStatus: Int = 0
        var principalNum: Int = 0
    }
}
