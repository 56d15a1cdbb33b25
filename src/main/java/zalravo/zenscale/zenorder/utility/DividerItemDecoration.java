package zalravo.zenscale.zenorder.utility;

import android.content.Context;

/** The support library's list divider under the name the callers import. */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {
    /**
     * An orientation of 1 is VERTICAL in the support class, which is what unit_fragment passes.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
