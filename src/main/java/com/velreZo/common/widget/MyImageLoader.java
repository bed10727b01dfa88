package com.velrezo.common.widget;

import com.previewlibrary.loader.IZoomMediaLoader;

/**
 * The picture loader handed to the preview library.
 */
public class MyImageLoader implements IZoomMediaLoader {
}
