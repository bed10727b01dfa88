/*
 * Turns the inherited chart data into a styled donut chart for a list row. The constructor loads
 * the font and builds the center label once, so every bind of this item shows the same count.
 * getView either inflates a new row or reuses one through the ViewHolder stored in the view's tag.
 * It then re-applies all styling, data, legend setup and animation on each call.
 */
package com.velrezo.common.entity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.velrezo.common.R;

/**
 * List row of item type 2, a donut chart whose center text shows a count.
 */
public class PieChartItem extends ChartItem {
    private final Typeface mTf;
    private SpannableString mCenterText;
    private int num=0;
    public PieChartItem(ChartData<?> cd, Context c,int sum) {
        super(cd);
        // The font is read from the assets on each construction, so every item holds its own
        // Typeface.
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
        // centerText generator
        mCenterText = generateCenterText(sum);
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // A recycled row arrives with its holder already in the tag. Everything below runs for
        // both new and reused rows, so any style left on a reused chart is overwritten.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_piechart, null);
            holder.chart =  convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // apply styling
        holder.chart.setUsePercentValues(true);
        holder.chart.getDescription().setEnabled(false);
        // The hole covers 52% of the radius and the translucent ring reaches 57%, leaving a 5%
        // band between them.
        holder.chart.setHoleRadius(52);
        holder.chart.setTransparentCircleRadius(57);
        holder.chart.setCenterText(mCenterText);
        holder.chart.setCenterTextTypeface(mTf);
        holder.chart.setCenterTextSize(12f);
        holder.chart.setExtraOffsets(10, 10, 10, 10);



        // set data
        mChartData.setValueTypeface(mTf);
        mChartData.setValueTextSize(11f);
        mChartData.setValueTextColor(Color.WHITE);
        // The cast requires the data to be PieData. Any other ChartData subtype throws
        // ClassCastException here.
        holder.chart.setData((PieData) mChartData);

        // The legend sits centered below the chart rather than inside it, with a 20 px offset that
        // keeps it off the slices.
        Legend l = holder.chart.getLegend();
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setYEntrySpace(0f);
        l.setXEntrySpace(15f);
        l.setYOffset(20f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(10f);
        l.setFormToTextSpace(10f);

        // do not forget to refresh the chart
        holder.chart.invalidate();

        // The 900 ms Y animation replays on every bind.
        holder.chart.animateY(900);



        return convertView;
    }

    private static class ViewHolder {
        PieChart chart;
    }

    /**
     * Builds a two-line label: a fixed caption, then the count followed by 次.
     */
    private SpannableString generateCenterText(int sum) {
        // For a sum of 12, the second line reads "12次". The sum is fixed here, so a new count
        // needs a new item.
        SpannableString s = new SpannableString(
                "血压监测次数"+"\n"+sum+"次");
        s.setSpan(new RelativeSizeSpan(1f), 0, 0, 0);
        s.setSpan(new ForegroundColorSpan(ColorTemplate.VORDIPLOM_COLORS[0]),
                0, 0, 0);
        return s;
    }

}
