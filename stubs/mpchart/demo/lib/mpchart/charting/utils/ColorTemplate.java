// Stand-in for the chart library's ColorTemplate: the one palette the app uses.
package demo.lib.mpchart.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static final int[] VORDIPLOM_COLORS = {
            Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.RED
    };
}
