package zalravo.zenscale.zenorder.help_feedback;

import android.content.Context;

import java.util.ArrayList;

/** The rows of all help articles: those of adapter_help. */
public class adapter_all_articles extends adapter_help {
    /**
     * Same rows as adapter_help, with nothing added.
     */
    public adapter_all_articles(Context context, ArrayList<struct_help> data) {
        super(context, data);
    }
}
