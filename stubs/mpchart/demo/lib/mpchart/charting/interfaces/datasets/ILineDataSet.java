// Stand-in for the chart library's ILineDataSet: a data set drawn as a line, optionally filled.
package demo.lib.mpchart.charting.interfaces.datasets;

import demo.lib.mpchart.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {

    void setDrawFilled(boolean filled);

    boolean isDrawFilledEnabled();
}
