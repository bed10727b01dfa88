/*
 * Wraps a string as a text/plain request body, sending a null value as an empty string.
 */
package com.velrezo.common.utils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Parts of a multipart request.
 */
public class RxPartMapUtils {
    private RxPartMapUtils() {
    }

    public static RequestBody toRequestBodyOfText(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
