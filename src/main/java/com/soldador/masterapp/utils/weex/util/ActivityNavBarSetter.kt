/*
 * Contract for a host screen that lets page code drive navigation and the navigation bar. Each
 * method takes the page's parameter string and returns a Boolean for whether it handled the call.
 */
package com.soldador.masterapp.utils.weex.util

import com.github.lzyzsd.jsbridge.CallBackFunction

/**
 * Only setNavBarRightButton also takes a CallBackFunction; every other method has the parameter
 * string alone.
 */
interface ActivityNavBarSetter {

    /**
     * pop方式
     */
    fun pop(param: String?): Boolean

    /**
     *push方法
     */
    fun push(param: String?): Boolean


    /**
     * 设置右侧按钮
     *
     * @return 是否消费事件
     */
    fun setNavBarRightButton(param: String?, callBack: CallBackFunction?): Boolean

    /**
     * 设置左侧按钮
     */
    fun setNavBarLeftButton(param: String?): Boolean

    /**
     * 设置NavBar Title
     */
    fun setNavBarTitle(param: String?): Boolean

    /**
     * 设置右侧按钮
     *
     * @return 是否消费事件
     */
    fun setNavBarRightItem(param: String?): Boolean

    /**
     * 清楚右侧按钮
     *
     * @return 是否消费事件
     */
    fun clearNavBarRightItem(param: String?): Boolean

    /**
     * 设置左侧按钮
     */
    fun setNavBarLeftItem(param: String?): Boolean

    /**
     * 清楚左侧按钮
     */
    fun clearNavBarLeftItem(param: String?): Boolean

    /**
     * 设置右侧更多按钮
     */
    fun setNavBarMoreItem(param: String?): Boolean

    /**
     * 清楚右侧更多按钮
     */
    fun clearNavBarMoreItem(param: String?): Boolean
}
