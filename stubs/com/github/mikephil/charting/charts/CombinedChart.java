// Stand-in for MPAndroidChart's CombinedChart: a plain view keeping the data it is given (see Chart).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class CombinedChart extends Chart<Object> {
    /**
     * Draws only BarData, unlike MPAndroidChart, which draws every kind of combined data.
     */
    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
