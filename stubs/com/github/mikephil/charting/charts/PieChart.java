// Stand-in for MPAndroidChart's PieChart: a plain view keeping the data it is given (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class PieChart extends Chart<Object> {
    /**
     * Draws nothing, unlike MPAndroidChart's PieChart, which draws its slices.
     */
    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
