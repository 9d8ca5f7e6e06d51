// Stand-in for the chart library's Chart base view (a renderer): keeps data, axes, legend and description, draws them plainly.
package demo.lib.mpchart.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import demo.lib.mpchart.charting.components.AxisBase;
import demo.lib.mpchart.charting.components.Legend;
import demo.lib.mpchart.charting.components.XAxis;
import demo.lib.mpchart.charting.components.YAxis;
import demo.lib.mpchart.charting.data.ChartData;
import demo.lib.mpchart.charting.data.Entry;
import demo.lib.mpchart.charting.formatter.IValueFormatter;
import demo.lib.mpchart.charting.interfaces.datasets.IDataSet;
import demo.lib.mpchart.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    protected Legend mLegend = new Legend();
    protected ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected int mMaxVisibleCount = 100;
    protected boolean mDrawGridBackground = true;

    private String mDescription = "";
    private float mDescX = Float.NaN;
    private float mDescY = Float.NaN;
    private int mDescColor = Color.BLACK;
    private float mDescTextSize = 9f;

    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Plot area and value ranges of the current draw. */
    protected RectF mContent = new RectF();
    protected float mXMin, mXMax, mYMin, mYMax;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    /** Null until setData. */
    public T getData() {
        return mData;
    }

    /** Bounds are read from the data on every draw, so this only redraws. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** Values are drawn only while a set holds at most this many entries. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** No animation here: the data is drawn at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setDescription(String desc) {
        mDescription = desc;
        invalidate();
    }

    public String getDescription() {
        return mDescription;
    }

    /** Right end of the description text, in pixels. */
    public void setDescriptionPosition(float x, float y) {
        mDescX = x;
        mDescY = y;
    }

    public void setDescriptionColor(int color) {
        mDescColor = color;
    }

    /** Size in dp. */
    public void setDescriptionTextSize(float size) {
        mDescTextSize = size;
    }

    /** Extra x range on both sides of the entries. */
    protected float getXPadding() {
        return 0f;
    }

    /** Draws the entries of the current data in mContent. */
    protected abstract void drawData(Canvas canvas);

    protected float px(float x) {
        return mContent.left + (x - mXMin) / (mXMax - mXMin) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mYMin) / (mYMax - mYMin) * mContent.height();
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The plot keeps a fixed 30 dp margin on every side, whereas the chart library measures
        // its offsets from the axis labels and legend.
        float pad = dp(30);
        mContent.set(pad, pad, getWidth() - pad, getHeight() - pad);
        mPaint.setTypeface(null);
        if (mData != null && mData.getXMin() <= mData.getXMax() && mContent.width() > 0 && mContent.height() > 0) {
            mXMin = Float.isNaN(mXAxis.getAxisMinimum()) ? mData.getXMin() - getXPadding() : mXAxis.getAxisMinimum();
            mXMax = mData.getXMax() + getXPadding();
            if (mXMax <= mXMin) {
                mXMax = mXMin + 1;
            }
            // The Y range comes only from the data and is shared by both Y axes, so a minimum set
            // on either YAxis is ignored; the chart library gives each axis its own range and
            // honours that minimum.
            mYMin = Math.min(0f, mData.getYMin());
            mYMax = Math.max(mData.getYMax(), mYMin);
            if (mYMax <= mYMin) {
                mYMax = mYMin + 1;
            }
            if (mDrawGridBackground) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(240, 240, 240));
                canvas.drawRect(mContent, mPaint);
            }
            drawXAxis(canvas);
            drawYAxis(canvas, mAxisLeft, true);
            drawYAxis(canvas, mAxisRight, false);
            drawData(canvas);
            drawValues(canvas);
        }
        drawLegend(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescColor);
            mPaint.setTextSize(dp(mDescTextSize));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            float x = Float.isNaN(mDescX) ? getWidth() - dp(10) : mDescX;
            float y = Float.isNaN(mDescY) ? getHeight() - dp(10) : mDescY;
            canvas.drawText(mDescription, x, y, mPaint);
        }
    }

    private String axisLabel(AxisBase axis, float value) {
        if (axis.getValueFormatter() != null) {
            return axis.getValueFormatter().getFormattedValue(value, axis);
        }
        return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float axisY = bottom ? mContent.bottom : mContent.top;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(mContent.left, axisY, mContent.right, axisY, mPaint);
        float step = mXAxis.getGranularity() > 0 ? mXAxis.getGranularity() : 1f;
        float first = (float) Math.ceil(mData.getXMin() / step) * step;
        int count = (int) ((mData.getXMax() - first) / step) + 1;
        if (mXAxis.getLabelCount() > 0 && count > mXAxis.getLabelCount()) {
            step *= (float) Math.ceil((double) count / mXAxis.getLabelCount());
        }
        mPaint.setTextSize(dp(mXAxis.getTextSize()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (float v = first; v <= mData.getXMax(); v += step) {
            float x = px(v);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            String label = axisLabel(mXAxis, v);
            if (label != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(label, x, bottom ? axisY + dp(4) + mPaint.getTextSize() : axisY - dp(4), mPaint);
            }
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean left) {
        if (!axis.isEnabled()) {
            return;
        }
        float axisX = left ? mContent.left : mContent.right;
        mPaint.setColor(Color.GRAY);
        mPaint.setStrokeWidth(dp(1));
        canvas.drawLine(axisX, mContent.top, axisX, mContent.bottom, mPaint);
        // The ticks split the whole range into equal steps (labelCount 6 over 0..10 gives 0, 2, 4,
        // 6, 8, 10), without the rounding to readable values that the chart library applies.
        int intervals = Math.max(1, axis.getLabelCount() - 1);
        mPaint.setTextSize(dp(axis.getTextSize()));
        mPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i <= intervals; i++) {
            float v = mYMin + (mYMax - mYMin) * i / intervals;
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            String label = axisLabel(axis, v);
            if (label != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(label, left ? axisX - dp(4) : axisX + dp(4), y, mPaint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int si = 0; si < mData.getDataSetCount(); si++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(si);
            // Each set is checked against the limit by its own entry count; the chart library
            // instead compares the data's total entry count with the limit times the zoom scale.
            if (!set.isDrawValuesEnabled() || set.getEntryCount() > mMaxVisibleCount) {
                continue;
            }
            IValueFormatter formatter = set.getValueFormatter();
            mPaint.setColor(set.getValueTextColor());
            mPaint.setTextSize(dp(set.getValueTextSize()));
            mPaint.setTypeface(set.getValueTypeface());
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                String text = formatter != null
                        ? formatter.getFormattedValue(e.getY(), e, si, mViewPortHandler)
                        : String.valueOf(e.getY());
                if (text != null) {
                    canvas.drawText(text, px(e.getX()), py(e.getY()) - dp(4), mPaint);
                }
            }
        }
        mPaint.setTypeface(null);
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled() || mData == null) {
            return;
        }
        float x = dp(10);
        float y = getHeight() - dp(8);
        float box = dp(mLegend.getTextSize());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(box);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int si = 0; si < mData.getDataSetCount(); si++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(si);
            mPaint.setColor(set.getColor(0));
            canvas.drawRect(x, y - box, x + box, y, mPaint);
            x += box + dp(4);
            if (set.getLabel() != null) {
                mPaint.setColor(Color.BLACK);
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x += mPaint.measureText(set.getLabel()) + dp(10);
            }
        }
    }
}
