// Stand-in for MPAndroidChart 3.1's YAxis (not served): a vertical axis of a LineChart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
