// Stand-in for JsBridge 1.0.4 (com.github.lzyzsd.jsbridge), not served by any registry here:
// the bridge message {handlerName, data, callbackId} / {responseId, responseData}, as JSON with org.json.
package com.github.lzyzsd.jsbridge;

import org.json.JSONException;
import org.json.JSONObject;

public class Message {
    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() { return callbackId; }
    public void setCallbackId(String callbackId) { this.callbackId = callbackId; }
    public String getResponseId() { return responseId; }
    public void setResponseId(String responseId) { this.responseId = responseId; }
    public String getResponseData() { return responseData; }
    public void setResponseData(String responseData) { this.responseData = responseData; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getHandlerName() { return handlerName; }
    public void setHandlerName(String handlerName) { this.handlerName = handlerName; }

    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            if (callbackId != null) json.put("callbackId", callbackId);
            if (responseId != null) json.put("responseId", responseId);
            if (responseData != null) json.put("responseData", responseData);
            if (data != null) json.put("data", data);
            if (handlerName != null) json.put("handlerName", handlerName);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** Parses a message; non-string data/responseData (objects, numbers) are kept as their JSON text. */
    public static Message toObject(String jsonStr) throws JSONException {
        // Malformed input throws JSONException here, which handleMessageFromPage catches;
        // JsBridge's own toObject catches it itself and returns a Message with every field null.
        JSONObject json = new JSONObject(jsonStr);
        Message m = new Message();
        m.callbackId = text(json, "callbackId");
        m.responseId = text(json, "responseId");
        m.responseData = text(json, "responseData");
        m.data = text(json, "data");
        m.handlerName = text(json, "handlerName");
        return m;
    }

    private static String text(JSONObject json, String key) {
        Object value = json.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value instanceof String ? (String) value : value.toString();
    }
}
