/*
 * Y-axis value formatter for the charting library whose getFormattedValue returns null for every
 * value and whose getDecimalDigits returns 0.
 */
package com.android.intest.hualing.fragment;

import demo.lib.mpchart.charting.components.AxisBase;
import demo.lib.mpchart.charting.formatter.IAxisValueFormatter;

/**
 * 自定义y轴数据格式器，重写了两个方法
 */
public class MyYAxisValueFormatter implements IAxisValueFormatter {

    public MyYAxisValueFormatter() {
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return null;
    }

    @Override
    public int getDecimalDigits() {
        return 0;
    }

}
