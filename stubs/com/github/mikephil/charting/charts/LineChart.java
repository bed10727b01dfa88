// Stand-in for MPAndroidChart 3.1's LineChart (not served): a View that draws its LineData as lines with
// points over a left Y axis and a bottom X axis, with the legend. No gestures (dragging or scaling).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws lines over a left Y axis and a bottom X axis, with the legend; unlike MPAndroidChart, it
 * never draws the right axis or the description, and it places the X labels below the plot
 * whatever the axis position.
 */
public class LineChart extends Chart<LineData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * This defaults to true here, while MPAndroidChart starts with no grid background.
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** No gestures here, see setTouchEnabled. */
    public void setDragEnabled(boolean enabled) {
    }

    /** No gestures here, see setTouchEnabled. */
    public void setScaleEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        // With no data, the stub still draws empty axes over 0..1, where MPAndroidChart shows its
        // no-data text instead.
        List<ILineDataSet> sets = mData == null ? new ArrayList<>() : mData.getDataSets();
        for (ILineDataSet set : sets) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
            for (Entry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float[] xRange = range(xAxis, minX, maxX);
        float[] yRange = range(axisLeft, minY, maxY);
        boolean legendTop = getLegend().getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float left = offsetLeft + (axisLeft.isEnabled() ? dp(36) : dp(8));
        float right = getWidth() - offsetRight - dp(12);
        float top = offsetTop + dp(8) + (legendTop ? legendHeight() : 0);
        float bottom = getHeight() - offsetBottom - dp(22) - (legendTop ? 0 : legendHeight());
        if (right <= left || bottom <= top) {
            return;
        }
        paint.setTextSize(dp(10));
        paint.setStyle(Paint.Style.FILL);
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // Y axis labels and grid
        int yCount = Math.max(2, axisLeft.getLabelCount());
        for (int i = 0; i < yCount; i++) {
            float value = yRange[0] + (yRange[1] - yRange[0]) * i / (yCount - 1);
            float y = bottom - (bottom - top) * i / (yCount - 1);
            if (axisLeft.isEnabled()) {
                paint.setColor(Color.GRAY);
                paint.setTypeface(axisLeft.getTypeface());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(format(value), left - dp(4), y + dp(3), paint);
                if (axisLeft.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(left, y, right, y, paint);
                }
            }
        }
        // X axis line, labels and grid
        paint.setColor(Color.GRAY);
        if (xAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, paint);
        }
        paint.setTypeface(xAxis.getTypeface());
        paint.setTextAlign(Paint.Align.CENTER);
        float step = Math.max(xAxis.getGranularity(),
                (xRange[1] - xRange[0]) / Math.max(1, xAxis.getLabelCount() - 1));
        for (float value = xRange[0]; value <= xRange[1] + step / 1000f; value += step) {
            float x = left + (right - left) * (value - xRange[0]) / (xRange[1] - xRange[0]);
            paint.setColor(Color.GRAY);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), x, bottom + dp(14), paint);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(x, top, x, bottom, paint);
            }
        }
        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawRect(left, top, right, bottom, paint);
        }
        // lines, drawn from the left up to the animation phase
        canvas.save();
        // Both animateX and animateY end up here as a left-to-right reveal, while in
        // MPAndroidChart animateY grows the values vertically.
        canvas.clipRect(left - dp(8), top - dp(8), left + (right - left + dp(16)) * phase, bottom + dp(8));
        for (ILineDataSet set : sets) {
            Path path = new Path();
            List<Entry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                float x = left + (right - left) * (values.get(i).getX() - xRange[0]) / (xRange[1] - xRange[0]);
                float y = bottom - (bottom - top) * (values.get(i).getY() - yRange[0]) / (yRange[1] - yRange[0]);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(path, paint);
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : values) {
                float x = left + (right - left) * (e.getX() - xRange[0]) / (xRange[1] - xRange[0]);
                float y = bottom - (bottom - top) * (e.getY() - yRange[0]) / (yRange[1] - yRange[0]);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    paint.setColor(mData.getValueTextColor());
                    paint.setTypeface(mData.getValueTypeface());
                    paint.setTextSize(dp(mData.getValueTextSize()));
                    canvas.drawText(format(e.getY()), x, y - dp(6), paint);
                }
            }
        }
        canvas.restore();
        paint.setTextAlign(Paint.Align.LEFT);
        drawLegend(canvas, labels, colors);
    }

    /** The axis' own range where set, else the data's; never empty. */
    private static float[] range(AxisBase axis, float dataMin, float dataMax) {
        float min = !Float.isNaN(axis.getAxisMinimum()) ? axis.getAxisMinimum() : dataMin == Float.MAX_VALUE ? 0 : dataMin;
        // Unset ends take the bare data extremes, without the top and bottom padding that
        // MPAndroidChart's Y axis adds by default.
        float max = !Float.isNaN(axis.getAxisMaximum()) ? axis.getAxisMaximum() : dataMax == -Float.MAX_VALUE ? 1 : dataMax;
        return new float[]{min, max > min ? max : min + 1};
    }

    private static String format(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
