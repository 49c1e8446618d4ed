// Stand-in for the NetEase NIM SDK (com.netease.nimlib.sdk.RequestCallback), not runnable here (native code): only the members this app calls.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T result);

    void onFailed(int code);

    void onException(Throwable exception);
}
