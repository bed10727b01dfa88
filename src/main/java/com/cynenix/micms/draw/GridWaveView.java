/*
 * Renders one wave panel onto a Canvas from the WaveConfig and scaling fields held by
 * WaveRenderer: the sample trace, a square calibration pulse, a label at the top right, a major
 * and minor grid, and the outline. drawSamples, drawGridLines and drawOutline share the inherited
 * paint and reset it first, so settings from one pass do not carry into the next. drawCalibration
 * and drawText build their own Paint.
 */
package com.cynenix.micms.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.core.content.ContextCompat;

import com.cynenix.micms.R;
import com.cynenix.micms.util.ByteUtils;
import com.cynenix.micms.util.EcgConstants;

public class GridWaveView extends WaveRenderer {

    public GridWaveView(Context context, WaveConfig waveParams) {
        super(context, waveParams);
    }

    @Override
    public void drawSamples(Canvas canvas, int color) {
        // Reset first because the shared paint may still hold the style or width from the grid or
        // outline pass.
        paint.reset();
        paint.setColor(color);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        short[] arr = config.getSamples();
        float startX = config.getStartX();
        int baselineY = config.getBaseline();
        if (arr != null && arr.length > 0) {
            arr = ByteUtils.scaleSamples(arr, EcgConstants.voltage);
            float len = 0;
            // Sized for four floats per sample, though n samples give only n-1 segments, so the
            // last four floats stay unused.
            float pathArr[] = new float[arr.length * 4];

            // Each pair of neighbouring samples becomes one segment. x advances pixelsPerSample per
            // sample. Larger sample values sit higher, because canvas y grows downward.
            for (int i = 1; i < arr.length; i++) {
                // Example: startX 10, pixelsPerSample 2, baseline 100, amplitudeScale 0.5, arr[0]
                // 20 and arr[1] 40 give the segment (10, 90) to (12, 80).
                float startPixelX = startX + (i - 1) * pixelsPerSample;
                float startPixelY = baselineY - amplitudeScale * arr[i - 1];
                float endPixelX = startX + i * pixelsPerSample;
                float endPixelY = baselineY - amplitudeScale * arr[i];
                len += 4;
                int index = (i - 1) * 4;
                pathArr[index] = startPixelX;
                pathArr[index + 1] = startPixelY;
                pathArr[index + 2] = endPixelX;
                pathArr[index + 3] = endPixelY;
            }

            // Copy only the filled 4*(n-1) floats, since drawLines reads every group of four as a
            // segment and the zero tail would add a segment at the origin. A single sample gives
            // an empty array, so nothing is drawn.
            float[] tempPts = new float[(int) len];
            System.arraycopy(pathArr, 0, tempPts, 0, (int) len);
            canvas.drawLines(tempPts, paint);
        }
    }

    @Override
    public void drawCalibration(Canvas canvas, int baseColor, float factor) {
        // The pulse is three steps of gridSpacing/3, so it spans one grid square, and its height
        // scales with factor. Example: spacing 30 and factor 2 give width 10 and height 12.
        float width = config.getGridSpacing() / 3f;
        float height = config.getGridSpacing() * factor / 5f;

        Point startPoint = new Point();
        startPoint.x = config.getBounds().left;
        startPoint.y = config.getBaseline();
        // If the pulse top would reach or pass the panel top, start lower so the peak lands on
        // bounds.top. Example: top 0, baseline 8 and height 12 give 8 - 12 = -4, so y becomes 12.
        if (startPoint.y - height - config.getBounds().top < 0.0001f) {
            startPoint.y = (int) (config.getBounds().top + height);
        }
        Paint p = new Paint();
        p.setColor(baseColor);
        p.setStrokeWidth(3.0f);

        float pts[] = new float[20];
        pts[0] = startPoint.x;
        pts[1] = startPoint.y;
        pts[2] = pts[0] + width;
        pts[3] = pts[1];

        pts[4] = pts[2];
        pts[5] = pts[3];
        pts[6] = pts[4];
        pts[7] = pts[5] - height;

        pts[8] = pts[6];
        pts[9] = pts[7];
        pts[10] = pts[8] + width;
        pts[11] = pts[9];

        pts[12] = pts[10];
        pts[13] = pts[11];
        pts[14] = pts[12];
        pts[15] = pts[13] + height;

        pts[16] = pts[14];
        pts[17] = pts[15];
        pts[18] = pts[16] + width;
        pts[19] = pts[17];
        canvas.drawLines(pts, p);
    }

