/*
 * BaseAdapter with one grid cell per entry of text. Each getView call inflates a new
 * grid_chart_cell and fills the type, count and period views from the same index of the three
 * lists. count and month must be at least as long as text, or getView throws
 * IndexOutOfBoundsException. Counts arrive already as Strings, so the caller does the formatting.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Count grid of the old landing page, from parallel lists: text gives the title, count the number,
 * month the period label. getItem returns the title; the "view more" cell shows no period.
 */
public class adp_count_grid extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> text, count, month;

    public adp_count_grid(Context c, ArrayList<String> text, ArrayList<String> count, ArrayList<String> month) {
        mContext = c;
        this.text = text;
        this.count = count;
        this.month = month;
    }

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public String getItem(int position) {
        return text.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = LayoutInflater.from(mContext).inflate(R.layout.grid_chart_cell, parent, false);
        ((TextView) cell.findViewById(R.id.textView_type)).setText(text.get(position));
        ((TextView) cell.findViewById(R.id.textView_count)).setText(count.get(position));
        TextView calender = cell.findViewById(R.id.textView_calender);
        calender.setText(month.get(position));
        // A null title throws NullPointerException here. For the view-more cell the period is
        // GONE, so it takes no space.
        calender.setVisibility(text.get(position).equals(constants.const_title_view_more) ? View.GONE : View.VISIBLE);
        return cell;
    }
}
