/*
 * A callback that receives upload progress as bytes written so far and total content length.
 */
package com.velrezo.common.api;

public interface UploadListener {
    void onRequestProgress(long bytesWritten, long contentLength);
}
