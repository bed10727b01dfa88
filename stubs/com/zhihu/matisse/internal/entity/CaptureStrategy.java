// Stand-in for Matisse 0.5's CaptureStrategy (not served): the FileProvider authority through which the camera
// writes a new photo. The photo goes to the app's own pictures folder whether or not isPublic is set.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
