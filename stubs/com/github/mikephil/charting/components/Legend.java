// Stand-in for MPAndroidChart's Legend: keeps the form of its keys.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    /**
     * Only CIRCLE here; MPAndroidChart's LegendForm has more forms.
     */
    public enum LegendForm { CIRCLE }

    LegendForm form;

    public void setForm(LegendForm form) { this.form = form; }
}
