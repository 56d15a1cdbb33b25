// Stand-in for MPAndroidChart's axis base: keeps the axis settings the dashboard makes.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class AxisBase extends ComponentBase {
    boolean grid_lines = true;
    float minimum;
    IAxisValueFormatter formatter;

    public void setDrawGridLines(boolean enabled) { grid_lines = enabled; }
    public void setAxisMinimum(float min) { minimum = min; }
    public void setValueFormatter(IAxisValueFormatter f) { formatter = f; }
}
