/*
 * Callback that reports a clicked View together with its int position.
 */
package zalravo.zenscale.zenorder.interfaces;

import android.view.View;

public interface OnItemClickListener {
        void onClick(View view, int position);

}
