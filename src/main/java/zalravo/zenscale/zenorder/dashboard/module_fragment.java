/*
 * Builds the module menu on the home screen. onCreateView inflates the layout and passes it to
 * home_settings, which uses the application package name and stored preferences to choose which
 * sections to build. Each *_menu_settings method then fills one collapsible four-column grid.
 * Every section works the same way: parallel icon and title lists go into an adp_masters_grid, an
 * arrow image collapses or expands the grid and saves that state under a per-section preference
 * key, and an item click compares the tapped title with menu constants to start the matching
 * activity. Before starting a screen, several handlers reset shared state such as
 * Dashboard.materiallist, last_customer_selected and flags on dashboard_fragment, and some record
 * a hit through fire_dashboard. home_settings also rewrites the stored sales pricing type before
 * the masters grid is built, because that grid reads the value to decide whether to offer the
 * pricing item.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.convert_to_sales_order;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.bulk_sms.bulk_sms_campaign;
import zalravo.zenscale.zenorder.bulk_sms.send_bulk_sms;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.ExpandableHeightGridView;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The grids and adapters are kept in fields so the anonymous listeners created during setup can
 * still reach them later. Each adapter field is read back in its own grid's item listener to turn
 * a clicked position into a title string.
 */
public class module_fragment extends Fragment {
    /**
     * Despite its name, this field holds the sales transaction grid (R.id.grid_view_exp) built by
     * transaction_menu_settings. The masters grid is gd_masters.
     */
    private ExpandableHeightGridView gridView_masters;
    private ExpandableHeightGridView gd_transfer;
    private ExpandableHeightGridView gd_masters;
    private ExpandableHeightGridView gd_utility;
    private ExpandableHeightGridView gd_reports;
    private ExpandableHeightGridView gd_purchase;
    private adp_masters_grid adp_transfer;
    private adp_masters_grid adp_masters;
    private adp_masters_grid adp_utility;
    private adp_masters_grid adp_reports;
    private adp_masters_grid adp_purchase;
    /**
     * Static, so one value is shared by every instance of this fragment and survives it being
     * recreated. The booking, sales order, invoicing, transfer out and purchase return handlers
     * set it back to empty before starting their screens. The convert and sale return handlers
     * leave it unchanged.
     */
    public static String last_customer_selected = "";
    public static String last_vendor_selected = "";
    /**
     * Adapter for the sales transaction grid. The transaction item listener reads it to map a
     * position to a title.
     */
    private adp_masters_grid adapter_transactions;
    LinearLayout invoicing_layout;
    LinearLayout ll_module,ll_main_module, ll_dash, ll_main_dash, ll_main_layout;
    ImageView img_module, img_dash, img_module_btn, img_dash_btm;
    TextView txt_mod, txt_dash;
    LinearLayout main_layout;
    /**
     * Assigned at the start of home_settings. masters_menu_settings, purchase_menu_settings and
     * transaction_menu_settings read this field instead of fetching preferences themselves, so
     * they must only run after home_settings has set it.
     */
    SharedPreferences sp;
    public static boolean key_hide_price;

