/*
 * Stand-in for ZoomPreviewPicture (com.previewlibrary), which no registry serves: the app's picture
 * loader (the stand-in's preview is the app's own screen, which loads its pictures itself).
 */
package com.previewlibrary.loader;

public interface IZoomMediaLoader {
}
