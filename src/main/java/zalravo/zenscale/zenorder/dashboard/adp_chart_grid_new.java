/*
 * Builds dashboard grid cells from three parallel string lists holding a title, a count and a
 * calendar label for each position. The calendar label is hidden for the view-more title, shown as
 * a day range for the delivery-pending title, and shown unchanged for every other title. Tapping
 * the label opens dlg_next_days for delivery pending, using that position's day value, and
 * otherwise calls dashboard_fragment.open_calendar with the position and title.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.constants;

public class adp_chart_grid_new extends BaseAdapter {
    private Context mContext;

    ArrayList<String> count;
    ArrayList<String> month;
    dashboard_fragment fcd;
    /**
     * getCount uses text alone, so _count and _month need at least as many entries as _text, or
     * getView throws IndexOutOfBoundsException.
     */
    public adp_chart_grid_new(Context c, ArrayList<String> _text, ArrayList<String> _count, ArrayList<String> _month, dashboard_fragment _fcd) {
        mContext = c;
        this.fcd = _fcd;
        this.text = _text;
        this.count = _count;
        this.month = _month;
    }

    ArrayList<String> text;

    @Override
    public int getCount() {
        return text.size();
    }

    @Override
    public String getItem(int index) {
        return text.get(index);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.grid_chart_cell, null);
        TextView count = (TextView) gridView.findViewById(R.id.textView_count);
        TextView type = (TextView) gridView.findViewById(R.id.textView_type);
        TextView calender = (TextView) gridView.findViewById(R.id.textView_calender);

        LinearLayout layout = (LinearLayout) gridView.findViewById(R.id.layout);
        type.setText(text.get(position));
        count.setText(this.count.get(position));
        calender.setText(month.get(position) );


        if(text.get(position).equals(constants.const_title_view_more)){
            calender.setVisibility(View.GONE);
        }else if(text.get(position).equals(constants.const_title_delivery_pending)){
            // A month entry of "7" shows as "Upto 7 days".
            calender.setText("Upto " +this.month.get(position)+" days");
            calender.setVisibility(View.VISIBLE);
        }else {
            calender.setVisibility(View.VISIBLE);
        }
        // The position goes into the tag so the click handler reads it back from the view that was
        // tapped.
        calender.setTag(position);
        calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();

                if(text.get(position).equals(constants.const_title_delivery_pending)){
                    // The month entry must be an integer string here, or parseInt throws
                    // NumberFormatException before the dialog opens.
                    new dlg_next_days(mContext, fcd, position,Integer.parseInt(month.get(position))).show();
                }else {
                    fcd.open_calendar(position, text.get(position));
                }
            }
        });
        return gridView;
    }
}
