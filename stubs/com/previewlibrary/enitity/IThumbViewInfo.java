/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: a picture to
 * preview.
 */
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    String getUrl();
}
