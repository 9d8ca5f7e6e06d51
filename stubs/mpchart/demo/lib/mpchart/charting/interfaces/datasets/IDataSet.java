// Stand-in for the chart library's IDataSet: what a chart reads from any data set.
package demo.lib.mpchart.charting.interfaces.datasets;

import android.graphics.Typeface;

import demo.lib.mpchart.charting.data.Entry;
import demo.lib.mpchart.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {

    String getLabel();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** Colour of entry index; the colours repeat. */
    int getColor(int index);

    void setHighlightEnabled(boolean enabled);

    void setDrawValues(boolean enabled);

    boolean isDrawValuesEnabled();

    void setValueFormatter(IValueFormatter formatter);

    IValueFormatter getValueFormatter();

    void setValueTextColor(int color);

    int getValueTextColor();

    /** Text size in dp. */
    void setValueTextSize(float size);

    float getValueTextSize();

    void setValueTypeface(Typeface typeface);

    Typeface getValueTypeface();
}
