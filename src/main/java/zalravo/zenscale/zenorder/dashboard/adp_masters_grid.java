/*
 * BaseAdapter for a menu grid of grid_masters_cell cells, each showing an icon resource and a
 * title taken from the same index of two lists. icons must be at least as long as titles.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Menu grid adapter built from two parallel lists: icon i goes with title i. getItem returns the
 * title, which the menus match against the menu constants.
 */
public class adp_masters_grid extends BaseAdapter {
    private Context mContext;
    private ArrayList<Integer> icons;
    private ArrayList<String> titles;

    public adp_masters_grid(Context c, ArrayList<Integer> icons, ArrayList<String> titles) {
        mContext = c;
        this.icons = icons;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public String getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid offers one. Both views are reset below, so no
        // earlier cell's content stays. A null entry in icons throws NullPointerException when it
        // is unboxed.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_masters_cell, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.grid_image)).setImageResource(icons.get(position));
        ((TextView) convertView.findViewById(R.id.grid_text)).setText(titles.get(position));
        return convertView;
    }
}
