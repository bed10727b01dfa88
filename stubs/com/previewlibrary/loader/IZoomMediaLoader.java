// Stand-in for ZoomPreviewPicture's IZoomMediaLoader (not served): how the preview loads a picture into a view.
package com.previewlibrary.loader;

import android.content.Context;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
