// Stand-in for the chart library's BarData: the bar data sets of a BarChart.
package demo.lib.mpchart.charting.data;

import java.util.List;

import demo.lib.mpchart.charting.interfaces.datasets.IBarDataSet;

public class BarData extends ChartData<IBarDataSet> {

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }
}
