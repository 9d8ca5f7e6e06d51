// Stand-in for the chart library's YAxis: a left or right value axis.
package demo.lib.mpchart.charting.components;

public class YAxis extends AxisBase {
}
