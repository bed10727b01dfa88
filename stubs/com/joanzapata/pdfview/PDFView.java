// Stand-in for AndroidPdfViewer 1.x's PDFView (com.joanzapata.pdfview, not served): shows one page of a PDF
// file, rendered with Apache PDFBox as large as fits the view. Pages count from 1. The one caller turns
// swiping off, so page turning is not offered; the minimap is not drawn.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends View {
    private PDDocument document;
    private int page;
    private Bitmap bitmap;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Only the one page is drawn, fitted and centred, with no pinch zoom or dragging, both of
     * which the library's PDFView offers.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.LTGRAY);
        if (document == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (bitmap == null || (bitmap.getWidth() != getWidth() && bitmap.getHeight() != getHeight())) {
            PDRectangle size = document.getPage(page - 1).getCropBox();
            float scale = Math.min(getWidth() / size.getWidth(), getHeight() / size.getHeight());
            try {
                BufferedImage image = new PDFRenderer(document).renderImage(page - 1, scale);
                int width = image.getWidth(), height = image.getHeight();
                bitmap = Bitmap.createBitmap(image.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
            } catch (IOException e) {
                Log.e("PDFView", "cannot render page " + page, e);
                return;
            }
        }
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                Log.e("PDFView", "cannot close", e);
            }
            document = null;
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
            // The file is opened and the page count read on the calling thread, whereas the
            // library decodes the document in the background before it draws.
            try {
                document = Loader.loadPDF(file);
                page = Math.max(1, Math.min(defaultPage, document.getNumberOfPages()));
                bitmap = null;
                invalidate();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageChanged(page, document.getNumberOfPages());
                }
            } catch (IOException e) {
                Log.e("PDFView", "cannot open " + file, e);
            }
        }
    }
}
