/*
 * Plain mutable holder for one video's id, title, URI, size, duration and path.
 */
package com.velrezo.message.domain;

import android.net.Uri;

public class VideoEntity {
    public int ID;
    public String title;
    public Uri uri;
    public int size;
    public int duration;
    public String filePath;
}
