/*
 * Runs a two-step file upload: a storage token is fetched from the app server and then exchanged
 * with the file server for upload signatures for the given paths. getUpLoadConfig passes the token
 * into the typed signature overload, which parses the reply into StorageInfo and accepts it only
 * when status is 1. The CallBackFunction overload sends the same request but hands the raw body to
 * a JS bridge page. upLoad and upLoadForLog each post one file using a StorageInfo.BodyBean, whose
 * uploadInfo supplies the form fields and target URL; they differ only in how they report the
 * result. One shared instance is reached through get().
 */
package com.soldador.masterapp.mananger

import android.util.Log
import com.soldador.masterapp.bean.StorageInfo
import com.soldador.masterapp.bean.UpLoadResultBean
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.github.lzyzsd.jsbridge.CallBackFunction
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import com.orhanobut.logger.Logger
import java.io.File

class UpLoadManager{

    companion object {
        /**
         * Created lazily by this getter on first read, so no instance exists until get() is first
         * called.
         */
        private var instance: UpLoadManager? = null
            get() {
                if (field == null) {
                    field = UpLoadManager()
                }
                return field
            }

        /**
         * Synchronized on the companion so the lazy creation in the getter runs under one lock;
         * the getter never returns null after assigning, which is what the !! relies on.
         */
        @Synchronized
        fun get(): UpLoadManager {
            return this.instance!!
        }
    }

    /**
     * Fetches a storage token, then asks for upload signatures for the paths. A failed token
     * request goes to the callback's onError.
     */
    fun getUpLoadConfig(paths: List<String>, callback: ResponseCallback<StorageInfo>) {
        // Sends an empty parameter map, and only the token field of the parsed reply is used.
        NetRequest.getRequest("https://app-server.example/godfather/api/common/storage/getSignature", HashMap<String, Any>(), object : GSJsonCallback<Signature>() {

            override fun onSuccess(body: Signature, fromCache: Boolean) {
                // The same callback travels into the typed overload, so the caller hears success
                // or failure from the second request, not this one.
                signature(body.token, paths, callback)
            }

            override fun onError(response: Response<*>, code: Int, message: String) {
                callback.onError()
            }

        })
    }

    /**
     * Builds one FileInfo per path, each with amount 1, under business key "SCHOOL"; for example,
     * paths ["a.jpg", "b.png"] produce two uploadFiles entries.
     */
    fun signature(token: String, paths: List<String>, callback: ResponseCallback<StorageInfo>) {
        val signature = CreateUpLoadBean()
        signature.businessKey = "SCHOOL"
        val fileInfos = ArrayList<CreateUpLoadBean.FileInfo>()
        for (path in paths) {
            fileInfos.add(CreateUpLoadBean.FileInfo(path, 1))
        }
        signature.uploadFiles = fileInfos

        // A plain Gson instance uses the declared field names, so the JSON carries businessKey and
        // uploadFiles, with fileNameOrSuffix and amount for each entry.
        val json = Gson().toJson(signature)
        val headers = HttpHeaders()
        // The token from the app server authorizes this file-server request through this header.
        headers.put("X-Storage-Authorization", token)
        OkGo.post<String>("https://file-server.example/api/upload/post/signature").headers(headers)
            .upJson(json).execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    try {
                        val upLoadResultBean = Gson().fromJson(response.body(), StorageInfo::class.java)
                        // A null parse, as from an empty body, or any status other than 1 is
                        // reported as an error.
                        if (upLoadResultBean == null || upLoadResultBean.status != 1) {
                            callback?.onError()
                            return
                        }
                        callback?.onSuccess(upLoadResultBean)
                    } catch (e: Exception) {
                    }
                }

