package com.solvadex.utils.localres.res

/**
 * h5文件下载地址和解压地址
 */
interface GSConfig {

    /**
     * 用来配置文件的下载地址和解压地址
     * @param fileUrl   下载地址
     * @param targetUrl 解压地址
     */
    fun configFileUrl(fileUrl: String, targetUrl: String)
}
