// Stand-in for MPAndroidChart 3.1's Description (not served): the chart's description label (never drawn here).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
