// Stand-in for AndroidPdfViewer 1.x's PDFView (com.joanzapata.pdfview, not served): shows one page of a PDF
// file, rendered with the platform's PdfRenderer as large as fits the view. Pages count from 1. The one caller turns
// swiping off, so page turning is not offered; the minimap is not drawn.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PdfRenderer renderer;
    private int page;
    private Bitmap bitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null || (bitmap.getWidth() != getWidth() && bitmap.getHeight() != getHeight())) {
            try (PdfRenderer.Page current = renderer.openPage(page - 1)) {
                float scale = Math.min((float) getWidth() / current.getWidth(), (float) getHeight() / current.getHeight());
                bitmap = Bitmap.createBitmap(Math.max(1, Math.round(current.getWidth() * scale)),
                        Math.max(1, Math.round(current.getHeight() * scale)), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                current.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            }
        }
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
    }

    public class Configurator {
        private final File file;
        private int defaultPage = 1;
        private OnPageChangeListener onPageChangeListener;

        Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator showMinimap(boolean showMinimap) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        /** Opens the file and shows the default page; the listener hears that page. */
        public void load() {
            try {
                renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
                page = Math.max(1, Math.min(defaultPage, renderer.getPageCount()));
                bitmap = null;
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(page, renderer.getPageCount());
                }
            } catch (IOException | RuntimeException | LinkageError e) {
                // also where the platform's renderer can't run (its native side is missing on a plain JVM)
                Log.e("PDFView", "cannot open " + file, e);
            }
        }
    }
}
