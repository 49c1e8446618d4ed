/*
 * Carries index start-up counts, flags and renewal tips as one data class.
 */
package com.soldador.masterapp.bean

/**
 * Commented view flags use 1 for shown and 2 for closed, so default 0 means neither; accountView
 * holds its flag as a String.
 */
data class InitIndexInfo(var msgNum: Int = 0,
                         var sjkView: Int = 0,//是否显示试听课入口，1是显示 2是关闭
                         var level: Int = 0,
                         var ssgkView: Int = 0,
                         var reHasManage: Int = 0,
                         var hasEquity: Int = 0,
                         var giftView: Int = 0, //是否显示分享赠课入口，1是显示 2是关闭
                         var nowTime: Long = 0,
                         var axxProfileView: Int = 0,
                         var renewalTipsList: List<RenewalTip>? = null,
                         var isImportView: Int = 0,//审核是否开启 1是开启 2是关闭
                         var accountView: String = "")//账户tab是否展示。1是展示，2是关闭
