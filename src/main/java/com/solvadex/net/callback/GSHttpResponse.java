/*
 * Holds the server's standard reply: fastjson maps errorCode and errorMessage to code and message,
 * status 1 marks success, and body carries the typed payload.
 */
package com.solvadex.net.callback;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Description: 基础响应类
 */
public class GSHttpResponse<T> implements Serializable {
    /**
     * errorCode	string	错误返回码
     */
    @JSONField(name = "errorCode")
    public String code;
    /**
     * 正常或者是错误提示字符串，针对特定情况，也可能包含json字符串
     */
    @JSONField(name = "errorMessage")
    public String          message;

    /**
     * 响应状态
     */
    public int             status;

    /**
     * 数据body
     */
    public T               body;

    /**
     * 请求是否成功
     */
    public boolean isSuccess() {
        return status == 1;
    }
}
