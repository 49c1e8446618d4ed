/*
 * Plain holder for a message count and a hasManager code, both starting at 0.
 */
package com.soldador.schoolmaster.bean

class InitData {
    //消息数量
    var msgNum = 0
    var hasManager = 0
}
