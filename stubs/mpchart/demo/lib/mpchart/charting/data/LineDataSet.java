// Stand-in for the chart library's LineDataSet: the line entries of one set.
package demo.lib.mpchart.charting.data;

import java.util.List;

import demo.lib.mpchart.charting.interfaces.datasets.ILineDataSet;

public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    private boolean mDrawFilled = false;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    @Override
    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }
}
