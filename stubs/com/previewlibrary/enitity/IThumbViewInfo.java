// Stand-in for ZoomPreviewPicture's IThumbViewInfo (com.previewlibrary, not served; the package name is spelt
// so in the library): one picture for GPreviewBuilder.
package com.previewlibrary.enitity;

public interface IThumbViewInfo {
    /** Where the picture is (a URL or a file path), handed to the IZoomMediaLoader. */
    String getUrl();
}
