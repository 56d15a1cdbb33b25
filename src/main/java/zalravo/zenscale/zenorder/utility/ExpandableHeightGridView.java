package zalravo.zenscale.zenorder.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A GridView that, when expanded, measures to the full height of its rows (for use inside a scroll view). */
public class ExpandableHeightGridView extends GridView {
    boolean expanded = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // AT_MOST with the largest size a spec can carry lets every row be measured, instead
            // of being clipped to the parent's height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
