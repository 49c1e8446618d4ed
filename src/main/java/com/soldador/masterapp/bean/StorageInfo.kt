package com.soldador.masterapp.bean

/**
 * 文件上传签名: one BodyBean per requested file, in request order. status 1 means success.
 */
class StorageInfo {
    var status: Int = 0
    var body: ArrayList<BodyBean> = ArrayList()

    class BodyBean {
        var uploadInfo: UploadInfo = UploadInfo()
    }

    /**
     * Where and how to upload one file: POST to url with the bodyArrs form fields plus the file.
     */
    class UploadInfo {
        var url: String = ""
        var bodyArrs: ArrayList<BodyArr> = ArrayList()
    }

    class BodyArr {
        var key: String = ""
        var value: String = ""
    }
}
