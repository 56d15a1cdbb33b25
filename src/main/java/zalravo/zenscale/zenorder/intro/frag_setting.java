/*
 * Builds a page of five checkboxes, each bound to a booking preference whose key comes from a
 * string resource, and saves their states in two passes. Boxes already ticked after inflation get
 * true written at once, then a change listener on each box keeps its key equal to the box state
 * from then on. All writes go through sp, which onCreateView sets before any listener can fire.
 */
package zalravo.zenscale.zenorder.intro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import zalravo.zenscale.zenorder.R;

/**
 * Settings page of the intro. Each box writes its own boolean preference.
 */
public class frag_setting extends Fragment {
    CheckBox show_prices,default_qty,header_wise_remarks,item_wise_remarks,delivery_date;
    /**
     * Shared by the initial writes and every listener from saveOnChange; it is set in onCreateView
     * before the listeners are attached, so it is non-null whenever a box is toggled.
     */
    SharedPreferences sp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.settings_pager, container, false);

        show_prices = viewGroup.findViewById(R.id.show_prices);
        default_qty = viewGroup.findViewById(R.id.default_qty);
        header_wise_remarks = viewGroup.findViewById(R.id.header_wise_remarks);
        item_wise_remarks = viewGroup.findViewById(R.id.item_wise_remarks);
        delivery_date = viewGroup.findViewById(R.id.delivery_date);

        // The boxes are read right after inflation, so states that are checked by default in
        // the layout get saved. Later taps are saved as they happen.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The show_prices box writes the hide-prices key. At inflation unchecked boxes write
        // nothing; unticking a box later writes false.
        if(show_prices.isChecked()){
            // Each ticked box opens and commits its own editor, so with all five ticked there are
            // five separate synchronous writes.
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

        // Listeners go on only after the initial pass; attaching a listener does not fire it for
        // the current state, so without the blocks above a box ticked by default would not be
        // saved until the user toggled it.
        saveOnChange(show_prices, R.string.key_booking_hide_prices);
        saveOnChange(default_qty, R.string.key_booking_default_qty);
        saveOnChange(header_wise_remarks, R.string.key_booking_head_remarks);
        saveOnChange(item_wise_remarks, R.string.key_booking_item_remarks);
        saveOnChange(delivery_date, R.string.key_booking_delivery_date);

        return viewGroup;
    }

    /**
     * Looks the key string up once, when the listener is attached, and captures it, so each toggle
     * only writes; for example unticking default_qty commits false under the
     * key_booking_default_qty string, replacing any true saved earlier.
     */
    private void saveOnChange(CheckBox box, int keyId) {
        final String key = getResources().getString(keyId);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean(key, isChecked).commit();
            }
        });
    }
}
