// Stand-in for the chart library's LineData: the line data sets of a LineChart.
package demo.lib.mpchart.charting.data;

import java.util.ArrayList;
import java.util.Arrays;

import demo.lib.mpchart.charting.interfaces.datasets.ILineDataSet;

public class LineData extends ChartData<ILineDataSet> {

    public LineData(ILineDataSet... dataSets) {
        super(new ArrayList<ILineDataSet>(Arrays.asList(dataSets)));
    }
}
