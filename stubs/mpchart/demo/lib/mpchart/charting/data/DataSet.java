// Stand-in for the chart library's DataSet: holds the entries, label and drawing settings of one set.
package demo.lib.mpchart.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import demo.lib.mpchart.charting.formatter.IValueFormatter;
import demo.lib.mpchart.charting.interfaces.datasets.IDataSet;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    protected List<T> mValues;
    private String mLabel;
    private int[] mColors = {Color.BLUE};
    private boolean mHighlightEnabled = true;
    private boolean mDrawValues = true;
    private IValueFormatter mValueFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 12f;
    private Typeface mValueTypeface;

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<T>();
        mLabel = label;
    }

    /** Replaces the entries; the chart shows them after notifyDataSetChanged or invalidate. */
    public void setValues(List<T> values) {
        // Only swaps the list and does not recompute min/max; the library's DataSet also calls
        // notifyDataSetChanged here.
        mValues = values != null ? values : new ArrayList<T>();
    }

    public List<T> getValues() {
        return mValues;
    }

    public void setColors(int... colors) {
        mColors = colors;
    }

    @Override
    public int getColor(int index) {
        return mColors[index % mColors.length];
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // Gives null until a formatter is set, whereas the library's data set hands back its
        // default value formatter in that case.
        return mValueFormatter;
    }

    @Override
    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    @Override
    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    @Override
    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    @Override
    public Typeface getValueTypeface() {
        return mValueTypeface;
    }
}
