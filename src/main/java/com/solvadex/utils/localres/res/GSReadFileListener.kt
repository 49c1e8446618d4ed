/*
 * Callbacks through which a GSLocalizationManager reports a read: success, a request for download
 * and unzip locations, download start, progress and failure.
 */
package com.solvadex.utils.localres.res

interface GSReadFileListener {

    /**
     * 需要配置h5文件的下载地址和解压地址时候回调此方法
     */
    fun onConfig(gsConfig: GSConfig)

    /**
     * 开始文件下载回调
     */
    fun onStartDownload()

    /**
     * 获取指定文件成功
     */
    fun onReadSuccess(file: GSFile)

    /**
     * 正在下载回调
     * @param process   下载进度
     */
    fun onDownloading(process: Float)

    /**
     * 文件下载失败
     */
    fun onDownloadFail(message: String)
}
