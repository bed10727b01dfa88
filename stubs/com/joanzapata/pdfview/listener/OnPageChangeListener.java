// Stand-in for AndroidPdfViewer 1.x's OnPageChangeListener (com.joanzapata.pdfview, not served).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
    /** page counts from 1. */
    void onPageChanged(int page, int pageCount);
}
