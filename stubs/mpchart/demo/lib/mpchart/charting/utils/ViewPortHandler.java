// Stand-in for the chart library's ViewPortHandler (a renderer detail): only passed to value formatters.
package demo.lib.mpchart.charting.utils;

public class ViewPortHandler {
}
