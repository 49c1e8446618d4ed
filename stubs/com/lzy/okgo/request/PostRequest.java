// Stand-in for OkGo 3.x (com.lzy.okgo.request.PostRequest), not served by any registry here: only the members this app calls, sending requests for real with okhttp.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST: a body set with upJson is sent as is (params are then not sent); otherwise the params go
 * as a form body, or as multipart/form-data when there are file params.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String content;
    private MediaType mediaType;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> upJson(String json) {
        this.content = json;
        this.mediaType = MEDIA_TYPE_JSON;
        return this;
    }

    public PostRequest<T> upJson(org.json.JSONObject jsonObject) {
        return upJson(jsonObject == null ? null : jsonObject.toString());
    }

    @Override
    protected String cacheKeyExtra() {
        return content == null ? "" : content;
    }

    @Override
    protected okhttp3.Request.Builder generateRequestBuilder() {
        return new okhttp3.Request.Builder().url(parseUrl()).post(withUploadProgress(generateRequestBody()));
    }

    private RequestBody generateRequestBody() {
        if (content != null) {
            return RequestBody.create(mediaType, content);
        }
        if (params.fileParamsMap.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) form.add(entry.getKey(), value);
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) multipart.addFormDataPart(entry.getKey(), value);
        }
        for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
            for (File file : entry.getValue()) {
                String type = URLConnection.guessContentTypeFromName(file.getName());
                MediaType fileType = MediaType.parse(type == null ? "application/octet-stream" : type);
                multipart.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(fileType, file));
            }
        }
        return multipart.build();
    }
}
