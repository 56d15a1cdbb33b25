/*
 * Shows the masters menu as six tappable tiles that share one click handler, which routes by view
 * id. Material launches frag_activity with a type extra and returns at once. Every other tile
 * builds its fragment through newInstance(false). That fragment replaces the host's content_frame
 * and goes on the back stack, so Back returns to this menu. The pricing tile picks its screen from
 * the saved sales pricing type.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.customer.customer_add_new;
import zalravo.zenscale.zenorder.hsn_code.frag_hsn_code;
import zalravo.zenscale.zenorder.pricing.frag_pricing_cp_slab;
import zalravo.zenscale.zenorder.pricing.frag_pricing_sc_mrp;
import zalravo.zenscale.zenorder.tax_code.frag_tax_code;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.vendor.frag_vendor;

public class frag_masters_menu extends Fragment implements View.OnClickListener {

    /**
     * The six tiles; onCreateView gives each one the fragment itself as its click listener.
     */
    LinearLayout material, customer, vendor, tax, hsn, pricing;

    public frag_masters_menu() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v =inflater.inflate(R.layout.frag_masters_menu, container, false);

        material = v.findViewById(R.id.material);
        customer = v.findViewById(R.id.customer);
        vendor = v.findViewById(R.id.vendor);
        tax = v.findViewById(R.id.tax);
        hsn = v.findViewById(R.id.hsn);
        pricing = v.findViewById(R.id.pricing);

        // Registering this fragment means onClick below must handle every tile id.
        material.setOnClickListener(this);
        customer.setOnClickListener(this);
        vendor.setOnClickListener(this);
        tax.setOnClickListener(this);
        hsn.setOnClickListener(this);
        pricing.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Starts as a plain empty Fragment, so the transaction always has something to put in,
        // even when no case assigns a screen.
        Fragment fragment = new Fragment();

        switch (v.getId()){
            case R.id.material:
                {
                    // Material opens a separate activity, so the fragment transaction below is skipped.
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_material );
                    startActivity(intent);
                    return;
                }
            case R.id.customer:
                fragment = customer_add_new.newInstance(false);
                break;
            case R.id.vendor:
                fragment = frag_vendor.newInstance(false);
                break;
            case R.id.tax:
                fragment = frag_tax_code.newInstance(false);
                break;
            case R.id.hsn:
                fragment = frag_hsn_code.newInstance(false);
                break;
            case R.id.pricing:
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
                // Defaults to the manual pricing constant when nothing is saved.
                String sel_sales_model = sp.getString(getActivity().getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
                // Only the CP slab and SC MRP values map to a pricing screen. The manual value, or
                // any other value, keeps the empty Fragment, and that empty Fragment still
                // replaces the content.
                if (sel_sales_model.equals(constants.const_pricing_app_cp_slab))
                    fragment = frag_pricing_cp_slab.newInstance(false);
                else if (sel_sales_model.equals(constants.const_pricing_app_sc_mrp))
                    fragment = frag_pricing_sc_mrp.newInstance(false);
                break;
        }




        // Runs for every tile except material; the host activity must have a content_frame
        // container.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // addToBackStack(null) pushes the change unnamed, so Back pops it and shows the menu
        // again.
        fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
        fragmentTransaction.commit();
    }
}
