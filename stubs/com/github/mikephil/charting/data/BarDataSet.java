// Stand-in for MPAndroidChart's BarDataSet: the entries, label, colours and stack labels of a set.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet implements IBarDataSet {
    List<BarEntry> values;
    final String label;
    int[] colors = {Color.GRAY};
    String[] stack_labels;
    boolean draw_icons = true;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public void setValues(List<BarEntry> values) { this.values = values; }
    public void setColors(int... colors) { this.colors = colors; }
    public void setStackLabels(String[] labels) { stack_labels = labels; }
    public void setDrawIcons(boolean enabled) { draw_icons = enabled; }
    /**
     * Does nothing here; MPAndroidChart recalculates the set's minimum and maximum values.
     */
    public void notifyDataSetChanged() {}

    public int getEntryCount() { return values.size(); }
    public BarEntry getEntryForIndex(int index) { return values.get(index); }
    public int getColor() { return colors[0]; }
}
