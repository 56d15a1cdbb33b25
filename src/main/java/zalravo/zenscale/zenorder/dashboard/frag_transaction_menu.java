/*
 * Builds a menu screen out of three grids that share one fragment. The main transactions grid
 * shows first, while the masters grid and the "more transactions" grid stay hidden until the user
 * picks them from it. Each grid is filled from matching lists of drawable ids and label constants
 * that are handed to adp_masters_grid. Flags in the default SharedPreferences decide which
 * optional items appear. A click is handled by reading the label at the clicked position and
 * comparing it with constants; transaction items reset shared static state on Dashboard before
 * they start an activity.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_transaction_menu extends Fragment {

    /**
     * Each adapter belongs to one grid: adapter_transactions to gridView_transactions,
     * adapter_masters to gridView_masters, and adapter_more_transactions to
     * gridView_more_transactions.
     */
    adp_masters_grid adapter_more_transactions,adapter_masters,adapter_transactions;
    GridView gridView_more_transactions,gridView_masters,gridView_transactions;
    /**
     * Each icon list is filled in step with its text list below, so index i of one lines up with
     * index i of the other; an item added to only one list would put icons and labels out of line.
     */
    ArrayList<Integer> images_more_transactions,images_masters,images_transactions;
    ArrayList<String> text__more_transactions,text_masters,text_transactions;
    /**
     * fd is created once per view and records a hit for most items that open an activity.
     */
    fire_dashboard fd;
    Fragment fragment;
    View root;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate (R.layout.frag_transaction_menu, container, false);

        fd = new fire_dashboard(frag_transaction_menu.this);

        gridView_masters = (GridView) root.findViewById(R.id.grid_view);
        gridView_more_transactions = (GridView) root.findViewById(R.id.grid_view_more_transactions);

        // Only the transactions grid is visible at first; its Masters and More items reveal the
        // other two grids.
        gridView_more_transactions.setVisibility(View.GONE);
        gridView_masters.setVisibility(View.GONE);

        gridView_transactions = (GridView) root.findViewById(R.id.grid_view_transactions);
        gridView_transactions.setVisibility(View.VISIBLE);


        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // A missing pricing type reads as "0" and a missing feature flag reads as false, so with
        // empty preferences none of the flag-gated master items are added.
        String pricing_type = sharedpreferences.getString(getResources().getString(R.string.key_sales_pricing_type), "0");
        boolean discount = sharedpreferences.getBoolean(getResources().getString(R.string.key_sales_discount), false);
        boolean discount_coupon = sharedpreferences.getBoolean(getResources().getString(R.string.key_sales_discount_coupon), false);
        boolean sales_stages = sharedpreferences.getBoolean(getResources().getString(R.string.key_sales_stages), false);
        boolean purchase_stages = sharedpreferences.getBoolean(getResources().getString(R.string.key_purchase_stages), false);
        boolean booking_agent = sharedpreferences.getBoolean(getResources().getString(R.string.key_booking_agent), false);


        images_masters = new ArrayList<>();
        text_masters = new ArrayList<>();

        // The seven fixed master entries always come first, in this order, and their labels are
        // added in the same order below.
        images_masters.add(R.drawable.ic_material);images_masters.add(R.drawable.ic_customer);
        images_masters.add(R.drawable.ic_vendor);images_masters.add(R.drawable.ic_tax);
        images_masters.add(R.drawable.ic_hsn);images_masters.add(R.drawable.ic_category);
        images_masters.add(R.drawable.ic_unit);

        text_masters.add(constants.const_menu_material);text_masters.add(constants.const_menu_customer);
        text_masters.add(constants.const_menu_vendor);text_masters.add(constants.const_menu_tax_code);
        text_masters.add(constants.const_menu_hsn_code);text_masters.add(constants.const_menu_category);
        text_masters.add(constants.const_menu_unit);

        // Optional entries follow the fixed ones in a set order: agent, pricing, discount, coupon,
        // then stages. For example, with booking_agent and discount true and the pricing item left
        // out, the grid holds 7 fixed items, Agent, Discount and Back, which is 10 in all.
        if (booking_agent) {
            images_masters.add(R.drawable.ic_agent);
            text_masters.add(constants.const_menu_agent);
        }

        // The pricing item is left out when the stored pricing type equals any one of these three
        // constants; every other stored value adds it.
        if(!(pricing_type.equals(constants.const_pricing_scale_sc)||pricing_type.equals (constants.const_pricing_scale_sc_mu_v)||pricing_type.equals (constants.const_pricing_app_manual))) {
            images_masters.add(R.drawable.ic_pricing);
            text_masters.add(constants.const_menu_pricing);
        }
        if(discount) {
            images_masters.add(R.drawable.ic_discount);
            text_masters.add(constants.const_menu_discount);
        }

        if(discount_coupon) {
            images_masters.add(R.drawable.ic_coupon);
            text_masters.add(constants.const_menu_discount_coupon);
        }

        // One Stages entry covers both cases, so it appears once whether sales stages, purchase
        // stages or both are on.
        if(sales_stages||purchase_stages) {
            images_masters.add(R.drawable.ic_status_masters);
            text_masters.add(constants.const_menu_stages);
        }

        // Back is added after every optional item, so it is always the last cell whatever the
        // flags are.
        images_masters.add(R.drawable.ic_back);
        text_masters.add(constants.const_menu_back);

        // This adapter is created here but attached to its grid only when the user picks Masters.
        adapter_masters = new adp_masters_grid(getActivity(), images_masters, text_masters);


        gridView_masters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Handlers match on the label rather than on the position, because the set and
                // order of master items change with the preferences.
                String menu = adapter_masters.getItem(position);
                // Each master entry opens frag_activity with its own menu label as the "type"
                // extra, so frag_activity receives the same string the grid shows.
                if (menu.equals(constants.const_menu_material)) {
                    fd.update_hits(constants.const_product);
                    FragmentActivity activity = getActivity();
                    Intent intent = new Intent(activity, frag_activity.class);
                    intent.putExtra("type", constants.const_menu_material);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_customer)) {
                    fd.update_hits(constants.const_customer);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_customer);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_vendor)) {
                    fd.update_hits(constants.const_vendor);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_vendor);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_tax_code)) {
                    fd.update_hits(constants.const_tax);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_tax_code);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_hsn_code)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_hsn_code);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_pricing)) {
                    fd.update_hits(constants.const_pricing);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_pricing);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_stages)) {
                    fd.update_hits(constants.const_booking_by_status);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_stages);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_discount)) {
                    fd.update_hits(constants.const_discount);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_discount);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_discount_coupon)) {
                    fd.update_hits(constants.const_fb_discount_coupon);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_discount_coupon);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_category)) {
                    fd.update_hits(constants.const_category);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_category);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_unit)) {
                    fd.update_hits(constants.const_unit);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_unit);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_agent)) {
                    fd.update_hits(constants.const_agent);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_agent);
                    startActivity(intent);
                } else if (menu.equals(constants.const_menu_back)) {
                    gridView_transactions.setVisibility(View.VISIBLE);
                    gridView_masters.setVisibility(View.GONE);
                }
            }
        });

        images_more_transactions = new ArrayList<>();
        text__more_transactions = new ArrayList<>();

        // This menu always has five items. Three of them use the sales invoice icon, and the
        // labels below follow the same order.
        images_more_transactions.add(R.drawable.ic_sales_order);images_more_transactions.add(R.drawable.ic_sales_invoice);
        images_more_transactions.add(R.drawable.ic_sales_invoice);images_more_transactions.add(R.drawable.ic_sales_invoice);images_more_transactions.add(R.drawable.ic_back);

        text__more_transactions.add(constants.const_convert_sales_order);text__more_transactions.add(constants.const_convert_invoice);
        text__more_transactions.add(constants.const_sale_return);text__more_transactions.add(constants.const_purchase_return);text__more_transactions.add(constants.const_menu_back);

        // Like the masters adapter, this one is attached only when More is chosen.
        adapter_more_transactions = new adp_masters_grid(getActivity(), images_more_transactions, text__more_transactions);

        gridView_more_transactions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menu = adapter_more_transactions.getItem(position);
                if (menu.equals(constants.const_convert_sales_order)) {
                    // Clears the static material list shared through Dashboard, so items from an
                    // earlier transaction do not carry into the conversion screen.
                    Dashboard.materiallist.clear();
                    Intent intent = new Intent(getActivity(), convert_to_sales_order.class);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_convert_invoice)){
                    Dashboard.materiallist.clear();
                    Intent intent = new Intent(getActivity(), convert_to_invoice.class);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_sale_return)){
                    Dashboard.materiallist.clear();
                    Intent intent = new Intent(getActivity(), purchase.class);
                    intent.putExtra(constants.const_mode_active,13);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_purchase_return)){
                    fd.update_hits(constants.const_fb_invoicing);
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected= "";
                    Intent intent = new Intent(getActivity(), booking.class);
                    intent.putExtra(constants.const_mode_active, 12);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_menu_back)) {
                    gridView_transactions.setVisibility(View.VISIBLE);
                    gridView_more_transactions.setVisibility(View.GONE);
                }
            }
        });

        images_transactions = new ArrayList<>();
        text_transactions = new ArrayList<>();
        // Module flags default to true, so when nothing is stored all four transaction modules are
        // shown.
        boolean module_booking = sharedpreferences.getBoolean(getResources().getString(R.string.key_module_booking), true);
        boolean module_salesorder = sharedpreferences.getBoolean(getResources().getString(R.string.key_module_salesorder), true);
        boolean module_salesinvoice = sharedpreferences.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        boolean module_purchase = sharedpreferences.getBoolean(getResources().getString(R.string.key_module_purchase), true);
        // For example, with booking and purchase turned off, the grid shows Sales Order,
        // Invoicing, Masters and More, in that order.
        if (module_booking){
            images_transactions.add(R.drawable.ic_booking);text_transactions.add(constants.const_title_booking);
        }
        if (module_salesorder) {
            images_transactions.add(R.drawable.ic_sales_order);text_transactions.add(constants.const_title_saleorder);
        }
        if (module_salesinvoice) {
            images_transactions.add(R.drawable.ic_sales_invoice);text_transactions.add(constants.const_title_invoicing);
        }
        if (module_purchase) {
            images_transactions.add(R.drawable.ic_purchase_invoice);text_transactions.add(constants.const_title_purchase_invoice);
        }
        // Masters and More are always added last and are the only way to reach the other two
        // grids.
        images_transactions.add(R.drawable.ic_master);images_transactions.add(R.drawable.ic_more);
        text_transactions.add(constants.const_menu_masters);text_transactions.add(constants.const_menu_more);

        adapter_transactions = new adp_masters_grid(getActivity(), images_transactions, text_transactions);
        // Only the main grid gets its adapter straight away, because it is the one visible when
        // the view is created.
        gridView_transactions.setAdapter(adapter_transactions);

        gridView_transactions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menu = adapter_transactions.getItem(position);
                // Booking, sale order and invoicing all open booking.class and differ only in the
                // mode extra under const_mode_active (1, 2 or 3). Each first clears the shared
                // material list and the last selected customer, so the new document starts empty.
                if (menu.equals(constants.const_title_booking)) {
                    fd.update_hits(constants.const_fb_booking);
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected= "";
                    Intent intent = new Intent(getActivity(), booking.class);
                    intent.putExtra(constants.const_mode_active, 1);
                    getActivity().startActivity(intent);
                } else if (menu.equals(constants.const_title_saleorder)) {
                    fd.update_hits(constants.const_fb_saleorder);
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected= "";
                    Intent intent = new Intent(getActivity(), booking.class);
                    intent.putExtra(constants.const_mode_active, 2);
                    getActivity().startActivity(intent);
                } else if (menu.equals(constants.const_title_invoicing)) {
                    fd.update_hits(constants.const_fb_invoicing);
                    Dashboard.materiallist.clear();
                    Dashboard.last_customer_selected= "";
                    Intent intent = new Intent(getActivity(), booking.class);
                    intent.putExtra(constants.const_mode_active, 3);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_title_purchase_invoice)){
                    fd.update_hits(constants.const_pur_invoicing);
                    Dashboard.materiallist.clear();
                    Intent intent = new Intent(getActivity(), purchase.class);
                    intent.putExtra(constants.const_mode_active, 6);
                    getActivity().startActivity(intent);
                }else if (menu.equals(constants.const_menu_masters)){
                    // The adapter is set again on every visit to Masters. The other two grids are
                    // hidden, so only one grid is ever visible.
                    gridView_masters.setVisibility(View.VISIBLE);
                    gridView_masters.setAdapter(adapter_masters);
                    gridView_transactions.setVisibility(View.GONE);
                    gridView_more_transactions.setVisibility(View.GONE);
                }else if (menu.equals(constants.const_menu_more)) {
                    gridView_more_transactions.setAdapter(adapter_more_transactions);
                    gridView_more_transactions.setVisibility(View.VISIBLE);
                    gridView_transactions.setVisibility(View.GONE);
                    gridView_masters.setVisibility(View.GONE);
                }
            }
        });

        return root;
    }

}
