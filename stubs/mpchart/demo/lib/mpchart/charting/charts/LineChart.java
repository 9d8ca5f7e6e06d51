// Stand-in for the chart library's LineChart (a renderer): a View that keeps its LineData and draws plain lines.
package demo.lib.mpchart.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import demo.lib.mpchart.charting.data.Entry;
import demo.lib.mpchart.charting.data.LineData;
import demo.lib.mpchart.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            // Points are joined by straight segments and no circles are drawn on them; the chart
            // library draws circles by default and can draw curves, depending on the data set's
            // mode.
            Path line = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) {
                    line.moveTo(px(e.getX()), py(e.getY()));
                } else {
                    line.lineTo(px(e.getX()), py(e.getY()));
                }
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(px(set.getEntryForIndex(set.getEntryCount() - 1).getX()), py(mYMin));
                fill.lineTo(px(set.getEntryForIndex(0).getX()), py(mYMin));
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(0));
                mPaint.setAlpha(85);
                canvas.drawPath(fill, mPaint);
                mPaint.setAlpha(255);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(1.5f));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(line, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
        }
    }
}
