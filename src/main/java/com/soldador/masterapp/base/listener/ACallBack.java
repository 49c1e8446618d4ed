/*
 * Generic one-method callback that delivers a value of type T, plus three int constants valued 1,
 * 2 and 3.
 */
package com.soldador.masterapp.base.listener;

public interface ACallBack<T> {

    int AGORA_STREAM = 1;
    int ALIYUNLIVE_STREAM = 2;
    int ALIYUNVIDEO_STREAM = 3;

    void call(T t);
}
