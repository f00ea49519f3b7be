/*
 * Decorates an OkHttp response body so that each read through its source reports the running byte
 * total and the declared length to a ProgressListener. The counting source is created on the first
 * source() call and then cached. Content type and length come straight from the wrapped body.
 */
package com.velretix.jingyu.http.download.network.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * 读取时报告进度的响应体
 */
public final class ProgressResponseBody extends ResponseBody {
    private final ResponseBody responseBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody responseBody, ProgressListener listener) {
        this.responseBody = responseBody;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so that repeated source() calls share one counter instead of restarting at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A result of -1 marks end of stream and is not counted. Example: reads of
                    // 8192 and then 4000 bytes report 8192 and then 12192. The total is -1 when
                    // the length is unknown.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                        listener.onProgress(totalBytesRead, responseBody.contentLength());
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
