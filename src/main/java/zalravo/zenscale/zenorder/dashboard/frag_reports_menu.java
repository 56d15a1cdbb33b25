/*
 * Builds a reports menu made of three icon grids, of which only one is shown at a time: a
 * transaction grid, a master grid and an Excel grid. The transaction grid's first entries depend
 * on four module flags read from the default shared preferences. Each grid's click listener reads
 * the clicked label back from its adapter and either starts frag_activity with that label as the
 * "type" extra or swaps which grid is visible. All state lives in the fields filled once in
 * onCreateView, and the listeners read those same fields later.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class frag_reports_menu extends Fragment
{

    /**
     * Each adapter is kept as a field because its click listener reads the label at the clicked
     * position back through getItem, not through the parent view.
     */
    adp_masters_grid adapter_master;
    adp_masters_grid adapter_transaction_list;
    adp_masters_grid adapter_excel;
    Fragment fragment;
    /**
     * Images and texts are parallel lists: the icon at index i belongs to the label at index i, so
     * an entry added to one list but not the other shifts every later pairing in that grid.
     */
    ArrayList<Integer> images_transaction_list;
    ArrayList<String> text_transaction_list;
    ArrayList<Integer> images_master;
    ArrayList<String> text_master;
    ArrayList<Integer> images_excel;
    ArrayList<String> text_excel;
    /**
     * The three grids share one place in the layout; each visibility switch below sets all three,
     * so after any switch exactly one grid is shown.
     */
    GridView gridView_transaction_list;
    GridView gridView_master;
    GridView gridView_excel;

    LinearLayout reports;
    LinearLayout transaction_reports;
    LinearLayout master_reports;
    LinearLayout transactions;
    LinearLayout masters;
    LinearLayout excel;
    LinearLayout bookings;
    LinearLayout salesorder;
    LinearLayout salesinvoice;
    LinearLayout purchaseinvoice;
    LinearLayout inventory_list;
    LinearLayout material;
    LinearLayout customer;
    LinearLayout vendor;
    LinearLayout excel_layout;
    LinearLayout tax;
    LinearLayout hsn;
    LinearLayout unit;
    LinearLayout category;
    LinearLayout pricing;

    LinearLayout back_masters;

    /**
     * Rebuilds every list, adapter and listener each time the view is created, so a changed module
     * flag shows up the next time this view is created, not while it is on screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passes false for attachToRoot because the fragment's container attaches the returned
        // view itself.
        View Myview = inflater.inflate(R.layout.frag_reports_menu, container, false);

        gridView_transaction_list = (GridView) Myview.findViewById(R.id.grid_view_list);
        gridView_master = (GridView) Myview.findViewById(R.id.grid_view_master);
        gridView_excel = (GridView) Myview.findViewById(R.id.grid_view_excel);

        // Starts on the transaction grid; the master and Excel grids are reached only through its
        // Masters and Excel entries.
        gridView_transaction_list.setVisibility(View.VISIBLE);
        gridView_master.setVisibility(View.GONE);
        gridView_excel.setVisibility(View.GONE);

        images_transaction_list = new ArrayList<Integer>();
        text_transaction_list = new ArrayList<String>();

        SharedPreferences main_preferences;
        // Uses the activity as context for the default preferences, so this must run while the
        // fragment is attached.
        main_preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        
        boolean isBooking;
        boolean isSalesOrder;
        boolean isSalesInvoice;
        boolean isPurchase;

        // Each flag defaults to true, so a module whose key was never stored still gets its entry
        // in the grid.
        isBooking = main_preferences.getBoolean(getResources().getString(R.string.key_module_booking), true);
        isSalesOrder = main_preferences.getBoolean(getResources().getString(R.string.key_module_salesorder), true);
        isSalesInvoice = main_preferences.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        isPurchase = main_preferences.getBoolean(getResources().getString(R.string.key_module_purchase), true);

        // The order of these checks fixes the grid order. For example, with booking and purchase
        // turned off the grid reads sales order, invoice, inventory, masters, excel: five entries
        // instead of seven.
        if(isBooking == true){
            images_transaction_list.add(R.drawable.ic_booking);
            text_transaction_list.add(const_menu_booking_list);
        }

        if(isSalesOrder == true){
            images_transaction_list.add(R.drawable.ic_sales_order);
            text_transaction_list.add(const_menu_salesorder_list);
        }

        if(isSalesInvoice == true) {
            images_transaction_list.add(R.drawable.ic_sales_invoice);
            text_transaction_list.add(const_menu_invoice_list);
        }

        if(isPurchase == true) {
            images_transaction_list.add(R.drawable.ic_purchase_invoice);
            text_transaction_list.add(const_menu_purchase_list);
        }

        // Inventory, Masters and Excel are appended whatever the flags say, so the transaction
        // grid always has between three and seven entries, with these three last.
        images_transaction_list.add(R.drawable.ic_inventory);
        images_transaction_list.add(R.drawable.ic_master);
        images_transaction_list.add(R.drawable.ic_excel);

        // Added in the same order as the three icons above, so each label lines up with its icon.
        text_transaction_list.add(const_menu_inventory_list);
        text_transaction_list.add(const_menu_masters);
        text_transaction_list.add(const_menu_excel);

        // Both lists must be fully filled before the adapter is made from them; anything added
        // afterwards is not shown unless the adapter is told the data changed.
        adapter_transaction_list = new adp_masters_grid(getActivity(), images_transaction_list, text_transaction_list);
        gridView_transaction_list.setAdapter(adapter_transaction_list);

        gridView_transaction_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The handler picks its branch by the label text, not by position, because
                // disabled modules shift positions. With booking off, position 0 holds the sales
                // order label, and that still opens the sales order list.
                String selectedGridText = adapter_transaction_list.getItem(position);

                if (selectedGridText.equals(const_menu_booking_list)) {
                    // Every list entry starts the same frag_activity; only the "type" extra, equal
                    // to the clicked label, tells it which list to show.
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_booking_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_salesorder_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_salesorder_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_invoice_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_invoice_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_purchase_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_purchase_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_inventory_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_inventory_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_masters)) {
                    // Masters does not start an activity: it hides this grid and shows the master
                    // grid in its place.
                    gridView_master.setVisibility(View.VISIBLE);
                    gridView_excel.setVisibility(View.GONE);
                    gridView_transaction_list.setVisibility(View.GONE);
                } else if (selectedGridText.equals(const_menu_excel)) {
                    gridView_master.setVisibility(View.GONE);
                    gridView_excel.setVisibility(View.VISIBLE);
                    gridView_transaction_list.setVisibility(View.GONE);
                }
            }
        });

        // The master grid has a fixed eight entries that no preference changes: seven lists and a
        // Back entry.
        images_master = new ArrayList<Integer>();
        text_master = new ArrayList<String>();

        images_master.add(R.drawable.ic_material);
        images_master.add(R.drawable.ic_customer);
        images_master.add(R.drawable.ic_vendor);
        images_master.add(R.drawable.ic_tax);
        images_master.add(R.drawable.ic_hsn);
        images_master.add(R.drawable.ic_category);
        images_master.add(R.drawable.ic_unit);
        // Back is the last icon, matching the last label, and it returns to the transaction grid.
        images_master.add(R.drawable.ic_back);

        // Labels follow the icon order exactly: material, customer, vendor, tax, HSN, category,
        // unit, back.
        text_master.add(const_menu_material_list);
        text_master.add(const_menu_customer_list);
        text_master.add(const_menu_vendor_list);
        text_master.add(const_menu_tax_list);
        text_master.add(const_menu_hsn_list);
        text_master.add(const_menu_category_list);
        text_master.add(const_menu_unit_list);
        text_master.add(const_menu_back);

        // Built only after both master lists hold all eight entries, so position 7 maps to Back.
        adapter_master = new adp_masters_grid(getActivity(), images_master, text_master);
        gridView_master.setAdapter(adapter_master);

        gridView_master.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // As in the transaction grid, the label at the clicked position decides the
                // branch.
                String selectedGridText = adapter_master.getItem(position);

                if (selectedGridText.equals(const_menu_material_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_material_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_customer_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_customer_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_vendor_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_vendor_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_tax_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_tax_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_hsn_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_hsn_list);
                    startActivity(intent);
                }else if (selectedGridText.equals(const_menu_unit_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_unit_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_category_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_category_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_back)) {
                    gridView_master.setVisibility(View.GONE);
                    gridView_excel.setVisibility(View.GONE);
                    gridView_transaction_list.setVisibility(View.VISIBLE);
                }
            }
        });

        // The Excel grid lists every list type from both other grids, thirteen entries in all,
        // with Back at the end.
        images_excel = new ArrayList<Integer>();
        text_excel = new ArrayList<String>();

        // Unlike the transaction grid, the Excel grid adds booking, sales order, invoice and
        // purchase without checking the module flags, so all four appear even when a module is
        // turned off.
        images_excel.add(R.drawable.ic_booking);
        images_excel.add(R.drawable.ic_sales_order);
        images_excel.add(R.drawable.ic_sales_invoice);
        images_excel.add(R.drawable.ic_purchase_invoice);
        images_excel.add(R.drawable.ic_inventory);
        images_excel.add(R.drawable.ic_material);
        images_excel.add(R.drawable.ic_customer);
        images_excel.add(R.drawable.ic_vendor);
        images_excel.add(R.drawable.ic_tax);
        images_excel.add(R.drawable.ic_hsn);
        images_excel.add(R.drawable.ic_category);
        images_excel.add(R.drawable.ic_unit);
        images_excel.add(R.drawable.ic_back);

        // Label order matches the thirteen icons above one for one; position 12 is Back.
        text_excel.add(const_menu_booking_list);
        text_excel.add(const_menu_salesorder_list);
        text_excel.add(const_menu_invoice_list);
        text_excel.add(const_menu_purchase_list);
        text_excel.add(const_menu_inventory_list);
        text_excel.add(const_menu_material_list);
        text_excel.add(const_menu_customer_list);
        text_excel.add(const_menu_vendor_list);
        text_excel.add(const_menu_tax_list);
        text_excel.add(const_menu_hsn_list);
        text_excel.add(const_menu_category_list);
        text_excel.add(const_menu_unit_list);
        text_excel.add(const_menu_back);

        // Built only after both Excel lists hold all thirteen entries, so every position pairs the
        // right icon with its label.
        adapter_excel = new adp_masters_grid(getActivity(), images_excel, text_excel);
        gridView_excel.setAdapter(adapter_excel);

        gridView_excel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This handler reuses the same labels and the same "type" extras as the other two
                // grids, so an entry here opens the same frag_activity list as its twin elsewhere.
                String selectedGridText = adapter_excel.getItem(position);

                if (selectedGridText.equals(const_menu_booking_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_booking_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_salesorder_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_salesorder_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_invoice_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_invoice_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_purchase_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_purchase_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_inventory_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_inventory_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_masters)) {
                    gridView_master.setVisibility(View.VISIBLE);
                    gridView_excel.setVisibility(View.GONE);
                    gridView_transaction_list.setVisibility(View.GONE);
                } else if (selectedGridText.equals(const_menu_excel)) {
                    gridView_master.setVisibility(View.GONE);
                    gridView_excel.setVisibility(View.VISIBLE);
                    gridView_transaction_list.setVisibility(View.GONE);
                } else if (selectedGridText.equals(const_menu_material_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_material_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_customer_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_customer_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_vendor_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_vendor_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_tax_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_tax_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_hsn_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_hsn_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_unit_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_unit_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_category_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", const_menu_category_list);
                    startActivity(intent);
                } else if (selectedGridText.equals(const_menu_back)) {
                    gridView_master.setVisibility(View.GONE);
                    gridView_excel.setVisibility(View.GONE);
                    gridView_transaction_list.setVisibility(View.VISIBLE);
                }
            }
        });
        // Returns the inflated view with all three grids wired; the listeners capture the
        // fragment, so their getActivity calls depend on it still being attached when a click
        // comes in.
        return Myview;
    }

}