    @Override
    public void drawText(Canvas canvas, String text, float factor) {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        // The text is right-aligned with a 10 px margin. Its baseline sits one first-character
        // height below the top, so that glyph meets the edge. Only the first character is
        // measured, so the text must not be empty.
        paint.setTextSize(factor * 13);
        paint.setColor(ContextCompat.getColor(context, R.color.wave_color));
        int widthText = (int) paint.measureText(text);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, 1, bounds);
        canvas.drawText(text, config.getBounds().right - widthText - 10.0f, config.getBounds().top + bounds.height(), paint);
    }

    @Override
    public void drawGridLines(Canvas canvas, int color) {
        paint.reset();
        paint.setColor(color);
        paint.setStrokeWidth(1.2f);
        float scale = config.getGridSpacing();
        Rect temp = new Rect(
                config.getBounds().left,
                config.getBounds().top,
                config.getBounds().right,
                config.getBounds().bottom);

        // Below 20 px the minor grid is left out and major lines become dots. Rows come every
        // scale with a dot every pixelsPerSample, then columns the same way. Both steps must be
        // positive for the loops to end.
        if (scale < 20.0f) {
            //画基准线
            for (float y = temp.top; y < temp.bottom; y += scale) {
                for (float x = temp.left + pixelsPerSample; x < temp.right; x += pixelsPerSample) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }

            //画基准点
            for (float x = temp.left + scale; x < temp.right; x += scale) {
                for (float y = temp.top + pixelsPerSample; y < temp.bottom; y += pixelsPerSample) {
                    canvas.drawPoint((int) x, (int) y, paint);
                }
            }
        } else {
            //画基准线
            for (float y = temp.top + scale; y < temp.bottom; y += scale) {
                canvas.drawLine(temp.left, y, temp.right, y, paint);
            }

            //画基准点
            for (float x = temp.left + scale; x < temp.right; x += scale) {
                canvas.drawLine(x, temp.top, x, temp.bottom, paint);
            }

            //画明细方格
            int ix = 0;
            // Minor dots come every scale/5, and every fifth row and column is skipped by counter
            // because those fall on the major lines. Example: scale 25 gives dots at 5, 10, 15 and
            // 20 past each line. Counting keeps float drift from changing which ones are skipped.
            float kScale = scale / 5;
            for (float y = temp.top + kScale; y < temp.bottom; y += kScale) {
                if (++ix % 5 == 0) {
                    continue;
                }
                int iy = 0;
                for (float x = temp.left + kScale; x < temp.right; x += kScale) {
                    if (++iy % 5 == 0) {
                        continue;
                    }
                    canvas.drawPoint(x, y, paint);
                }
            }
        }
    }

    @Override
    protected void drawOutline(Canvas canvas, int color) {
        paint.reset();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        RectF rect = new RectF(config.getBounds());
        if (rect.width() != 0 && rect.height() != 0) {
            // Shrink the right edge by one pixel so the stroke stays inside the panel. Zero-width
            // or zero-height bounds draw nothing.
            rect = new RectF(rect.left, rect.top, rect.right - 1, rect.bottom);
            canvas.drawRect(rect, paint);
        }

        //画分隔线
        if (rect.height() != config.getBounds().height()) {
            rect = new RectF(rect.left, config.getBounds().top, rect.right, config.getBounds().bottom);
            if (rect.width() != 0 && rect.height() != 0) {
                canvas.drawRoundRect(rect, 0, 0, paint);
            }
        }
    }

}
