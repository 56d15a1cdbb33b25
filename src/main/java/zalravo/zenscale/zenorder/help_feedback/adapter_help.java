package zalravo.zenscale.zenorder.help_feedback;

import android.content.Context;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.control_panel.adapter_help_list;

/** The help articles' rows of the help screens: those of the help editor's list. */
public class adapter_help extends adapter_help_list {
    /**
     * The articles are handed on as they are, and the third argument is null for every help
     * screen.
     */
    public adapter_help(Context context, ArrayList<struct_help> data) {
        super(context, data, null);
    }
}
