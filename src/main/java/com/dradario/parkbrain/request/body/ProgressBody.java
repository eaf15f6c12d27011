/*
 * Wraps an OkHttp response body so that reading it reports progress. Content type and length pass
 * straight through to the wrapped body. source() returns a buffered stream over a forwarding
 * source that counts bytes and notifies the listener on every read, including the final
 * end-of-stream read.
 */
package com.dradario.parkbrain.request.body;

import com.dradario.parkbrain.listener.OnRangeChangeListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressBody extends ResponseBody {

    private BufferedSource mBufSource;

    private final OnRangeChangeListener mListener;

    private final ResponseBody mRespBody;

    public ProgressBody(ResponseBody body, OnRangeChangeListener listener) {
        mRespBody = body;
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mRespBody.contentType();
    }

    @Override
    public long contentLength() {
        return mRespBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Built once and cached, so repeated calls share one stream and one running byte count.
        if (null == mBufSource) {
            mBufSource = Okio.buffer(source(mRespBody.source()));
        }
        return mBufSource;
    }

    private Source source(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0L;
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // 每次读取一段数据
                long bytesRead = super.read(sink, byteCount);

                // A read result of -1 means end of stream and adds nothing. For example, reads of
                // 8192, 100 and then -1 report totals of 8192, 8292 and 8292, with done set to
                // true only on the last.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;

                // 回调信息
                mListener.onRangeChanged(totalBytesRead, mRespBody.contentLength(), bytesRead == -1);

                return bytesRead;
            }
        };
    }
}
