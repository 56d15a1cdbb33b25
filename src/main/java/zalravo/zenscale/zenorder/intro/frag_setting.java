package zalravo.zenscale.zenorder.intro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import zalravo.zenscale.zenorder.R;

/**
 * Settings page of the intro. Each checked box writes its own boolean preference as true.
 */
public class frag_setting extends Fragment {
    CheckBox show_prices,default_qty,header_wise_remarks,item_wise_remarks,delivery_date;
    SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.settings_pager, container, false);

        show_prices = viewGroup.findViewById(R.id.show_prices);
        default_qty = viewGroup.findViewById(R.id.default_qty);
        header_wise_remarks = viewGroup.findViewById(R.id.header_wise_remarks);
        item_wise_remarks = viewGroup.findViewById(R.id.item_wise_remarks);
        delivery_date = viewGroup.findViewById(R.id.delivery_date);

        // The boxes are read right after inflation, so only states that are checked by default in
        // the layout get saved. Later taps are not seen by this code.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The show_prices box writes the hide-prices key. Unchecked boxes write nothing, so an
        // earlier true stays true.
        if(show_prices.isChecked()){
            SharedPreferences.Editor edt = sp.edit();
            edt.putBoolean(getResources().getString(R.string.key_booking_hide_prices), true);
            edt.commit();
        }

        if(default_qty.isChecked()){
            SharedPreferences.Editor edt = sp.edit();
            edt.putBoolean(getResources().getString(R.string.key_booking_default_qty), true);
            edt.commit();
        }

        if(header_wise_remarks.isChecked()){
            SharedPreferences.Editor edt = sp.edit();
            edt.putBoolean(getResources().getString(R.string.key_booking_head_remarks), true);
            edt.commit();
        }

        if(item_wise_remarks.isChecked()){
            SharedPreferences.Editor edt = sp.edit();
            edt.putBoolean(getResources().getString(R.string.key_booking_item_remarks), true);
            edt.commit();
        }

        if(delivery_date.isChecked()){
            SharedPreferences.Editor edt = sp.edit();
            edt.putBoolean(getResources().getString(R.string.key_booking_delivery_date), true);
            edt.commit();
        }

        return viewGroup;
    }
}
