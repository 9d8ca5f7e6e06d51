// Stand-in for the chart library's IValueFormatter: text drawn above each entry.
package demo.lib.mpchart.charting.formatter;

import demo.lib.mpchart.charting.data.Entry;
import demo.lib.mpchart.charting.utils.ViewPortHandler;

public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);
}
