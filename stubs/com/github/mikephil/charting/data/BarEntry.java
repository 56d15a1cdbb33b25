// Stand-in for MPAndroidChart's BarEntry: an x position with one value or stacked values.
package com.github.mikephil.charting.data;

public class BarEntry {
    final float x;
    final float[] vals;

    public BarEntry(float x, float y) { this(x, new float[]{y}); }

    public BarEntry(float x, float[] vals) {
        this.x = x;
        this.vals = vals;
    }

    public float getX() { return x; }

    /** The bar's height: the sum of its stacked values. */
    public float getY() {
        float y = 0;
        for (float v : vals) y += v;
        return y;
    }
}
