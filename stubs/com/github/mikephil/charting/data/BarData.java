// Stand-in for MPAndroidChart's BarData: the data sets a bar chart shows.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {
    final List<IBarDataSet> sets;
    int value_text_color;

    public BarData(List<IBarDataSet> sets) { this.sets = sets; }

    public int getDataSetCount() { return sets.size(); }
    public IBarDataSet getDataSetByIndex(int index) { return sets.get(index); }
    /**
     * Only stored here; MPAndroidChart passes the colour to every data set.
     */
    public void setValueTextColor(int color) { value_text_color = color; }
    public void notifyDataChanged() {}
}
