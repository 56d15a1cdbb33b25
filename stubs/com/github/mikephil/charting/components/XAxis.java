// Stand-in for MPAndroidChart's XAxis: an axis with a position.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM here; MPAndroidChart also has TOP, BOTH_SIDED and inside positions.
     */
    public enum XAxisPosition { BOTTOM }

    XAxisPosition position;

    public void setPosition(XAxisPosition pos) { position = pos; }
}
