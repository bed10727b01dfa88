// Stand-in for the iFlytek MSC SDK's ErrorCode (not served): result codes.
package com.iflytek.cloud;

public final class ErrorCode {
    public static final int SUCCESS = 0;
    /** This build has no speech engine (the stand-in's only failure). */
    public static final int ERROR_ENGINE_NOT_INSTALLED = -1;

    private ErrorCode() {
    }
}
