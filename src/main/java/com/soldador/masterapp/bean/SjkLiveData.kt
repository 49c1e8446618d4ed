package com.soldador.masterapp.bean

/**
 * 生机课回放数据
 */
class SjkLiveData {

    /**
     * startScore : 82
     * startDesc : 优秀
     * startRate : 98.762
     * startRank : 77
     */
    /**
     * 分数
     */
    var startScore = 0
    /**
     * 档位
     */
    var startDesc: String? = null
    /**
     * 打败用户的百分比
     */
    var startRate = 0.0
    /**
     * 1 一星，2 二星，3 三星，4 四星，5 五星
     */
    var startRank = 0
}
