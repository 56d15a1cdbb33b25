/*
 * Shows a radio group for the product selection mode and stores the choice as an int under the
 * key_product_selection string: 0 for single_sel, 1 for multi_sel and 2 for scan_mode. Nothing is
 * saved until the checked button changes, so a button checked by default in the layout is not
 * written by this page on its own.
 */
package zalravo.zenscale.zenorder.intro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import zalravo.zenscale.zenorder.R;

public class product_selection extends Fragment {
    RadioGroup rg;
    SharedPreferences sp;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.frag_product_selection, container, false);
        rg = viewGroup.findViewById(R.id.sel_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The preferences are fetched on each change; any id other than the three buttons,
                // such as the -1 passed when the group is cleared, writes nothing and leaves the
                // last stored mode.
                sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                if(i == R.id.single_sel){
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putInt(getResources().getString(R.string.key_product_selection), 0);
                    edt.commit();
                }
                else if(i == R.id.multi_sel){
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putInt(getResources().getString(R.string.key_product_selection), 1);
                    edt.commit();
                }
                else if(i == R.id.scan_mode){
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putInt(getResources().getString(R.string.key_product_selection), 2);
                    edt.commit();
                }
            }
        });

        return viewGroup;
    }
}
