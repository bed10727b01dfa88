// Stand-in for MPAndroidChart 3.1's PieChart (not served): a View that draws its PieData as a donut (slices
// with their values or percentages, the hole and its translucent ring, the centre text) and the legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the slices with their values, the hole, its ring and the centre text; unlike
 * MPAndroidChart, it draws no entry labels on the slices.
 */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context) {
        super(context);
        centerPaint.setTextSize(dp(12f));
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint.setTextSize(dp(12f));
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** In percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerPaint.setTextSize(dp(size));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        float legend = legendHeight();
        float width = getWidth() - offsetLeft - offsetRight;
        float height = getHeight() - offsetTop - offsetBottom - legend;
        float radius = Math.min(width, height) / 2f;
        if (radius <= 0) {
            return;
        }
        float cx = offsetLeft + width / 2f;
        float cy = offsetTop + height / 2f;
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        // With no data, the ring and hole are still drawn below, where MPAndroidChart shows its
        // no-data text instead.
        PieDataSet set = mData == null ? null : mData.getDataSet();
        if (set != null) {
            float total = 0;
            for (PieEntry e : set.getValues()) {
                total += e.getValue();
            }
            float angle = -90f;
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < set.getValues().size(); i++) {
                PieEntry e = set.getValues().get(i);
                labels.add(e.getLabel());
                colors.add(set.getColor(i));
                float sweep = total > 0 ? 360f * e.getValue() / total * phase : 0;
                paint.setColor(set.getColor(i));
                // The slice space is taken off the sweep as degrees, while MPAndroidChart reads it
                // as dp of gap between slices.
                canvas.drawArc(box, angle, Math.max(0, sweep - set.getSliceSpace()), true, paint);
                if (sweep > 0) {
                    double mid = Math.toRadians(angle + sweep / 2f);
                    float r = radius * (1 + holeRadius / 100f) / 2f;
                    paint.setColor(mData.getValueTextColor());
                    paint.setTypeface(mData.getValueTypeface());
                    paint.setTextSize(dp(mData.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    String text = usePercentValues ? String.format("%.1f %%", 100f * e.getValue() / total)
                            : String.valueOf(e.getValue());
                    canvas.drawText(text, cx + r * (float) Math.cos(mid), cy + r * (float) Math.sin(mid), paint);
                    paint.setTextAlign(Paint.Align.LEFT);
                }
                angle += sweep;
            }
        }
        paint.setColor(Color.argb(100, 255, 255, 255));
        canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        int textWidth = (int) (radius * holeRadius / 100f * 1.6f);
        if (textWidth > 0 && centerText.length() > 0) {
            centerPaint.setColor(Color.BLACK);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, textWidth,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - textWidth / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
        drawLegend(canvas, labels, colors);
    }
}
