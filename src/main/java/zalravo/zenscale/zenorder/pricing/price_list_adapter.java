/*
 * Binds struct_price_slab rows to the price_layout view and shows each slab's from, to and margin
 * as text. getView inflates a row only when no recycled view is offered, and stores the row's
 * three TextViews in a ViewHolder tag. Recycled rows are then refilled from that tag without new
 * findViewById lookups.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

public class price_list_adapter extends ArrayAdapter<struct_price_slab>{
    private Activity activity;
    private ArrayList<struct_price_slab> data;
    private static LayoutInflater inflater=null;
    public price_list_adapter(Activity a, int textViewResourceId,ArrayList<struct_price_slab> d) {
        super(a, textViewResourceId, d);
        activity=a;
        data=d;
    }
    /**
     * Counts the list given to the constructor, so additions to that list show once the adapter is
     * notified.
     */
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final struct_price_slab spa=data.get(position);
        // Both branches set all three texts, because a recycled view still shows the values of the
        // row it last held.
        if(convertView==null)
        {
            inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView=inflater.inflate(R.layout.price_layout,parent,false);

            ViewHolder holder=new ViewHolder();

            holder.from=(TextView)convertView.findViewById(R.id.from);
            holder.from.setText(String.valueOf(spa.getFrom()));

            holder.to=(TextView)convertView.findViewById(R.id.to);
            holder.to.setText(String.valueOf(spa.getTo()));

            holder.margin=(TextView)convertView.findViewById(R.id.margin);
            holder.margin.setText(String.valueOf(spa.getMargin()));

            convertView.setTag(holder);
        }
        else{
            // The tag was set when this view was first inflated, so the cast always finds a
            // ViewHolder.
            ViewHolder holder=(ViewHolder) convertView.getTag();
            holder.from.setText(String.valueOf(spa.getFrom()));
            holder.to.setText(String.valueOf(spa.getTo()));
            holder.margin.setText(String.valueOf(spa.getMargin()));
        }

        return convertView;
    }

    @Override
    public struct_price_slab getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a slab's id changes whenever rows shift.
        return position;
    }

    /**
     * Holds the row's three TextViews and is attached to the row view as its tag.
     */
    public class ViewHolder
    {
        public TextView from,to,margin;
    }


}
