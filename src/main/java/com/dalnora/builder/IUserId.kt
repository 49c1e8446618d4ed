/*
 * Lets the caller supply the current user id, which may be null.
 */
package com.dalnora.builder

interface IUserId {
    /**
     * 获取当前userId信息
     */
    fun getUserId(): String?
}
