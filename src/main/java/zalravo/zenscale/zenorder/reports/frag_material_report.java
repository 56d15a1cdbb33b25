/*
 * Shows materials from async_sqlite_fetch with their opening stock, matching the search on value
 * and key. When the rows arrive, one dbhelper.fetch_stock call is started per material. Each stock
 * answer is added into the matching products through fetched_stock_arr. The export hands list to
 * fire_material.get_material_info instead of writing it here, and the file returns through
 * file_generated to the multipart mail dialog.
 */
package zalravo.zenscale.zenorder.reports;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.dlg_send_email;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.dlg_send_email_multipart;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.struct_opening_stock;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Material list report with each material's opening stock; a tap shows the material
 * (dlg_material_details). The export reads category, unit and HSN anew (fire_material).
 */
public class frag_material_report extends frag_list_report<struct_product> implements adp_material_report.ItemClickListener, item_get_interface {

    public static frag_material_report newInstance(boolean navi) {
        return new frag_material_report();
    }

    String title() {
        return constants.const_menu_material_list;
    }

    void load() {
        new async_sqlite_fetch(getActivity(), this).execute();
    }

    public void item_fetched_booking(ArrayList<struct_product> rows) {
        // list is set before the stock fetches start, because fetched_stock_arr looks the products
        // up in it.
        list = rows;
        dbhelper db = new dbhelper(getActivity(), this);
        for (struct_product p : rows) db.fetch_stock(p.getKey());
        // The screen is filtered at once, without waiting for the stock answers; those change the
        // same product objects later.
        filter();
    }

    public void item_none_created() {
        // An empty fetch clears the list and shows the empty text through the shared none_created.
        none_created();
    }

    // fire_material keeps the report as its item_get_interface; a list report takes no item edits.
    public void key_fetched(struct_product sp) {}

    public void item_fetched(struct_product sp) {}

    public void multiple_qty_edit_entered(struct_product sp, int position) {}

    public void multiple_qty_entered(float sp, int position) {}

    public void item_added(struct_product sp) {}

    public void item_updated(struct_product sp) {}

    public void fetch_opening_stock(struct_product sp) {}

    public void stop_loading() {}

    /**
     * One material's opening stock rows (dbhelper.fetch_stock), added up into its opening column;
     * the rows, quantity and CP are what the Excel export (create_excel_material) reads.
     */
    public void fetched_stock_arr(ArrayList<struct_opening_stock> stock) {
        // Each stock row is matched to products by material id. For example, rows for material M
        // of qty 5, value 50, cp 10 and qty 3, value 30, cp 12 add 8 and 80 to M's totals, set its
        // opening qty to the new total and leave cp at 12, from the last row.
        for (struct_opening_stock s : stock)
            for (struct_product p : list)
                if (p.getKey().equals(s.getMaterial_id())) {
                    // The totals add onto what the product already holds, so they start from
                    // whatever it carried before this call.
                    p.setTotal_opening_qty(p.getTotal_opening_qty() + s.getOpening_qty());
                    p.setTotal_opening_value(p.getTotal_opening_value() + s.getOpening_val());
                    p.setOpening_qty(p.getTotal_opening_qty());
                    p.setCp(s.getCp());
                    // The product gets the whole array passed in, as it was given.
                    p.setSos_arr(stock);
                }
    }

    public void cat_unit_hsn_fetched(struct_product p) {
        // A tap arrives here directly with the tapped row.
        new dlg_material_details(getActivity(), p).show();
    }

    String text(struct_product p) {
        // Value Sugar and key M1 give "Sugar M1", so a search finds a material by either part.
        return p.getValue() + " " + p.getKey();
    }

    RecyclerView.Adapter adapter(ArrayList<struct_product> rows) {
        adp_material_report a = new adp_material_report(getActivity(), rows);
        a.setClickListener(this);
        return a;
    }

    public void onItemClick(View view, int position) {
        cat_unit_hsn_fetched(shown.get(position));
    }

    void send_email() {
        new dlg_send_email(getActivity(), this).show();
    }

    void export() {
        // Nothing is written here; fire_material gets this fragment and the full list, and the
        // file comes back through file_generated.
        new fire_material(this).get_material_info(list);
    }

    public void file_generated(Uri uri, File file) {
        new dlg_send_email_multipart(getActivity(), this, se, file, uri).show();
    }
}
