/*
 * Carries an integer event type and an optional payload of any type; the one-argument constructor
 * leaves message null.
 */
package com.soldador.schoolmaster.bean

class PostEvent {
    //消息类型
    var evenType:Int = 0
    var message:Any? = null
    constructor(evenType: Int,message:Any?) {
        this.evenType = evenType
        this.message = message
    }
    constructor(evenType: Int) {
        this.evenType = evenType
    }
}
