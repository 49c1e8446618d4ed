/*
 * Resolves a local file path and, when the file is missing, asks the listener for a download URL
 * and an unzip target. It then downloads the archive, unzips it and reads the path again.
 * readCount is shared by read and the download callbacks and allows one download per lookup. The
 * retry read after unzipping sees readCount 2, so a file that is still missing ends the attempt
 * instead of starting another download.
 */
package com.solvadex.utils.localres

import com.solvadex.base.log.LogUtil
import com.solvadex.net.GSRequest
import com.solvadex.net.callback.FileDownloadCallback
import com.solvadex.utils.ZipUtil
import com.solvadex.utils.localres.res.GSConfig
import com.solvadex.utils.localres.res.GSFile
import com.solvadex.utils.localres.res.GSReadFileListener
import com.lzy.okgo.model.Response
import java.io.File

/**
 * 从服务器上获取最新文件然后读取到本地
 */
class GSLocalFileManager(var readCount: Int = 0) : GSLocalizationManager() {

    override fun read(filePath: String, listener: GSReadFileListener?): GSFile? {
        // On a miss with readCount below 2 and a listener present, the count stays raised until a
        // download outcome resets it.
        readCount++
        val file = GSFile(filePath)
        return if (file.exists()) {
            readCount = 0
            listener?.onReadSuccess(file)
            file
        } else {
            // Without a listener there is nobody to supply URLs, so the miss ends here and the
            // count is cleared.
            if (readCount < 2 && listener != null) {
                listener.onConfig(object : GSConfig {
                    override fun configFileUrl(fileUrl: String, targetUrl: String) {
                        listener?.onStartDownload()
                        download(fileUrl, targetUrl, filePath, listener)
                        //配置下载地址和文件解压地址
                    }
                }
                )
            } else {
                readCount = 0
            }
            null
        }
    }

    override fun delete(filePath: String): Boolean {
        val file = GSFile(filePath)
        return if (file.exists()) {
            file.delete()
        } else {
            false
        }
    }

    private fun download(fileUrl: String, targetUrl: String, filePath: String, listener: GSReadFileListener?) {
        // The archive is requested under the name update.zip; progress and the result come back
        // through the callbacks below.
        GSRequest.download(fileUrl, "update.zip", object : FileDownloadCallback() {

            override fun onDownloadProcess(process: Float) {
                LogUtil.e("hy download process = $process")
                listener?.onDownloading(process)
            }

            override fun onResponseSuccess(response: Response<File>, code: Int, file: File?) {
                LogUtil.w("下载完成")
                // A null file reports failure, and the let below is skipped because it only runs
                // on a non-null path.
                if (file == null) {
                    readCount = 0
                    listener?.onDownloadFail("下载失败")
                }
                file?.absolutePath?.let {
                    val success = ZipUtil.upZipFile(it, targetUrl)
                    if (success) {
                        // Retry read: if the unzipped file is still missing, read clears readCount
                        // and returns null, and the elvis then reports 解压失败.
                        read(filePath, listener) ?: listener?.onDownloadFail("解压失败")
                    } else {
                        readCount = 0
                        listener?.onDownloadFail("解压失败")
                    }
                }
            }

            override fun onResponseError(response: Response<File>, code: Int, message: String?) {
                LogUtil.w("下载失败" + message)
                // Clearing the count lets a later read start a fresh download.
                readCount = 0
                listener?.onDownloadFail("下载失败" + message)
            }
        })
    }
}
