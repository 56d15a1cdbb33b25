// Stand-in for MPAndroidChart's bar data set interface: what the chart stand-in reads to draw.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {
    int getEntryCount();
    BarEntry getEntryForIndex(int index);
    int getColor();
}
