/*
 * Single-method contract that receives an OkGo request so headers can be set on it.
 */
package com.solvadex.net;

import com.lzy.okgo.request.base.Request;

public interface IRequestHeader {
    void setRequestHeader(Request<?, ? extends Request> request);
}