                override fun onError(response: Response<String>) {
                    callback?.onError()
                }
            })
    }

    /**
     * Chosen when the caller passes a bridge callback: the request matches the typed overload, but
     * nothing is parsed or checked here.
     */
    fun signature(token: String, paths: List<String>, callback: CallBackFunction) {
        val signature = CreateUpLoadBean()
        signature.businessKey = "SCHOOL"
        val fileInfos = ArrayList<CreateUpLoadBean.FileInfo>()
        for (path in paths) {
            fileInfos.add(CreateUpLoadBean.FileInfo(path, 1))
        }
        signature.uploadFiles = fileInfos

        val json = Gson().toJson(signature)
        val headers = HttpHeaders()
        headers.put("X-Storage-Authorization", token)
        OkGo.post<String>("https://file-server.example/api/upload/post/signature")
            .headers(headers)
            .upJson(json)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    callback.onCallBack(response.body())
                }

                override fun onError(response: Response<String>) {
                    // The page reads the raw answer itself, as on success.
                    callback.onCallBack(response.body())
                    // Logs only the failure path; success is not logged.
                    Logger.t("upload").d("signature onError")
                }
            })
    }

    /**
     * Posts every key/value pair from uploadInfo.bodyArrs together with the file under the "file"
     * key to uploadInfo.url.
     */
    fun upLoad(bodyBean: StorageInfo.BodyBean, path: String, callback: ResponseCallback<String>?) {
        val httpParams = HttpParams()
        val uploadInfo = bodyBean.uploadInfo
        //签名参数
        val bodyArrs = uploadInfo.bodyArrs
        for (bodyArr in bodyArrs) {
            httpParams.put(bodyArr.key, bodyArr.value)
        }
        //上传的文件
        val file = File(path)
        httpParams.put("file", file)
        //上传地址
        val uploadInfo1 = bodyBean.uploadInfo
        OkGo.post<String>(uploadInfo1.url)
            .params(httpParams)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    // A null parse counts as an error and returns before status is checked.
                    val upLoadResultBean = Gson().fromJson(response.body(), UpLoadResultBean::class.java) ?: run {
                        callback?.onError()
                        return
                    }
                    if (upLoadResultBean.status == 1) {

                        // On status 1 the caller receives the key the file server returned for the
                        // stored file.
                        callback?.onSuccess(upLoadResultBean.body?.key!!)
                    } else {
                        callback?.onError()
                    }
                }

                override fun uploadProgress(progress: Progress) {
                    // Fraction of bytes sent so far, computed in floats; for example, 512 of 2048
                    // bytes gives 0.25.
                    callback?.downloadProgress(progress.currentSize.toFloat() / progress.totalSize)

                    Log.e("tag", "progress==" + progress.currentSize)
                }

                override fun onError(response: Response<String>) {
                    callback?.onError()
                }
            })
    }
    /**
     * Sends the same form as upLoad but reports through lambdas and ignores progress.
     */
    fun upLoadForLog(bodyBean: StorageInfo.BodyBean, path: String, onError: () -> Unit, onSuccess: (key: String, url: String) -> Unit) {
        val httpParams = HttpParams()
        val uploadInfo = bodyBean.uploadInfo
        //签名参数
        val bodyArrs = uploadInfo.bodyArrs
        for (bodyArr in bodyArrs) {
            httpParams.put(bodyArr.key, bodyArr.value)
        }
        //上传的文件
        val file = File(path)
        httpParams.put("file", file)
        //上传地址
        val uploadInfo1 = bodyBean.uploadInfo
        OkGo.post<String>(uploadInfo1.url)
            .params(httpParams)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>) {
                    val upLoadResultBean = Gson().fromJson(response.body(), UpLoadResultBean::class.java) ?: run {
                        onError()
                        return
                    }
                    if (upLoadResultBean.status == 1) {
                        // A missing body, key or url becomes "", so onSuccess always receives two
                        // non-null strings.
                        onSuccess(upLoadResultBean.body?.key ?: "", upLoadResultBean.body?.url ?: "")
                    } else {
                        onError()
                    }
                }

                override fun uploadProgress(progress: Progress) {
                }

                override fun onError(response: Response<String>) {
                    onError()
                }
            })
    }
    /**
     * Holds the reply of the token request; only token is read from it.
     */
    inner class Signature {
        var token = ""
    }

    /**
     * Request body for the signature call; signature() sets both lateinit fields before
     * serialising.
     */
    class CreateUpLoadBean {

        lateinit var businessKey: String

        lateinit var uploadFiles: ArrayList<FileInfo>

        class FileInfo(var fileNameOrSuffix: String, var amount: Int)
    }

    /**
     * Only upLoad calls downloadProgress, passing the fraction uploaded so far; subclasses that
     * ignore progress can keep the empty default.
     */
    abstract class ResponseCallback<T> {
        abstract fun onSuccess(date: T)

        open fun downloadProgress(fraction: Float) {

        }

        abstract fun onError()
    }
}
