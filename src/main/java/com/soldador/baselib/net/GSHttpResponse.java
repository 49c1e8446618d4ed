/*
 * Generic response envelope with a typed body, a status and error fields; success means a positive
 * status, so 0 or any negative value is a failure.
 */
package com.soldador.baselib.net;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONObject;

public class GSHttpResponse<T> implements Serializable {

    private static final long serialVersionUID = 11111;

    public T            body;
    public int          status;
    public String       errorCode;
    public String       errorMessage;

    public boolean isSuccess() {
        return status > 0;
    }

    public void parseJsonObject(JSONObject jsobject) {

    }

    public void parseJsonArray(JSONArray jsobject) {
    }



}
