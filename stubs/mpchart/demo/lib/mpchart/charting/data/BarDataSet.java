// Stand-in for the chart library's BarDataSet: the bar entries of one set.
package demo.lib.mpchart.charting.data;

import java.util.List;

import demo.lib.mpchart.charting.interfaces.datasets.IBarDataSet;

public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
