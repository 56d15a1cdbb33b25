/*
 * Shows each unit_struct's value in a cat_rowitem row. The first time a row is needed, it is
 * inflated and its description view is cached in a ViewHolder tag; after that, only the text is
 * reset when Android hands back a recycled row.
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
import zalravo.zenscale.zenorder.unit.unit_struct;

public class unit_adapter extends ArrayAdapter<unit_struct>{
	
	
	Context context;


	ArrayList<unit_struct> units;
	ProgressBar progressBar;
	public unit_adapter(Context context, int resource, ArrayList<unit_struct> objects, ProgressBar progressBar)
	
	{
	super(context, resource, objects);
	this.context = context;
	this.units = objects;
	this.progressBar = progressBar;
	}

			@Override
			public View getView( int position, View convertView,
					ViewGroup parent) {
				unit_struct struct= units.get(position);
				ViewHolder holder;
				
				// A new row has to be inflated and given a holder in its tag, which the recycled
				// branch reads back.
				if (convertView == null) {
					LayoutInflater inflater =  (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = inflater.inflate(R.layout.cat_rowitem, parent, false);
					holder = new ViewHolder();
					holder.desc = convertView.findViewById(R.id.desc);
					holder.desc.setText(struct.getValue());
									              
					convertView.setTag(holder);
				} else {					
					// The recycled row's text must be reset, because it still shows the unit it
					// displayed last.
					holder = (ViewHolder) convertView.getTag();
					holder.desc.setText(struct.getValue());
					
				}

			return convertView;
			}
		
	private class ViewHolder {		
	
		TextView desc,unit,mgroup,id;
		Button assign;
		
		
	}
	
	
}
