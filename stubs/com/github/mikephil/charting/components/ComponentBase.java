// Stand-in for MPAndroidChart's chart component base: remembers whether it is enabled.
package com.github.mikephil.charting.components;

public class ComponentBase {
    boolean enabled = true;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
