/*
 * Single-channel drawer that maps each sample index to one pixel column from bounds.left, with
 * samples offset from the vertical center. Live drawing locks only the strip being updated,
 * restores the grid bitmap under it and then draws the new segments. Calibration and label go onto
 * a plain Canvas.
 */
package com.cynenix.micms.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

public class TraceWaveDrawer extends BaseWaveDrawer {
    private final int channelCount;

    public TraceWaveDrawer(Rect bounds) {
        super(bounds);
        channelCount = 1;
    }

    @Override
    public int getChannelCount() {
        return channelCount;
    }

    @Override
    public Point getPointAt(int index, float sample) {
        // Example: bounds top 0, height 100, index 5 and sample 10 give (left + 5, 60), so a
        // positive sample moves down.
        Point point = new Point();
        point.x = bounds.left + index;
        point.y = (int) (bounds.top + bounds.height() / 2 + sample);
        return point;
    }

    @Override
    public void drawOnSurface(int channel, float[] pts, SurfaceHolder holder, Bitmap gridLayer, Paint paint) {
        int bodyHeight = bounds.height();
        Rect lockCanvasRect = new Rect();
        // The channel argument serves as the strip's x offset. The width is one pixel per segment
        // plus 16; for example, 40 floats are 10 segments, giving 26 px.
        lockCanvasRect.left = bounds.left + channel;
        lockCanvasRect.right = lockCanvasRect.left + pts.length / 4 + 16;
        lockCanvasRect.top = 0;
        lockCanvasRect.bottom = bodyHeight;
        RectF rect = new RectF(lockCanvasRect);
        rect.left -= 0.05f;
        // lockCanvas returns null when the surface is not ready, and the batch is then dropped
        // undrawn.
        Canvas canvas = holder.lockCanvas(lockCanvasRect);
        if (canvas != null) {
            // Clear the strip and redraw that region of the grid so the old trace pixels go before
            // the new lines are drawn.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            if (gridLayer != null && !gridLayer.isRecycled()) {
                canvas.drawBitmap(gridLayer, lockCanvasRect, rect, null);
            }
            canvas.drawLines(pts, paint);
            holder.unlockCanvasAndPost(canvas);
        }

    }

    @Override
    public void drawCalibration(Canvas canvas, int color, float length, float amplitude) {
        int count = 1;
        int indexOf = 1;
        float left = 0;
        float top = getPointAt(0, 0).y;
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStrokeWidth(3);
        float[] pts = new float[20];

        // The loop runs exactly once. The pulse starts at x 0 on the vertical center: flat for
        // length, up length*amplitude, flat 2*length, down, then flat for length. Example: length
        // 10 and amplitude 1.5 give a pulse 15 px high and 40 px wide.
        for (int i = count; i < indexOf + count; i++) {
            pts[0] = left;
            pts[1] = top;
            pts[2] = pts[0] + length;
            pts[3] = pts[1];

            pts[4] = pts[2];
            pts[5] = pts[3];
            pts[6] = pts[4];
            pts[7] = pts[5] - length * amplitude;

            pts[8] = pts[6];
            pts[9] = pts[7];
            pts[10] = pts[8] + length * 2;
            pts[11] = pts[9];

            pts[12] = pts[10];
            pts[13] = pts[11];
            pts[14] = pts[12];
            pts[15] = pts[13] + length * amplitude;

            pts[16] = pts[14];
            pts[17] = pts[15];
            pts[18] = pts[16] + length;
            pts[19] = pts[17];
            canvas.drawLines(pts, paint);
        }

    }

    @Override
    public void drawLabel(Canvas canvas, int color, String text, float scale) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setTextSize(scale * 12);
        paint.setColor(color);
        int widthText = (int) paint.measureText(text);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, 1, bounds);
        canvas.drawText(text, this.bounds.right - widthText - 18.0f, this.bounds.top + bounds.height(), paint);
    }

    @Override
    public int getWidth() {
        return bounds.width();
    }
}
