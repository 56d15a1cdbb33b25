/*
 * Gathers inventory report data from two sources and hands it to the screen that created it. For
 * frag_inventory_report, get_year_inventory and get_batch_info read per-material totals and batch
 * listings from dbhelper and price movements at the material's map rate. They then either return
 * the list through data_fetched or go on through get_inventory_info to build per-batch document
 * lists for create_excel_inventory. get_date_log and get_yearly_inventory_details read a Firebase
 * date log under the company code once. Each document node becomes a struct_inventory stamped with
 * its date key and document key, and the list goes to dlg_inventory_detail when that dialog is
 * set. Each constructor sets one caller, and the dbhelper methods need the fragment constructor.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.excel_generation.create_excel_inventory;
import zalravo.zenscale.zenorder.inventory.struct_inventory;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class fire_inventory_report {
    frag_inventory_report fidr;
    dlg_inventory_detail did;
    dlg_sale_purc_detail dd;
    DatabaseReference def;
    DatabaseReference def1;
    DatabaseReference def2;
    DatabaseReference def3;
    DatabaseReference def4;
    int counter = 0;
    public fire_inventory_report(frag_inventory_report frag) {
        fidr = frag;
    }
    public fire_inventory_report(dlg_sale_purc_detail pd) {
        dd = pd;
    }

    public fire_inventory_report(dlg_inventory_detail did) {
        this.did = did;
    }

    /**
     * Reads the distinct materials for year, fills each material's movement values and batch list,
     * then returns the whole list to the fragment in one call.
     */
    public void get_year_inventory( String year) {
        dbhelper db = null;
        if(fidr!=null) {
            db = new dbhelper(fidr.getContext());
        }
        ArrayList<struct_inventory_report> list = db.get_inventory_distinct_material(year);
        for(int i = 0;i<list.size();i++){
            struct_inventory_report sr = list.get(i);
            // Each movement's value is priced at the map rate, e.g. 10 units at 3.5 give 35.
            sr.setTransfer_in_value(sr.getTransfer_in()*sr.getMap());
            sr.setPurchase_value(sr.getPurchase()*sr.getMap());
            sr.setPurchase_r_value(sr.getPurchase_r_qty()*sr.getMap());
            sr.setSale_value(sr.getSales()*sr.getMap());
            sr.setTransfer_out_value(sr.getTransfer_out()*sr.getMap());
            sr.setSales_r_value(sr.getSales_r_qty()*sr.getMap());
            struct_product sp = new struct_product();
            // Only the key is set on the product passed to get_inventory_material; it is taken
            // from the report row's id.
            sp.setKey(sr.getId());
            ArrayList<struct_inventory_listing> sil_list = db.get_inventory_material(sp,year);
            sr.setSil_arr(sil_list);
        }
        fidr.data_fetched(list);
    }

    /**
     * Like get_year_inventory, but fills only the transfer-in, purchase and purchase-return
     * values. It then continues to get_inventory_info for the export instead of calling back.
     */
    public void get_batch_info(ArrayList<struct_inventory_report> material_list, String year) {
        dbhelper db = new dbhelper(fidr.getContext());
        for (int i = 0; i < material_list.size(); i++) {
            struct_inventory_report str = material_list.get(i);
            str.setTransfer_in_value(str.getTransfer_in()*str.getMap());
            str.setPurchase_value(str.getPurchase()*str.getMap());
            str.setPurchase_r_value(str.getPurchase_r_qty()*str.getMap());
            struct_product sp = new struct_product();
            sp.setKey(str.getId());
            // The batch list is fetched for the year parameter.
            ArrayList<struct_inventory_listing> sil_list = db.get_inventory_material(sp, year);
            str.setSil_arr(sil_list);
        }
        get_inventory_info(material_list, year);
    }

    /**
     * Builds one struct_inventory_info per batch listing, over all materials in list order. Each
     * holds its listing and that batch's document rows, and the result goes to
     * create_excel_inventory along with the year and the material list.
     */
    public void get_inventory_info(ArrayList<struct_inventory_report> material_list, String year) {
        for (int i = 0; i < material_list.size(); i++) {
            struct_inventory_report staf = material_list.get(i);
            ArrayList<struct_inventory_listing> sf = staf.getSil_arr();
            for (int j = 0; j < sf.size(); j++) {
                struct_inventory_listing sil = sf.get(j);
                counter++;
            }
        }
        ArrayList<struct_inventory_info> sii_list = new ArrayList<>();
        for (struct_inventory_report sr : material_list) {
            String material_name = sr.getName();
            for (struct_inventory_listing si : sr.getSil_arr()) {
                // Copies the parent material's name onto each of its batch listings before they
                // are wrapped.
                si.setName(material_name);
                struct_inventory_info sii = new struct_inventory_info();
                sii.setSi(si);
                ArrayList<struct_inevntory_date_report> sidr_list = new ArrayList<>();
                dbhelper db = new dbhelper(fidr.getContext());
                // Document rows are keyed by the material id plus the listing's batch and year,
                // and priced at the listing's own map rate.
                sidr_list = db.get_doc_info(sr.getId(),si.getBatch(),si.getYear(),si.getMap());
                sii.setSidr_list(sidr_list);
                sii_list.add(sii);
            }
        }
        create_excel_inventory cei = new create_excel_inventory(fidr.getActivity(),fidr);
        cei.createxls(sii_list, year, material_list);
    }


    /**
     * Reads every batch, year, period and date under the material's date-log node once. It keeps
     * the documents whose type field equals type.
     */
    public void get_date_log(final struct_inventory_report sinv, final String type){
        final ArrayList<struct_inventory> arr = new ArrayList<struct_inventory>();
        def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory).child(constants.const_inventory_date_log).child(String.valueOf(sinv.getId()));
        final utils uc = new utils();
        // A company type of "C" turns on the purchase-to-transfer-in mapping inside the loop.
        final String tranc_type = uc.getString("key_company_type","");
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot batch_snap : dataSnapshot.getChildren()) {
                    for(DataSnapshot year_snap : batch_snap.getChildren()){
                        for(DataSnapshot period_snap : year_snap.getChildren()) {
                            for(DataSnapshot date_snapshot : period_snap.getChildren()) {
                                for(DataSnapshot chfm_snapshot : date_snapshot.getChildren()) {
                                    String m_type = chfm_snapshot.child("type").getValue(String.class);
                                    if(m_type.equals(type)) {
                                        struct_inventory si = chfm_snapshot.getValue(struct_inventory.class);
                                        // Date node keys are parsed with Long.parseLong, so a
                                        // non-numeric key throws inside the callback.
                                        si.setDateinms(Long.parseLong(date_snapshot.getKey()));
                                        si.setDoc(chfm_snapshot.getKey());
                                        arr.add(si);
                                    }
                                    // For company type "C", purchase documents also answer a
                                    // transfer-in query. Each is added as a new struct_inventory
                                    // retyped as transfer in.
                                    if(tranc_type.equals("C")){
                                        if(m_type.equals(constants.const_inventory_purchase)){
                                            if(type.equals(constants.const_inventory_transfer_in)){
                                                struct_inventory si = chfm_snapshot.getValue(struct_inventory.class);
                                                si.setDateinms(Long.parseLong(date_snapshot.getKey()));
                                                si.setDoc(chfm_snapshot.getKey());
                                                si.setType(constants.const_inventory_transfer_in);
                                                arr.add(si);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Results are delivered only to dlg_inventory_detail; for other callers the list
                // is built and then dropped.
                if(did!=null) {
                    did.data_fetched(arr);
                }
            }

            // A cancelled read delivers nothing, so the caller's loader keeps its current state.
            @Override
            public void onCancelled(DatabaseError e) {

            }
        });
    }

    /**
     * Goes straight to one batch and year node, so only the period, date and document levels
     * remain. Every document is kept whatever its type.
     */
    public void get_yearly_inventory_details(struct_inventory_listing sil){
        final utils uc = new utils();
        final String tranc_type = uc.getString("key_company_type","");
        final ArrayList<struct_inventory> arr = new ArrayList<struct_inventory>();
        def1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child(constants.const_inventory).child(constants.const_inventory_date_log).child(String.valueOf(sil.getId()))
                .child(sil.getBatch()).child(sil.getYear());
        def1.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot period_snap : dataSnapshot.getChildren()) {
                    for(DataSnapshot date_snapshot : period_snap.getChildren()) {
                        for (DataSnapshot chfm_snapshot : date_snapshot.getChildren()) {
                            struct_inventory si = chfm_snapshot.getValue(struct_inventory.class);
                            si.setDateinms(Long.parseLong(date_snapshot.getKey()));
                            si.setDoc(chfm_snapshot.getKey());
                            // For company type "C", each purchase document is relabelled as
                            // transfer in before it is added.
                            if(tranc_type.equals("C")) {
                                if(si.getType().equals(constants.const_inventory_purchase))
                                    si.setType(constants.const_inventory_transfer_in);
                            }
                            arr.add(si);
                        }
                    }
                }
                // As in get_date_log, only dlg_inventory_detail receives the list.
                if(did!=null) {
                    did.data_fetched(arr);
                }
            }

            @Override
            public void onCancelled(DatabaseError e) {

            }
        });
    }
}
