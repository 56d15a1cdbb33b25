// Stand-in for MPAndroidChart's chart base (the renderer can't be had here): holds the data and
// settings the dashboard gives it; draws a BarData's bars as plain rectangles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class Chart<T> extends View {
    T data;
    final Description description = new Description();
    final Legend legend = new Legend();
    final XAxis x_axis = new XAxis();
    final YAxis axis_left = new YAxis(), axis_right = new YAxis();
    final Paint paint = new Paint();

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() { return data; }
    public void setData(T data) { this.data = data; invalidate(); }
    public void notifyDataSetChanged() { invalidate(); }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public XAxis getXAxis() { return x_axis; }
    public YAxis getAxisLeft() { return axis_left; }
    public YAxis getAxisRight() { return axis_right; }
    /**
     * This only redraws at once, whereas MPAndroidChart animates the Y values over the given
     * duration.
     */
    public void animateY(int duration) { invalidate(); }
    /**
     * These setters ignore their arguments here. MPAndroidChart stores them, and they change how
     * the chart is drawn.
     */
    public void setPinchZoom(boolean enabled) {}
    public void setDrawGridBackground(boolean enabled) {}
    public void setDrawBarShadow(boolean enabled) {}
    public void setDrawValueAboveBar(boolean enabled) {}
    public void setHighlightFullBarEnabled(boolean enabled) {}
    public void setMaxVisibleValueCount(int count) {}
    public void setFitBars(boolean enabled) {}

    @Override
    protected void onDraw(Canvas canvas) {
        if (!(data instanceof BarData) || ((BarData) data).getDataSetCount() == 0) return;
        IBarDataSet set = ((BarData) data).getDataSetByIndex(0);
        int n = set.getEntryCount();
        float max = 0;
        for (int i = 0; i < n; i++) max = Math.max(max, set.getEntryForIndex(i).getY());
        if (n == 0 || max <= 0) return;
        float w = getWidth() / (float) n;
        paint.setColor(set.getColor());
        for (int i = 0; i < n; i++) {
            BarEntry e = set.getEntryForIndex(i);
            canvas.drawRect(i * w + w / 8, getHeight() * (1 - e.getY() / max), (i + 1) * w - w / 8, getHeight(), paint);
        }
    }
}
