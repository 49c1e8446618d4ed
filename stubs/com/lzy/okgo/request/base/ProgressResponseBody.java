// Stand-in helper for OkGo 3.x (com.lzy.okgo.request.base), not served by any registry here: counts bytes read for download progress.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/** Wraps a response body and reports bytes read, at most every 100 ms plus once at the end. */
class ProgressResponseBody extends ResponseBody {
    private final ResponseBody delegate;
    private final String url;
    private final ProgressRequestBody.Listener listener;
    private BufferedSource source;

    ProgressResponseBody(ResponseBody delegate, String url, ProgressRequestBody.Listener listener) {
        this.delegate = delegate;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    @Override
    public BufferedSource source() {
        if (source == null) {
            final long total = delegate.contentLength();
            source = Okio.buffer(new ForwardingSource(delegate.source()) {
                long read;
                long lastReport;
                boolean done;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long n = super.read(sink, byteCount);
                    if (n != -1) read += n;
                    long now = System.currentTimeMillis();
                    boolean end = n == -1 || read == total;
                    if (end && done) return n;
                    if (end || now - lastReport >= 100) {
                        lastReport = now;
                        done = end;
                        listener.onProgress(new Progress(url, read, total));
                    }
                    return n;
                }
            });
        }
        return source;
    }

    @Override
    public void close() {
        delegate.close();
    }
}
