/*
 * Builds a GSHttpResponse from the intercepted JSON after the base parse and passes it to
 * onResponseSuccess through getResult. The server's errorCode also becomes mErrorCode, so error
 * reports carry it instead of the HTTP status.
 */
package com.solvadex.net.callback;

import com.solvadex.net.GSRequest;
import com.solvadex.utils.LangUtil;

/**
 * Description: 将JSON响应解析为GSHttpResponse
 */
public abstract class GSJsonCallback<E> extends AbsGsCallback<GSHttpResponse<E>> {
    private GSHttpResponse<E> mResponseObject;

    @Override
    protected void parseResult() {
        super.parseResult();
        if (mJsonObjectResponse == null) {
            return;
        }
        mResponseObject = new GSHttpResponse<>();

        mResponseObject.code = mJsonObjectResponse.optString("errorCode", "");
        mErrorCode = mResponseObject.code;

        mResponseObject.message = mJsonObjectResponse.optString("errorMessage", "");

        mResponseObject.status = mJsonObjectResponse.optInt("status", 0);

        // optString returns a nested object as JSON text. The shared converter turns that text
        // into E using the subclass's type argument, and a failed conversion leaves body null.
        String body = mJsonObjectResponse.optString("body");
        if (!LangUtil.isEmpty(body)) {
            try {
                mResponseObject.body = (E) GSRequest.getConverterFactory().StringToObjectConverter(getBodyType()).convert(body);
            } catch (Exception e) {
                GSRequest.getCallbackErrorListener().onError(e, mUrl, getErrorCode(), mResponse);
            }
        }
    }

    @Override
    protected GSHttpResponse<E> getResult() {
        return mResponseObject;
    }
}
