// Stand-in for the chart library's BarChart (a renderer): a View that keeps its BarData and draws plain bars.
package demo.lib.mpchart.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import demo.lib.mpchart.charting.data.BarData;
import demo.lib.mpchart.charting.data.BarEntry;
import demo.lib.mpchart.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    private static final float BAR_WIDTH = 0.6f;

    private boolean mDrawBarShadow = false;
    private boolean mFitBars = false;
    private boolean mPinchZoom = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** When true the outer bars are shown whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
        invalidate();
    }

    /** Kept only: this stand-in does not zoom. */
    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    @Override
    protected float getXPadding() {
        return mFitBars ? BAR_WIDTH / 2 : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        canvas.save();
        canvas.clipRect(mContent);
        for (IBarDataSet set : mData.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = px(e.getX() - BAR_WIDTH / 2);
                float right = px(e.getX() + BAR_WIDTH / 2);
                // The shadow is a fixed light grey; in the chart library its colour comes from the
                // data set's bar shadow colour.
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
                }
                mPaint.setColor(set.getColor(i));
                canvas.drawRect(left, py(Math.max(e.getY(), 0f)), right, py(Math.min(e.getY(), 0f)), mPaint);
            }
        }
        canvas.restore();
    }
}