    ImageView iv_chart,iv_payment;
    ArrayList<struct_dashboard_info> data = new ArrayList<>();
    LinearLayout ll_o_sale,ll_o_pur,ll_o_report,ll_o_master,ll_o_transfer,ll_o_utility;
    private static final String SHOWCASE_ID = "module";
    /**
     * Created in onCreateView with this fragment. The click handlers call update_hits on it with a
     * constant for the chosen screen before starting that screen.
     */
    fire_dashboard fd;
    /**
     * Container of the transfer grid. It is separate from ll_o_transfer, the transfer section
     * wrapper, and home_settings shows or hides both together.
     */
    LinearLayout ll_tranfer;
    /**
     * Each *_more flag records whether its section is collapsed: true means the grid is GONE and
     * the arrow points down. Example: if the preference "masters" is stored as false,
     * masters_menu_settings starts the grid hidden with masters_more true. The first tap then
     * shows the grid, sets the flag to false and saves true.
     */
    boolean trans_more = false;
    boolean masters_more = false;
    boolean utility_more = false;
    boolean reports_more = false;
    boolean purchase_more = false;
    boolean sale_more = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created before anything else so it already exists when any listener set up by
        // home_settings fires.
        fd = new fire_dashboard(module_fragment.this);
        View view = inflater.inflate(R.layout.home_new, container, false);
        // These six section wrappers are looked up first because home_settings and the menu
        // methods show or hide them according to package and settings.
        this.ll_o_sale = (LinearLayout) view.findViewById(R.id.ll_salesopen);
        this.ll_o_pur = (LinearLayout) view.findViewById(R.id.ll_purchaseopen);
        this.ll_o_report = (LinearLayout) view.findViewById(R.id.ll_reportsopen);
        this.ll_o_master = (LinearLayout) view.findViewById(R.id.ll_masteropen);
        this.ll_o_transfer = (LinearLayout) view.findViewById(R.id.ll_transferopen);
        this.ll_o_utility = (LinearLayout) view.findViewById(R.id.ll_utilityopen);
        ll_main_layout = (LinearLayout) view.findViewById(R.id.ll_main_layout);
        // Runs each time the view is created, so the menus are rebuilt from the current
        // preferences whenever the fragment's view is recreated.
        home_settings(view);
        return view;
    }

    private void home_settings(View view) {
        // Must come first: the menu methods called below read this field.
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        ll_tranfer = (LinearLayout) view.findViewById(R.id.ll_transfer);
        // The SMS package shows a reduced home screen. Purchase, sales, reports and transfer are
        // hidden, and only the utility and masters grids get adapters and listeners. The other
        // grids are never filled in this branch.
        if(getActivity().getApplication().getPackageName().equals(constants.const_package_sms)){
            ll_o_pur.setVisibility(View.GONE);
            ll_o_sale.setVisibility(View.GONE);
            ll_o_report.setVisibility(View.GONE);
            ll_o_transfer.setVisibility(View.GONE);
            utility_menu_settings(view);
            masters_menu_settings(view);
        }else {
            // Masters is built last in this branch, after the pricing type has been rewritten
            // below, because masters_menu_settings reads that value to decide whether to list the
            // pricing item.
            transaction_menu_settings(view);
            purchase_menu_settings(view);
            reports_menu_settings(view);
            utility_menu_settings(view);
            // Transfer appears only for company type "C" with inventory maintained.
            // purchase_menu_settings requires a type other than "C", so the transfer and purchase
            // sections are never visible at the same time. If the company type preference is
            // missing, the default "" hides transfer.
            String company_type = sp.getString(getResources().getString(R.string.key_company_type), "");
            boolean maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
            if (company_type.equals("C") && maintain_inventory) {
                ll_tranfer.setVisibility(View.VISIBLE);
                this.ll_o_transfer.setVisibility(View.VISIBLE);
                transfer_menu_settings(view);
            } else {
                this.ll_o_transfer.setVisibility(View.GONE);
                ll_tranfer.setVisibility(View.GONE);
            }
            // A stored pricing type that is neither scale variant is replaced according to the
            // pricing selection: "0" gives manual, "1" gives sc_mrp and "2" gives cp_slab. Any
            // other selection writes nothing, although commit still runs. Example: with no stored
            // values, the type defaults to "0" and the selection to "0", so manual is saved and
            // the masters grid then leaves out the pricing item.
            SharedPreferences.Editor editor = sp.edit();
            String sales = sp.getString(getResources().getString(R.string.key_sales_pricing_type), "0");
            if (sales.equals(constants.const_pricing_scale_sc) || sales.equals(constants.const_pricing_scale_sc_mu_v)) {

            } else {
                String pri_selection_type = sp.getString(getResources().getString(R.string.key_pricing_selection), "0");
                if (pri_selection_type.equals("0")) {
                    editor.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual);
                } else if (pri_selection_type.equals("2")) {
                    editor.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_cp_slab);
                } else if (pri_selection_type.equals("1")) {
                    editor.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_sc_mrp);
                }
                // commit updates the stored value before masters_menu_settings reads the same key
                // on the next line. Without it the masters grid would decide on the old pricing
                // type.
                editor.commit();
            }
            masters_menu_settings(view);
        }
    }

    /**
     * Builds the transfer grid with four fixed items: transfer in, in report, transfer out and out
     * report. Called only when home_settings has made the transfer section visible.
     */
    private void transfer_menu_settings(View view) {
        gd_transfer = (ExpandableHeightGridView) view.findViewById(R.id.gv_transfer);
        final ImageView img_more_ut = (ImageView) view.findViewById(R.id.more_transfer);
        gd_transfer.setNumColumns(4);
        gd_transfer.setExpanded(true);
        // The collapse state defaults to true, meaning expanded, so the grid is shown until the
        // user collapses it. An expanded grid shows the right arrow and a collapsed one shows the
        // down arrow.
        SharedPreferences sp1 =  PreferenceManager.getDefaultSharedPreferences(getActivity());
        if(sp1.getBoolean("transfer",true)){
            img_more_ut.setImageResource(R.drawable.ic_arrow_right);
            gd_transfer.setVisibility(View.VISIBLE);
            trans_more = false;
        }else {
            img_more_ut.setImageResource(R.drawable.ic_arrow_down);
            gd_transfer.setVisibility(View.GONE);
            trans_more = true;
            new utils().setBoolean("transfer",false);
        }
        // Icons and titles are parallel lists: the adapter pairs them by index, and the click
        // handler matches on the title, so each icon must be added in the same position as its
        // title.
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        icons.add(R.drawable.ic_transfer_in);
        titles.add(constants.const_menu_in);
        icons.add(R.drawable.ic_transfer_in_list);
        titles.add(constants.const_menu_in_report);
        icons.add(R.drawable.ic_transfer_out);
        titles.add(constants.const_menu_out);
        icons.add(R.drawable.ic_transfer_out_list);
        titles.add(constants.const_menu_out_report);
        // Flips the collapse state, swaps the arrow, toggles the grid and saves the new state
        // under "transfer" so the next build restores it.
        img_more_ut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!trans_more){
                    img_more_ut.setImageResource(R.drawable.ic_arrow_down);
                    gd_transfer.setVisibility(View.GONE);
                    trans_more = true;
                    new utils().setBoolean("transfer",false);
                }else {
                    img_more_ut.setImageResource(R.drawable.ic_arrow_right);
                    gd_transfer.setVisibility(View.VISIBLE);
                    trans_more = false;
                    new utils().setBoolean("transfer",true);
                }
            }
        });
        adp_transfer = new adp_masters_grid(getActivity(), icons,titles);
        gd_transfer.setAdapter(adp_transfer);
        gd_transfer.setExpanded(true);
        gd_transfer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the title at the clicked position, and the branches compare it
                // with the same constants used when filling the list. A title matching no branch
                // does nothing.
                String menu_selected = adp_transfer.getItem(position);
                if (menu_selected.equals(constants.const_menu_in)) {
                    Intent in = new Intent(getActivity(), transfer_docs.class);
                    // Transfer in opens transfer_docs with a string "mode" extra rather than the
                    // const_mode_active number used by the booking screens.
                    in.putExtra("mode",constants.const_menu_transfer);
                    startActivity(in);
                }else if (menu_selected.equals(constants.const_menu_out)) {
                    // Transfer out reuses the booking screen in mode 10. The shared material list
                    // and last customer are cleared first so the new document starts empty.
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent in = new Intent(getActivity(), booking.class);
                    in.putExtra(constants.const_mode_active, 10);
                    startActivity(in);
                }else if (menu_selected.equals(constants.const_menu_in_report)) {
                    // Both transfer reports open frag_activity with a numeric "mode" extra: 11 for
                    // the in report and 10 for the out report. The other grids pass a "type" extra
                    // to frag_activity instead.
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("mode", 11);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_out_report)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("mode", 10);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the masters grid from fixed entries plus optional ones that depend on sales settings.
     * In the SMS package the grid holds only the customer entry.
     */
    private void masters_menu_settings(View view) {
        gd_masters = (ExpandableHeightGridView) view.findViewById(R.id.gd_masters);
        final ImageView img_more_ut = (ImageView) view.findViewById(R.id.more_masters);
        gd_masters.setNumColumns(4);
        gd_masters.setExpanded(true);
        // Reads the pricing type after home_settings has possibly rewritten it. The SMS branch
        // skips that rewrite, but the value is not used there because only the customer item is
        // added.
        String sales = sp.getString(getResources().getString(R.string.key_sales_pricing_type), "0");
        boolean discount = sp.getBoolean(getResources().getString(R.string.key_sales_discount), false);
        boolean coupon = sp.getBoolean(getResources().getString(R.string.key_sales_discount_coupon), false);
        boolean stages = sp.getBoolean(getResources().getString(R.string.key_sales_stages), false);
        boolean purchase_stages = sp.getBoolean(getResources().getString(R.string.key_purchase_stages), false);
        boolean agent = sp.getBoolean(getResources().getString(R.string.key_booking_agent), false);
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        if(getActivity().getApplication().getPackageName().equals(constants.const_package_sms)){
            icons.add(R.drawable.ic_customer);
            titles.add(constants.const_menu_customer);
        }else {
            // The seven icons are added before the seven titles, so the two blocks must stay in
            // the same order for each icon to stay paired with its title.
            icons.add(R.drawable.ic_material);
            icons.add(R.drawable.ic_customer);
            icons.add(R.drawable.ic_vendor);
            icons.add(R.drawable.ic_tax);
            icons.add(R.drawable.ic_hsn_code);
            icons.add(R.drawable.ic_category);
            icons.add(R.drawable.ic_unit);
            titles.add(constants.const_menu_material);
            titles.add(constants.const_menu_customer);
            titles.add(constants.const_menu_vendor);
            titles.add(constants.const_menu_tax_code);
            titles.add(constants.const_menu_hsn_code);
            titles.add(constants.const_menu_category);
            titles.add(constants.const_menu_unit);
            // The optional items come after the fixed seven in this order: agent, pricing,
            // discount, coupon, stages. Their grid positions shift depending on which are enabled.
            if (agent) {
                icons.add(R.drawable.ic_agent);
                titles.add(constants.const_menu_agent);
            }
            // The pricing entry is left out when the pricing type is either scale type or manual.
            // Any other stored type, such as the sc_mrp or cp_slab values written by
            // home_settings, adds it unless it equals one of those three constants.
            if (sales.equals(constants.const_pricing_scale_sc) || sales.equals(constants.const_pricing_scale_sc_mu_v) || sales.equals(constants.const_pricing_app_manual)) {

            } else {
                icons.add(R.drawable.ic_pricing);
                titles.add(constants.const_menu_pricing);
            }
            if (discount) {
                icons.add(R.drawable.ic_discount);
                titles.add(constants.const_menu_discount);
            }
            if (coupon) {
                icons.add(R.drawable.ic_discount_coupon);
                titles.add(constants.const_menu_discount_coupon);
            }
            // One stages entry serves both settings: it appears if either sales stages or purchase
            // stages is enabled.
            if (stages||purchase_stages) {
                icons.add(R.drawable.ic_stages);
                titles.add(constants.const_menu_stages);
            }
        }

        // Same collapse pattern as the other sections, stored under "masters" and defaulting to
        // expanded.
        if(sp.getBoolean("masters",true)){
            img_more_ut.setImageResource(R.drawable.ic_arrow_right);
            gd_masters.setVisibility(View.VISIBLE);
            masters_more = false;
        }else {
            img_more_ut.setImageResource(R.drawable.ic_arrow_down);
            gd_masters.setVisibility(View.GONE);
            masters_more = true;
        }
        img_more_ut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!masters_more){
                    img_more_ut.setImageResource(R.drawable.ic_arrow_down);
                    gd_masters.setVisibility(View.GONE);
                    masters_more = true;
                    new utils().setBoolean("masters",false);
                }else {
                    img_more_ut.setImageResource(R.drawable.ic_arrow_right);
                    gd_masters.setVisibility(View.VISIBLE);
                    masters_more = false;
                    new utils().setBoolean("masters",true);
                }
            }
        });
        adp_masters = new adp_masters_grid(getActivity(), icons,titles);
        gd_masters.setAdapter(adp_masters);
        gd_masters.setExpanded(true);
        gd_masters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each master opens frag_activity with its own menu title as the "type" extra. All
                // branches except HSN code record a hit first.
                String menu_selected = adp_masters.getItem(position);
                if (menu_selected.equals(constants.const_menu_material)) {
                    fd.update_hits(constants.const_product);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_material);
                    startActivity(intent);
                } else if (menu_selected.equals(constants.const_menu_customer)) {
                    fd.update_hits(constants.const_customer);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_customer);
                    startActivity(intent);
                } else if (menu_selected.equals(constants.const_menu_vendor)) {
                    fd.update_hits(constants.const_vendor);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_vendor);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_tax_code)) {
                    fd.update_hits(constants.const_tax);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_tax_code);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_hsn_code)) {
                    // HSN code is the only master that starts its screen without calling
                    // update_hits.
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_hsn_code);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_pricing)) {
                    fd.update_hits(constants.const_pricing);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_pricing);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_stages)) {
                    fd.update_hits(constants.const_booking_by_status);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_stages);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_discount)) {
                    fd.update_hits(constants.const_discount);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_discount);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_discount_coupon)) {
                    fd.update_hits(constants.const_fb_discount_coupon);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_discount_coupon);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_category)) {
                    fd.update_hits(constants.const_category);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_category);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_unit)) {
                    fd.update_hits(constants.const_unit);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_unit);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_agent)) {
                    fd.update_hits(constants.const_agent);
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_agent);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Builds the utility grid. It has a bar code item outside the SMS package and a bulk SMS item
     * in every build.
     */
    private void utility_menu_settings(View view) {
        gd_utility = (ExpandableHeightGridView) view.findViewById(R.id.gv_utility);
        final ImageView img_more_ut = (ImageView) view.findViewById(R.id.more_utility);
        gd_utility.setNumColumns(4);
        gd_utility.setExpanded(true);
        // This local variable shadows the field but reads the same default preferences. Because of
        // it, the method does not depend on home_settings having set the field.
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(getActivity());

        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        // In the SMS package the bar code item is skipped, leaving bulk SMS as the only entry at
        // position 0.
        if (!getActivity().getApplication().getPackageName().equals(constants.const_package_sms)){
            icons.add(R.drawable.ic_barcode);
            titles.add(constants.const_menu_bar_code);
        }
        icons.add(R.drawable.ic_sms);
        titles.add(constants.const_menu_bulk_sms);
        // The collapse state is stored under "utility" and defaults to expanded.
        if(sp.getBoolean("utility",true)){
            img_more_ut.setImageResource(R.drawable.ic_arrow_right);
            gd_utility.setVisibility(View.VISIBLE);
            utility_more = false;
        }else {
            img_more_ut.setImageResource(R.drawable.ic_arrow_down);
            gd_utility.setVisibility(View.GONE);
            utility_more = true;
        }
        img_more_ut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!utility_more){
                    img_more_ut.setImageResource(R.drawable.ic_arrow_down);
                    gd_utility.setVisibility(View.GONE);
                    utility_more = true;
                    new utils().setBoolean("utility",false);
                }else {
                    img_more_ut.setImageResource(R.drawable.ic_arrow_right);
                    gd_utility.setVisibility(View.VISIBLE);
                    utility_more = false;
                    new utils().setBoolean("utility",true);
                }
            }
        });
        adp_utility = new adp_masters_grid(getActivity(), icons,titles);
        gd_utility.setAdapter(adp_utility);
        gd_utility.setExpanded(true);
        gd_utility.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Bar code and bulk SMS are the only titles this method adds to the grid. The
                // remaining branch compares against const_menu_sms.
                String menu_selected = adp_utility.getItem(position);
                if (menu_selected.equals(constants.const_menu_bar_code)) {
                    Intent intent = new Intent(getActivity(),barcode.class);
                    getActivity().startActivity(intent);
                } else if (menu_selected.equals(constants.const_menu_sms)) {
                    new utils().setBoolean(constants.const_key_isshown,false);
                    Intent intent = new Intent(getActivity(),send_bulk_sms.class);
                    getActivity().startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_bulk_sms)) {
                    // Before opening the campaign screen, it sets the campaign flag on
                    // dashboard_fragment, gives bulk_sms_campaign a new empty count_list, and
                    // saves const_key_isshown as false.
                    dashboard_fragment.campaign_posted = true;
                    bulk_sms_campaign.count_list = new ArrayList<>();
                    new utils().setBoolean(constants.const_key_isshown,false);
                    Intent intent = new Intent(getActivity(),bulk_sms_campaign.class);
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the reports grid. Document lists come first and follow the same module switches as
     * the sales and purchase sections. Inventory and the seven master lists come after and are
     * always present.
     */
    private void reports_menu_settings(View view) {
       //ANALYSIS MENU ITEMS//
        gd_reports = (ExpandableHeightGridView) view.findViewById(R.id.gv_reports);
        final ImageView img_more_rep = (ImageView) view.findViewById(R.id.more_reports);
        gd_reports.setNumColumns(4);
        // This local variable shadows the field, so this method reads preferences itself, the same
        // way utility_menu_settings does.
        SharedPreferences sp =  PreferenceManager.getDefaultSharedPreferences(getActivity());
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        // Each module switch defaults to true, so on a fresh install every document list appears.
        Boolean booking = sp.getBoolean(getResources().getString(R.string.key_module_booking),true);
        Boolean salesorder = sp.getBoolean(getResources().getString(R.string.key_module_salesorder),true);
        Boolean salesinvoice = sp.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        Boolean purchase = sp.getBoolean(getResources().getString(R.string.key_module_purchase),true);
        if(booking){
            icons.add(R.drawable.ic_booking);
            titles.add(constants.const_menu_booking_list);
        }
        if(salesorder){
            icons.add(R.drawable.ic_sales_order);
            titles.add(constants.const_menu_salesorder_list);
        }
        // Enabling sales invoices adds two entries together: the invoice list and the sales
        // invoice return list.
        if(salesinvoice){
            icons.add(R.drawable.ic_sales_invoice);
            titles.add(constants.const_menu_invoice_list);

            icons.add(R.drawable.ic_sales_order);
            titles.add(constants.const_menu_salesinvoice_return_list);
        }
        String company_type = sp.getString(getResources().getString(R.string.key_company_type), "");
        boolean maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        // Uses the same condition as purchase_menu_settings, so the purchase list and purchase
        // return list appear exactly when the purchase section does. Example: with company type
        // "C", both are left out even if the purchase module is on.
        if(purchase&&!(company_type.equals("C"))&&maintain_inventory) {
            icons.add(R.drawable.ic_purchase_invoice);
            titles.add(constants.const_menu_purchase_list);

            icons.add(R.drawable.ic_purchase_invoice);
            titles.add(constants.const_menu_purchase_return_list);
        }

        // The inventory list and the master lists are added whatever the module settings. As in
        // masters, the icon block and the title block must keep matching order.
        icons.add(R.drawable.ic_inventory_list);
        titles.add(constants.const_menu_inventory_list);
        icons.add(R.drawable.ic_material);
        icons.add(R.drawable.ic_customer);
        icons.add(R.drawable.ic_vendor);
        icons.add(R.drawable.ic_tax);
        icons.add(R.drawable.ic_hsn_code);
        icons.add(R.drawable.ic_category);
        icons.add(R.drawable.ic_unit);
        titles.add(constants.const_menu_material_list);
        titles.add(constants.const_menu_customer_list);
        titles.add(constants.const_menu_vendor_list);
        titles.add(constants.const_menu_tax_list);
        titles.add(constants.const_menu_hsn_list);
        titles.add(constants.const_menu_category_list);
        titles.add(constants.const_menu_unit_list);
        // Collapse state stored under "reports", defaulting to expanded.
        if(sp.getBoolean("reports",true)){
            img_more_rep.setImageResource(R.drawable.ic_arrow_right);
            gd_reports.setVisibility(View.VISIBLE);
            reports_more = false;
        }else {
            img_more_rep.setImageResource(R.drawable.ic_arrow_down);
            gd_reports.setVisibility(View.GONE);
            reports_more = true;
        }
        img_more_rep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!reports_more){
                    img_more_rep.setImageResource(R.drawable.ic_arrow_down);
                    gd_reports.setVisibility(View.GONE);
                    reports_more = true;
                    new utils().setBoolean("reports",false);
                }else {
                    img_more_rep.setImageResource(R.drawable.ic_arrow_right);
                    gd_reports.setVisibility(View.VISIBLE);
                    reports_more = false;
                    new utils().setBoolean("reports",true);
                }
            }
        });
        adp_reports = new adp_masters_grid(getActivity(), icons,titles);
        gd_reports.setAdapter(adp_reports);
        gd_reports.setExpanded(true);
        gd_reports.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menu_selected = adp_reports.getItem(position);
                // Clears the saved "search" string before every report launch, including titles
                // that match no branch, so a new list does not start with an earlier search
                // applied.
                new utils().setString("search",null);
                if (menu_selected.equals(constants.const_menu_booking_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_booking_list);
                    startActivity(intent);
                } else if (menu_selected.equals(constants.const_menu_salesorder_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_salesorder_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_invoice_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_invoice_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_purchase_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_purchase_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_inventory_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_inventory_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_material_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_material_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_customer_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_customer_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_vendor_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_vendor_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_tax_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_tax_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_hsn_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_hsn_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_unit_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_unit_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_category_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_category_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_salesinvoice_return_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_salesinvoice_return_list);
                    startActivity(intent);
                }else if (menu_selected.equals(constants.const_menu_purchase_return_list)) {
                    Intent intent = new Intent(getActivity(), frag_activity.class);
                    intent.putExtra("type", constants.const_menu_purchase_return_list);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the purchase grid with purchase invoice and purchase return, and shows the purchase
     * section only when the grid has those items.
     */
    private void purchase_menu_settings(View view) {
        gd_purchase = (ExpandableHeightGridView) view.findViewById(R.id.gv_purchase);
        final ImageView img_more_pur = (ImageView) view.findViewById(R.id.more_purchase);
        gd_purchase.setNumColumns(4);
        gd_purchase.setExpanded(true);
        Boolean purchase = sp.getBoolean(getResources().getString(R.string.key_module_purchase),true);
        Boolean booking = sp.getBoolean(getResources().getString(R.string.key_module_booking),true);
        Boolean salesorder = sp.getBoolean(getResources().getString(R.string.key_module_salesorder),true);
        Boolean salesinvoice = sp.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        // Collapse state stored under "purchase", defaulting to expanded.
        if(sp.getBoolean("purchase",true)){
            img_more_pur.setImageResource(R.drawable.ic_arrow_right);
            gd_purchase.setVisibility(View.VISIBLE);
            purchase_more = false;
        }else {
            img_more_pur.setImageResource(R.drawable.ic_arrow_down);
            gd_purchase.setVisibility(View.GONE);
            purchase_more = true;
        }
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();

        String company_type = sp.getString(getResources().getString(R.string.key_company_type), "");
        boolean maintain_inventory = new utils().getBoolean(constants.const_maintain_inventory, false);
        // This condition decides both the items and whether ll_o_pur is shown. Example: purchase
        // module on, company type "B" and inventory maintained gives two items and a visible
        // section. Company type "C", or inventory not maintained, gives an empty grid and a hidden
        // section.
        if(purchase&&!(company_type.equals("C"))&&maintain_inventory) {
            icons.add(R.drawable.ic_purchase_invoice);
            titles.add(constants.const_title_purchase_invoice);

            icons.add(R.drawable.ic_purchase_invoice);
            titles.add(constants.const_title_purchase_return);
            ll_o_pur.setVisibility(View.VISIBLE);
        }else {
            ll_o_pur.setVisibility(View.GONE);
        }
        img_more_pur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!purchase_more){
                    img_more_pur.setImageResource(R.drawable.ic_arrow_down);
                    gd_purchase.setVisibility(View.GONE);
                    purchase_more = true;
                    new utils().setBoolean("purchase",false);
                }else {
                    img_more_pur.setImageResource(R.drawable.ic_arrow_right);
                    gd_purchase.setVisibility(View.VISIBLE);
                    purchase_more = false;
                    new utils().setBoolean("purchase",true);
                }
            }
        });
        adp_purchase = new adp_masters_grid(getActivity(), icons,titles);
        gd_purchase.setAdapter(adp_purchase);
        gd_purchase.setExpanded(true);
        gd_purchase.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menu_selected = adp_purchase.getItem(position);
                // Set for every tap in this grid, before the title is matched, so it is set even
                // when no branch runs.
                dashboard_fragment.transaction_posted = true;
                if(menu_selected.equals(constants.const_title_purchase_invoice)){
                    // Purchase invoice opens the purchase screen in mode 6 with an empty material
                    // list. Unlike purchase return, it keeps last_customer_selected.
                    fd.update_hits(constants.const_pur_invoicing);
                    Dashboard.materiallist.clear();
                    Intent in = new Intent(getActivity(), purchase.class);
                    in.putExtra(constants.const_mode_active,6);
                    getActivity().startActivity(in);
                } else if(menu_selected.equals(constants.const_title_purchase_return)){
                    // Purchase return clears both the material list and the last customer, then
                    // opens purchase_return in mode 12.
                    fd.update_hits(constants.const_fb_invoicing);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent in = new Intent(getActivity(), purchase_return.class);
                    in.putExtra(constants.const_mode_active,12);
                    startActivity(in);
                }
            }
        });
    }

    /**
     * Builds the sales grid from the booking, sales order and sales invoice switches, plus two
     * convert entries that need both of their related modules.
     */
    private void transaction_menu_settings(View view) {
        gridView_masters = (ExpandableHeightGridView) view.findViewById(R.id.grid_view_exp);
        final ImageView img_more_sales = (ImageView) view.findViewById(R.id.more_sales);
        gridView_masters.setNumColumns(4);
        // It is made visible first, but the saved "transaction" state below can hide it again
        // straight away.
        gridView_masters.setVisibility(View.VISIBLE);
        ArrayList<Integer> icons = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        Boolean booking = sp.getBoolean(getResources().getString(R.string.key_module_booking),true);
        Boolean salesorder = sp.getBoolean(getResources().getString(R.string.key_module_salesorder),true);
        Boolean salesinvoice = sp.getBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
        Boolean purchase = sp.getBoolean(getResources().getString(R.string.key_module_purchase),true);
        if(sp.getBoolean("transaction",true)){
            img_more_sales.setImageResource(R.drawable.ic_arrow_right);
            gridView_masters.setVisibility(View.VISIBLE);
            sale_more = false;
        }else {
            img_more_sales.setImageResource(R.drawable.ic_arrow_down);
            gridView_masters.setVisibility(View.GONE);
            sale_more = true;
        }
        img_more_sales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!sale_more){
                    img_more_sales.setImageResource(R.drawable.ic_arrow_down);
                    gridView_masters.setVisibility(View.GONE);
                    sale_more = true;
                    new utils().setBoolean("transaction",false);
                }else {
                    img_more_sales.setImageResource(R.drawable.ic_arrow_right);
                    gridView_masters.setVisibility(View.VISIBLE);
                    // Here the state is saved before the flag is cleared, while the other sections
                    // do it the other way round. The result is the same because nothing reads the
                    // flag in between.
                    new utils().setBoolean("transaction",true);
                    sale_more = false;
                }
            }
        });
        if(booking){
            icons.add(R.drawable.ic_booking);
            titles.add(constants.const_title_booking);
        }
        if(salesorder){
            icons.add(R.drawable.ic_sales_order);
            titles.add(constants.const_title_saleorder);
        }
        // Enabling invoicing adds two entries, invoicing and sale return, in that order.
        if(salesinvoice){
            icons.add(R.drawable.ic_sales_invoice);
            titles.add(constants.const_title_invoicing);

            icons.add(R.drawable.ic_sales_order);
            titles.add(constants.const_sale_return);
        }
        // Each convert entry needs both of its ends enabled. Example: booking and sales order on
        // but invoicing off gives booking, sale order and convert to sales order, which is three
        // items.
        if(booking&&salesorder){
            icons.add(R.drawable.ic_convert_to_sale_order);
            titles.add(constants.const_convert_sales_order);
        }
        if(salesorder&&salesinvoice){
            icons.add(R.drawable.ic_convert_to_sale_invoice);
            titles.add(constants.const_convert_invoice);
        }
        // The sales section is shown only if at least one entry was added. With all three module
        // switches off, the list is empty and the section is hidden.
        if(icons.size() > 0) {
            ll_o_sale.setVisibility(View.VISIBLE);
        }else {
            ll_o_sale.setVisibility(View.GONE);
        }
        adapter_transactions = new adp_masters_grid(getActivity(), icons,titles);
        gridView_masters.setAdapter(adapter_transactions);
        gridView_masters.setExpanded(true);
        gridView_masters.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String menu_selected = adapter_transactions.getItem(position);
                // Set on every tap in this grid, before the title is matched.
                dashboard_fragment.transaction_posted = true;
                // Booking, sale order and invoicing all open the same booking activity and differ
                // only in const_mode_active: 1, 2 or 3. Each first clears the shared material list
                // and the last customer.
                if(menu_selected.equals(constants.const_title_booking)) {
                    fd.update_hits(constants.const_fb_booking);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent in = new Intent(getActivity(), booking.class);
                    in.putExtra(constants.const_mode_active,1);
                    getActivity().startActivity(in);
                } else if(menu_selected.equals(constants.const_title_saleorder)){
                    fd.update_hits(constants.const_fb_saleorder);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent in = new Intent(getActivity(), booking.class);
                    in.putExtra(constants.const_mode_active,2);
                    getActivity().startActivity(in);
                } else if(menu_selected.equals(constants.const_title_invoicing)){
                    fd.update_hits(constants.const_fb_invoicing);
                    Dashboard.materiallist.clear();
                    last_customer_selected = "";
                    Intent in = new Intent(getActivity(), booking.class);
                    in.putExtra(constants.const_mode_active,3);
                    getActivity().startActivity(in);
                }else if(menu_selected.equals(constants.const_title_purchase_invoice)){
                    fd.update_hits(constants.const_pur_invoicing);
                    Dashboard.materiallist.clear();
                    Intent in = new Intent(getActivity(), purchase.class);
                    in.putExtra(constants.const_mode_active,6);
                    getActivity().startActivity(in);
                }else if(menu_selected.equals(constants.const_convert_sales_order)){
                    Dashboard.materiallist.clear();
                    Intent in = new Intent(getActivity(), convert_to_sales_order.class);
                    getActivity().startActivity(in);
                }else if(menu_selected.equals(constants.const_convert_invoice)){
                    Dashboard.materiallist.clear();
                    Intent in = new Intent(getActivity(), convert_to_invoice.class);
                    getActivity().startActivity(in);
                }else if(menu_selected.equals(constants.const_sale_return)){
                    Dashboard.materiallist.clear();
                    Intent in = new Intent(getActivity(), sale_return.class);
                    in.putExtra(constants.const_mode_active,13);
                    startActivity(in);
                }
            }
        });
    }
    /**
     * Applies a fixed look to the module and dashboard tabs: outlined module background with white
     * text, white dashboard background with black text, the dashboard bottom image shown, the
     * module panel hidden and the dashboard panel shown.
     */
    private void viewsetting() {
        ll_module.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.outline));
        ll_dash.setBackgroundColor(Color.WHITE);
        img_module.setImageResource(R.drawable.white_add);
        img_dash.setImageResource(R.drawable.black_dash);
        txt_dash.setTextColor(Color.BLACK);
        txt_mod.setTextColor(Color.WHITE);
        img_dash_btm.setVisibility(View.VISIBLE);
        img_module_btn.setVisibility(View.GONE);
        ll_main_module.setVisibility(View.GONE);
        ll_main_dash.setVisibility(View.VISIBLE);

    }
}
