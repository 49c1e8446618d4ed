/*
 * Keeps one shared LogParams in a companion field, read elsewhere as GSConstants.P.
 */
package com.dalnora.builder

class GSConstants {

    companion object {
        //缓存Builder的参数
        var P: LogParams? = null
    }
}
