// Stand-in for the chart library's IBarDataSet: a data set drawn as bars.
package demo.lib.mpchart.charting.interfaces.datasets;

import demo.lib.mpchart.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
