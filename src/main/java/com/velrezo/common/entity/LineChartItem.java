/*
 * Renders a line chart row for a list adapter. getView inflates or reuses a row, applies fixed
 * styling to the chart, binds the item's chart data and starts an x-axis animation. The label list
 * passed to the constructor names the x-axis positions, one label per integer index. The chart
 * data must be LineData, because getView casts it.
 */
package com.velrezo.common.entity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.velrezo.common.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartItem extends ChartItem {
    private final Typeface mTf;
    private List<String> dataList=new ArrayList<>();
    /**
     * The given list reference replaces the default empty one, so changes the caller makes to that
     * list show up at the next getView. The typeface is loaded from assets once per item.
     */
    public LineChartItem(ChartData<?> cd, List<String> list, Context c) {
        super(cd);
        this.dataList=list;
        mTf = Typeface.createFromAsset(c.getAssets(), "OpenSans-Regular.ttf");
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, Context c) {

        ViewHolder holder;

        // View-holder reuse: a new row is inflated and tagged with its holder, while a recycled
        // row hands back the holder it was tagged with. The styling below runs in both cases.
        if (convertView == null) {

            holder = new ViewHolder();

            convertView = LayoutInflater.from(c).inflate(
                    R.layout.list_item_linechart, null);
            holder.chart =  convertView.findViewById(R.id.chart);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // apply styling
        holder.chart.getDescription().setEnabled(false);
        holder.chart.setDrawGridBackground(false);
        holder.chart.setDrawBorders(false);
        holder.chart.setDragEnabled(false);
        holder.chart.setScaleEnabled(false);
        holder.chart.setTouchEnabled(false);
        XAxis xAxis = holder.chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(dataList.size(),false);
        xAxis.setAxisMinimum(0);
        // The axis runs from 0 to size-1 so the last label sits at the right edge; for example, 7
        // labels give a range of 0 to 6. With one or no labels the maximum is 1, which keeps the
        // range nonzero.
        if (dataList.size()>1){
            xAxis.setAxisMaximum(dataList.size()-1);
        }else{
            xAxis.setAxisMaximum(1f);
        }
        xAxis.setDrawGridLines(false);
        xAxis.setTypeface(mTf);
        xAxis.setDrawAxisLine(true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The float position is truncated to an index, so 2.7 shows label 2. A value of -1
                // maps to the first label, and indexes at or beyond the list size give an empty
                // label.
                int val=(int)value;
                if (dataList.size()!=0 && val<dataList.size()){
                    if (val==-1){
                        return dataList.get(0);
                    }
                    return dataList.get(val);
                }
                return "";
            }
        });
        YAxis leftAxis = holder.chart.getAxisLeft();
        leftAxis.setTypeface(mTf);
        leftAxis.setLabelCount(5, false);
        // The left axis is fixed to 0..200 whatever the data holds; the right axis is styled but
        // disabled.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(200f);
        YAxis rightAxis = holder.chart.getAxisRight();
        rightAxis.setTypeface(mTf);
        rightAxis.setLabelCount(5, false);
        rightAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(200f);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        Legend l = holder.chart.getLegend();
        l.setTypeface(mTf);
        l.setEnabled(true);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setYEntrySpace(0f);
        l.setXEntrySpace(15f);
        l.setYOffset(20f);
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(10f);
        l.setFormToTextSpace(3f);

        // set data
        holder.chart.setData((LineData) mChartData);


        // do not forget to refresh the chart
        holder.chart.invalidate();
        holder.chart.notifyDataSetChanged();


        // Animates the chart along x over 1000 milliseconds each time the row is bound.
        holder.chart.animateX(1000);
        holder.chart.animate();

        return convertView;
    }

    private static class ViewHolder {
        LineChart chart;
    }
}
