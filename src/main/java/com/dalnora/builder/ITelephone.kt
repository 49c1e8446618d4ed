/*
 * Lets the caller supply a phone number string, declared as non-null.
 */
package com.dalnora.builder

interface ITelephone {
    /**
     * 获取手机号信息
     */
    fun telephone(): String
}
