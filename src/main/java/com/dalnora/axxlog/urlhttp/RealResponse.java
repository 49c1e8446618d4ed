package com.dalnora.axxlog.urlhttp;

import java.io.InputStream;

/**
 * A successful (2xx) HTTP response handed to CallBackUtil.onParseResponse; its body stream can be
 * read until onParseResponse returns.
 */
public class RealResponse {

    private final InputStream inputStream;

    public RealResponse(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
