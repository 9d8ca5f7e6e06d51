// Stand-in for the chart library's IAxisValueFormatter: text of an axis label.
package demo.lib.mpchart.charting.formatter;

import demo.lib.mpchart.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

    int getDecimalDigits();
}
