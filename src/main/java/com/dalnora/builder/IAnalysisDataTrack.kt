/*
 * Lets the caller supply how a JSON string is parsed into a DataTrackBean.
 */
package com.dalnora.builder

interface IAnalysisDataTrack {
    /**
     *  版本更新的字符串解析json
     */
    fun jsonToObject(json: String?, clazz: Class<DataTrackBean>?): DataTrackBean?
}
