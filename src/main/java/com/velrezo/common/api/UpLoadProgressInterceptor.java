/*
 * OkHttp interceptor that swaps a request's body for a wrapper. The wrapper passes the content
 * type and length through to the original and sends every write through a counting sink, which
 * reports the bytes written so far and the total to the listener.
 */
package com.velrezo.common.api;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Reports the bytes of a request body written so far to the listener.
 */
public class UpLoadProgressInterceptor implements Interceptor {
    private final UploadListener listener;

    public UpLoadProgressInterceptor(UploadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (body == null) {
            // Requests without a body, such as GET, go through unchanged.
            return chain.proceed(request);
        }
        RequestBody counting = new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Read once per write; OkHttp uses -1 for an unknown length, and that value then
                // reaches the listener as the total.
                long length = contentLength();
                BufferedSink counted = Okio.buffer(new ForwardingSink(sink) {
                    // A fresh sink is built on every writeTo, so a body written a second time
                    // counts again from zero.
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Counted after super.write, so only bytes the sink accepted are reported:
                        // a 10000-byte body written in chunks of 8192 and 1808 reports 8192, then
                        // 10000.
                        listener.onRequestProgress(written, length);
                    }
                });
                body.writeTo(counted);
                // Flushing pushes the bytes still held in the buffer through the counting sink;
                // without it the last report could stay below the total.
                counted.flush();
            }
        };
        return chain.proceed(request.newBuilder().method(request.method(), counting).build());
    }
}
