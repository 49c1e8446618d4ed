// Stand-in helper for OkGo 3.x (com.lzy.okgo.request.base), not served by any registry here: counts bytes written for upload progress.
package com.lzy.okgo.request.base;

import com.lzy.okgo.model.Progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Wraps a request body and reports bytes written, at most every 100 ms plus once at the end. */
class ProgressRequestBody extends RequestBody {
    interface Listener {
        void onProgress(Progress progress);
    }

    private final RequestBody delegate;
    private final String url;
    private final Listener listener;

    ProgressRequestBody(RequestBody delegate, String url, Listener listener) {
        this.delegate = delegate;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        final long total = contentLength();
        final long[] written = {0L};
        final long[] lastReport = {0L};
        ForwardingSink counting = new ForwardingSink(sink) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written[0] += byteCount;
                long now = System.currentTimeMillis();
                // Progress is reported at most every 100 ms here, a fixed interval; the library
                // throttles by OkGo.REFRESH_TIME, which is 300 ms unless the app changes it.
                if (now - lastReport[0] >= 100 || written[0] == total) {
                    lastReport[0] = now;
                    listener.onProgress(new Progress(url, written[0], total));
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        buffered.flush();
        if (written[0] != total) listener.onProgress(new Progress(url, written[0], total));
    }
}
