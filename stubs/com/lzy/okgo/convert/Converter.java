// Stand-in for OkGo 3.x (com.lzy.okgo.convert.Converter), not served by any registry here: only the members this app calls.
package com.lzy.okgo.convert;

/** Turns the raw okhttp response into the body type; runs on the okhttp worker thread. */
public interface Converter<T> {
    T convertResponse(okhttp3.Response response) throws Throwable;
}
