/*
 * Turns a chart's x-axis position into its label.
 */
package com.android.intest.hualing.model;

import java.util.List;

import demo.lib.mpchart.charting.components.AxisBase;
import demo.lib.mpchart.charting.formatter.IAxisValueFormatter;

/**
 * X-axis labels by entry index; "" outside the list.
 */
public class CustomXValueFormatter implements IAxisValueFormatter {
    private List<String> labels;

    public CustomXValueFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates toward zero, so 2.7 gives label 2 and -0.5 gives label 0.
        int index = (int) value;
        if (labels == null || index < 0 || index >= labels.size()) {
            return "";
        }
        return labels.get(index);
    }

    @Override
    public int getDecimalDigits() {
        // Labels are whole indices, so no decimals are asked for.
        return 0;
    }
}
