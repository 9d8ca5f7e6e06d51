// Stand-in for the chart library's Legend: only its enabled flag is used.
package demo.lib.mpchart.charting.components;

public class Legend extends ComponentBase {
}
