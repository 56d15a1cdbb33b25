/*
 * Fills a list or spinner row with the value of each cat_struct, reusing recycled row views
 * through a holder kept in the view's tag so the desc lookup runs only once per inflated view.
 */
package zalravo.zenscale.zenorder.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.structures.cat_struct;

public class category_adapter extends ArrayAdapter<cat_struct> {
    Context context;
    ArrayList<cat_struct> categories;
    ProgressBar progressBar;
    public category_adapter(Context context, int resourceId,
                        ArrayList<cat_struct> items, ProgressBar progressBar) {
        super(context, resourceId, items);
        this.context = context;
        this.categories = items;
        this.progressBar = progressBar;
    }
    /*private view holder class*/
    private class ViewHolder {
        TextView id;
        TextView desc;
        TextView mgroup;
        TextView unit;
        Button assign;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reads from the same list handed to the ArrayAdapter constructor, so changes made through
        // either one show here.
        cat_struct rowItem = (cat_struct) categories.get(position);
        // A new view is inflated only when none is recycled; either way desc is overwritten with
        // this row's value, so a reused view never keeps an older category.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.cat_rowitem, parent,false);
            holder = new ViewHolder();
            holder.desc = (TextView) convertView.findViewById(R.id.desc);
            holder.desc.setText(rowItem.getValue());
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.desc.setText(rowItem.getValue());
        }
        return convertView;

    }


}
