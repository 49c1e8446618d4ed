package com.soldador.masterapp.bean

/**
 * @Desc  登录完成后刷新init接口数据
 */
class RefreshInitInfoEvent {
}
