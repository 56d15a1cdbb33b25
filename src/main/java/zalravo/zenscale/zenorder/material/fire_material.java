package zalravo.zenscale.zenorder.material;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.barcode.barcode;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.convert_to_invoice;
import zalravo.zenscale.zenorder.booking.dlg_add_material;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.excel_generation.create_excel_material;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.interfaces.item_get_interface;
import zalravo.zenscale.zenorder.interfaces.item_image_interface;
import zalravo.zenscale.zenorder.inventory.struct_physical_inv;
import zalravo.zenscale.zenorder.purchase.dlg_purchase_list;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.frag_material_report;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.sync.async_sqlite_fetch_fb;
import zalravo.zenscale.zenorder.sync.async_sqlite_fetch_fb_inventory;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.tax_code.struct_tax_allocation;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class fire_material {
    /**
     * Caller fields. A constructor fills one or two of these and leaves the rest null; the
     * dispatch code below tests them for null in a fixed order and calls back on the first
     * non-null one, so the set fields decide which screen receives a result.
     */
    barcode barcodeScanner;
    item_get_interface itemGetInterface;
    item_add_new_dialog itemDialog;
    item_image_interface itemImageInterface;
    frag_material materialFragment;
    /**
     * Most methods reassign these before attaching a listener, and nested callbacks reassign them
     * too; a callback that reads one of them gets its current value at the moment it runs.
     */
    DatabaseReference ref,ref1,ref2,ref3,ref4,ref5,ref6,ref7,ref8,ref10;
    dbhelper dbHelper;
    /**
     * Number of finished batch reads in get_material_cp_multiple; reset to zero at the start of
     * that method.
     */
    int processedCount=0;
    dlg_purchase_list purchaseListDialog;
    convert_to_invoice convertToInvoice;
    dlg_enter_qty qtyDialog;
    material materialSync;
    booking booking;
    sale_return saleReturn;
    purchase purchaseCallback;
    purchase_return purchaseReturnCallback;
    dlg_add_material addMaterialDialog;
    dlg_material_list materialListDialog;
    dlg_material_inventory_detail inventoryDetailDialog;
    Handler handler;
    Runnable materialRunnable;
    /**
     * Batch keys written by the last update_inventory run: batch for the listing matched or
     * created at the new cost price, oldBatch for a listing that matched the old cost price.
     */
    String batch="",oldBatch="";
    /**
     * Working inventory listing of update_inventory, replaced or filled in by its callback before
     * being written to Firebase, the local database and the change log.
     */
    struct_inventory_listing inventoryListing = new struct_inventory_listing();
    /**
     * Paging state for get_material_in_order: current_max is the page size passed to limitToFirst,
     * current_index counts children in the current page starting at 1, current_count counts
     * children across pages, and max_count is the expected total, taken from the statistics node
     * or from the used-list child count.
     */
    long current_max=500,current_index=1,current_count=0,max_count=0;
    private static final int limit = 25;
    /**
     * Listener attached by the latest get_material_in_order call; removed when a page is full or
     * the expected total has been seen.
     */
    ChildEventListener childListener;
    Query pendingQuery = null;
    /**
     * Product count from the last get_material_count read.
     */
    long childCount=0;
    boolean is_delete=false;
    DataSnapshot cachedSnapshot;
    /**
     * Position in sos_arr of the opening-stock entry being reversed during a material deletion;
     * update_inventory increments it after each entry.
     */
    int index=0;
    /**
     * Opening-stock entries queued by delete_material. They are appended and not cleared, so a
     * second deletion on the same instance sees the earlier entries and index as well.
     */
    ArrayList<struct_opening_stock> sos_arr=new ArrayList<>();
    frag_material_report materialReportFragment;
    transfer_docs transferDocs;
    /**
     * Product list segment used by save_userwise when it builds change-record paths.
     */
    String list_type="";

    /**
     * A frag_material is both the item_get_interface used by get_material and
     * get_material_page_wise and the fragment notified about counts, deletions and lookup results.
     */
    public fire_material(frag_material materialFragment) {
        this.itemGetInterface = materialFragment;
        this.materialFragment=materialFragment;
    }
    public fire_material(convert_to_invoice convertToInvoice) {
        this.convertToInvoice = convertToInvoice;
    }
    public fire_material(dlg_purchase_list purchaseListDialog) {
        this.purchaseListDialog = purchaseListDialog;
    }
    /**
     * Binds no caller, so every null-checked dispatch finds nothing to call; update_material_count
     * and fetch do not depend on a caller.
     */
    public fire_material() {

    }
    public fire_material(transfer_docs transferDocs) {
        this.transferDocs = transferDocs;
    }
    /**
     * The sync task: the paging, full-list and lookup fetches report to it, and
     * get_material_in_order takes its application context for the local database helper.
     */
    public fire_material(material materialSync) {
        this.materialSync = materialSync;
    }
    public fire_material(dlg_enter_qty qtyDialog) {
        this.qtyDialog = qtyDialog;
    }
    public fire_material(barcode barcodeScanner) {
        this.barcodeScanner = barcodeScanner;
    }
    public fire_material(dlg_material_inventory_detail inventoryDetailDialog) {
        this.inventoryDetailDialog = inventoryDetailDialog;
    }
    /**
     * The report fragment receives cat_unit_hsn_fetched results and owns the spreadsheet built by
     * get_material_info.
     */
    public fire_material(frag_material_report materialReportFragment) {
        this.itemGetInterface = materialReportFragment;
        this.materialReportFragment=materialReportFragment;
    }
    /**
     * A booking screen receives tax, HSN and batch results and, through item_get_interface, the
     * product lists.
     */
    public fire_material(booking booking) {
        this.itemGetInterface = booking;
        this.booking=booking;
    }
    /**
     * saleReturn receives the tax allocation, HSN and tax code lists from the matching fetches.
     */
    public fire_material(sale_return saleReturn) {
        this.itemGetInterface = booking;
        this.saleReturn=saleReturn;
    }
    public fire_material(purchase purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }
    public fire_material(purchase_return purchaseReturnCallback) {
        this.purchaseReturnCallback = purchaseReturnCallback;
    }
    public fire_material(dlg_material_list materialListDialog) {
        this.itemGetInterface = materialListDialog;
        this.materialListDialog = materialListDialog;
    }
    public fire_material(dlg_add_material addMaterialDialog) {
        this.addMaterialDialog = addMaterialDialog;
    }
    /**
     * The add-item dialog receives item_created after a save and supplies the Context for local
     * database helpers in the save and opening-stock paths; get_inventory_txn and
     * save_used_material_list call it without a null check, so they need this constructor.
     */
    public fire_material(item_add_new_dialog itemAddDialog) {
        this.itemImageInterface=itemAddDialog;
        this.itemDialog=itemAddDialog;
    }
    /**
     * Reads inventory batches for one product and year from the local SQLite helper rather than
     * Firebase, so the result arrives synchronously on the calling thread. The Context and the
     * callback target are chosen in the same order: material list, add-material dialog, barcode
     * scanner, quantity dialog, invoice conversion, purchase list. A non-empty list goes to
     * inventory_fetched with the product and booking line; an empty one goes to none_fetched with
     * the same two values.
     */
    public void get_material_inventory(String year,struct_product sp,struct_booking_i sbi){
        ArrayList<struct_inventory_listing> inv_arr=new ArrayList<>();
        Context ctx=null;
        if(materialListDialog!=null){
            ctx=materialListDialog.getContext();
        }
        else if(addMaterialDialog!=null){
            ctx=addMaterialDialog.getContext();
        }
        else if(barcodeScanner!=null){
            ctx=barcodeScanner;
        }
        else if(qtyDialog!=null){
            ctx=qtyDialog.getContext();

        }else if(convertToInvoice!=null){
            ctx=convertToInvoice;
        }else if(purchaseListDialog!=null){
            ctx=purchaseListDialog.getContext();
        }
        // If none of the six callers is set, ctx stays null and the branch below calls no one
        // after this lookup.
        inv_arr=new dbhelper(ctx).get_inventory_material(sp,year);
        if(materialListDialog!=null){

            if(inv_arr.size()>0){

                materialListDialog.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                materialListDialog.none_fetched(sp,sbi);
            }
        }else if(addMaterialDialog!=null){
            if(inv_arr.size()>0){

                addMaterialDialog.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                addMaterialDialog.none_fetched(sp,sbi);
            }
        }else if(barcodeScanner!=null){
            if(inv_arr.size()>0){

                barcodeScanner.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                barcodeScanner.none_fetched(sp,sbi);
            }
        }else if(qtyDialog!=null){
            if(inv_arr.size()>0){

                qtyDialog.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                qtyDialog.none_fetched(sp,sbi);
            }

        }else if(convertToInvoice!=null){
            if(inv_arr.size()>0){
                convertToInvoice.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                convertToInvoice.none_fetched(sp,sbi);
            }
        }else if(purchaseListDialog!=null){
            if(inv_arr.size()>0){
                purchaseListDialog.inventory_fetched(inv_arr,sp,sbi);
            }
            else{
                purchaseListDialog.none_fetched(sp,sbi);
            }
        }
    }
    /**
     * Firebase counterpart of get_material_inventory for purchase returns: reads every batch of
     * the product under the year-log node with the literal year "2018" in the path, copies each
     * batch key into its listing, and dispatches in the same caller order. Batches with zero
     * closing stock are kept here, unlike in get_material_cp_multiple. A missing node gives
     * none_fetched; a cancelled read gives no callback at all.
     */
    public void get_mat_inventory_purchase_return(String year,struct_product sp,struct_booking_i sbi){
        ref = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log).child("2018")
                .child(sp.getKey());
        ArrayList<struct_inventory_listing> cp_list = new ArrayList<>();
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    for(DataSnapshot dss:snapshot.getChildren()){
                        struct_inventory_listing sil=dss.getValue(struct_inventory_listing.class);
                        // The batch id is the child key, not a stored field, so it is copied in
                        // before the listing is handed on.
                        sil.setBatch(dss.getKey());
                        cp_list.add(sil);
                    }
                    if(materialListDialog!=null){
                        if(cp_list.size()>0){
                            materialListDialog.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            materialListDialog.none_fetched(sp,sbi);
                        }
                    }else if(addMaterialDialog!=null){
                        if(cp_list.size()>0){
                            addMaterialDialog.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            addMaterialDialog.none_fetched(sp,sbi);
                        }

                    } else if(barcodeScanner!=null){
                        if(cp_list.size()>0){
                            barcodeScanner.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            barcodeScanner.none_fetched(sp,sbi);
                        }
                    }else if(qtyDialog!=null){
                        if(cp_list.size()>0){
                            qtyDialog.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            qtyDialog.none_fetched(sp,sbi);
                        }
                    }else if(convertToInvoice!=null){
                        if(cp_list.size()>0){
                            convertToInvoice.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            convertToInvoice.none_fetched(sp,sbi);
                        }
                    } else if(purchaseListDialog!=null){
                        if(cp_list.size()>0){
                            purchaseListDialog.inventory_fetched(cp_list,sp,sbi);
                        }
                        else{
                            purchaseListDialog.none_fetched(sp,sbi);
                        }
                    }

                }
                else{
                    if(materialListDialog!=null){
                        materialListDialog.none_fetched(sp,sbi);
                    }else if(addMaterialDialog!=null){
                        addMaterialDialog.none_fetched(sp,sbi);
                    } else if(barcodeScanner!=null){
                        barcodeScanner.none_fetched(sp,sbi);
                    }else if(qtyDialog!=null){
                        qtyDialog.none_fetched(sp,sbi);
                    }else if(convertToInvoice!=null){
                        convertToInvoice.none_fetched(sp,sbi);
                    } else if(purchaseListDialog!=null){
                        purchaseListDialog.none_fetched(sp,sbi);
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
    /**
     * Picks a batch for each booking line: one Firebase read per line under the given year and the
     * line's id, all running in parallel. Only batches with positive closing stock count. When
     * exactly one remains, the line takes that batch's map value and key; with none or several, or
     * with no node, the line gets the fixed batch string "B0000000000000". The lines are changed
     * in place and the whole list goes to booking.batches_updated after the last read finishes.
     */
    public void get_material_cp_multiple(String year, ArrayList<struct_booking_i> sbi_arr){
        ref = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log)
                .child(year);
        // Kept so that each line's path is built from the year node; ref itself is reassigned to
        // the line's child inside the loop.
        DatabaseReference yearRef = ref;
        processedCount=0;
        for(struct_booking_i sbi:sbi_arr){

            ref=yearRef.child(sbi.getId());
            // A fresh list per line, captured by that line's listener, so batches of different
            // lines never mix.
            ArrayList<struct_inventory_listing> cp_list = new ArrayList<>();
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // processedCount is an instance field reset at the start of each call. The final
                    // callback therefore fires when the number of completed reads of this call
                    // equals the size of this list.
                    processedCount++;
                    if(dataSnapshot.exists()){
                        for(DataSnapshot dss:dataSnapshot.getChildren()){
                            struct_inventory_listing sil=dss.getValue(struct_inventory_listing.class);
                            // Example: batches with closing 4 and 0 leave one entry, so the line
                            // takes that batch; closing 4 and 2 leave two entries, so the line
                            // gets the fixed string instead.
                            if(sil.getClosing()>0) {
                                sil.setBatch(dss.getKey());
                                cp_list.add(sil);
                            }
                        }
                        // The batch is set here only when a booking is bound; otherwise an
                        // existing node leaves the line untouched, while a missing node still sets
                        // the fixed string.
                        if(booking!=null){
                            if(cp_list.size()==1){
                                sbi.setMap(cp_list.get(0).getMap());
                                sbi.setBatch(cp_list.get(0).getBatch());

                            }else{
                                sbi.setBatch("B0000000000000");
                            }


                        }
                    }
                    else{
                        sbi.setBatch("B0000000000000");
                    }
                    // The completion test counts finished reads, not parsed batches; a cancelled
                    // read does not increment processedCount, so in that case the final callback
                    // does not run.
                    if(processedCount==sbi_arr.size()){
                        booking.batches_updated(sbi_arr);

                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }

    }
    /**
     * Checks whether a product with this key already exists in the product list and passes that to
     * sub_save_item as item_exist; isNew is passed as false in both branches. A cancelled read
     * saves nothing.
     */
    public void pre_save(struct_product item){
        ref = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list).child(String.valueOf(item.getKey()));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                boolean item_exist=false;
                if(dataSnapshot.exists()){
                    item_exist=true;
                    sub_save_item(item,false,item_exist);


                }else{
                    sub_save_item(item,false,item_exist);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Writes the product to the company product list and then spreads the change. A missing key is
     * created as "M" plus the current epoch milliseconds, with source "MB". After the write
     * completes, opening-stock entries are saved, the caller is told, and, when more than one
     * registered user is stored locally, a copy goes into the change record of every other user.
     * The completion code does not look at databaseError, so these steps run after a failed write
     * as well.
     */
    public void sub_save_item(struct_product item,boolean isNew, boolean item_exist){
        if(item.getKey()==null){
            item.setKey("M" + System.currentTimeMillis());
            item.setSource("MB");
        }
        ref = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list).child(String.valueOf(item.getKey()));
        ref.setValue(item, new DatabaseReference.CompletionListener() {
            @Override
            public void onComplete(DatabaseError databaseError, DatabaseReference databaseReference)  {
                // Opening stock is saved only after the product write finishes, so the inventory
                // and opening-stock updates refer to a product node that already has its key.
                if(item.getSos_arr()!=null&&item.getSos_arr().size()>0){
                    save_opening_stock(item);
                }
                // The add-item dialog takes priority; for a transfer, the caller gets the
                // existence flag from pre_save and the local database reconciles the product
                // through check_existing.
                if(itemImageInterface!=null){
                    itemImageInterface.item_created(item.getKey());
                }else if(transferDocs!=null){
                    transferDocs.item_synced(item_exist);
                    dbhelper helper=new dbhelper(transferDocs);
                    helper.check_existing(item);
                }
                // Context for the local helper: the add-item dialog when present, else the
                // transfer screen.
                dbhelper dbHelper;
                if(itemDialog!=null){
                    dbHelper=new dbhelper(itemDialog.getContext());
                }else{
                    dbHelper=new dbhelper(transferDocs);

                }
                db_startup dbStartup=new db_startup(dbHelper);
                ArrayList<struct_register> sra=dbStartup.get_users();
                // With a single stored user there is no one else to notify; the loop skips the
                // current uid, so only other users receive the copy under their sync change record
                // for this product key.
                if(sra.size()>1){
                    for(struct_register sa:sra){
                        if(sa.getUid().equals(constants.const_sa.getUid())){
                            continue;
                        }
                        FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sa.getUid()).child(constants.const_product).child(constants.const_booking_list).child(item.getKey()).setValue(item );

                    }
                }
            }
        });
        // Company type comes from a stored preference that defaults to an empty string. Only type
        // "C" gets a timestamp under the change node for this product key. This write is issued
        // right after the product write is started, without waiting for it.
        String ct=new utils().getString("key_company_type","");
        if(ct.equals("C")) {
            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_zenscale_change).child(constants.const_product).child(item.getKey()).setValue(System.currentTimeMillis());
        }

    }
    /**
     * Routes each opening-stock entry by quantity: a positive quantity goes through
     * update_inventory, which adjusts or creates the inventory batch and then calls update_opening
     * itself unless a transfer screen is bound; a zero or negative quantity only updates the
     * opening-stock node. The log line reads the first entry, so the list must not be empty;
     * sub_save_item checks that before calling.
     */
    public void save_opening_stock(struct_product item){
        Log.e("xxxx_m1","Called/"+item.getSos_arr().get(0).getOpening_qty());
        for(struct_opening_stock sos:item.getSos_arr()){
            if(sos.getOpening_qty()>0){
                // A missing creation time is taken from the stored sync creation date before the
                // inventory update, and it stays on the product for the later entries.
                if(item.getCreon_dateinms()<=0){
                    item.setCreon_dateinms(new utils().getLong("key_sync_creation_date"));
                }
                update_inventory(item,sos,false);
            }
            else {
                update_opening(item,sos);
            }

        }
    }
    /**
     * Saves into the used-material list. An existing entry is overwritten, updated in the local
     * database and announced to team members through save_userwise. A new entry is written only
     * when its first opening-stock entry has a positive quantity; otherwise nothing happens. It
     * takes its Context from the add-item dialog, so it needs that constructor.
     */
    public void save_used_material_list(struct_product item){
        ref = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list).child(String.valueOf(item.getKey()));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    ref.setValue(item);
                    dbhelper DBHelper=new dbhelper(itemDialog.getContext());
                    DBHelper.UpdateData(item);
                    save_userwise(item,false);

                }else{
                    if(item.getSos_arr()!=null&&(item.getSos_arr().size()>0)&&(item.getSos_arr().get(0).getOpening_qty()>0)){
                        ref.setValue(item);
                        dbhelper DBHelper=new dbhelper(itemDialog.getContext());
                        DBHelper.UpdateData(item);
                        save_userwise(item,false);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Applies one opening-stock entry to the product's inventory batches under the year "2018".
     * For each batch in turn, the map value is compared with the entry's cost price and then with
     * its old cost price, and the first match ends the scan. A match on the current price replaces
     * the batch's opening contribution; a match on the old price removes it; if nothing matched on
     * the current price, a new batch is created. Every written listing also goes to the local
     * database and to other users' change logs. When called from the deletion sequence, the
     * callback then moves to the next queued entry.
     */
    public void update_inventory(struct_product item,struct_opening_stock sos,boolean material_deletion){
        new utils().get_date_in_ms(Integer.parseInt("2018"),0,1,0,0,0,0);
        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log)
                .child("2018")
                .child(String.valueOf(item.getKey()));

        ref3.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    boolean value_inv=false;
                    inventoryListing=new struct_inventory_listing();
                    for(DataSnapshot dss:dataSnapshot.getChildren()){
                        inventoryListing=dss.getValue(struct_inventory_listing.class);
                        Log.e("value_inventory",sos.getCp()+"/"+inventoryListing.getMap()+"/"+sos.getOld_cp());

                        // Exact float comparison of map and cost price: a batch opened at 12.5
                        // matches only an entry whose cost price is exactly 12.5.
                        if(inventoryListing.getMap()==sos.getCp()){
                            inventoryListing.setBatch(dss.getKey());
                            sos.setBatch(inventoryListing.getBatch());
                            // Deletion subtracts the entry's own quantity and value from closing
                            // and clears the opening fields. Example: closing 20 with opening 8,
                            // deleting an entry of 8, leaves closing 12 and opening 0.
                            if(sos.isDeletion()){
                                inventoryListing.setClosing(inventoryListing.getClosing() - sos.getOpening_qty());
                                inventoryListing.setClosing_value(inventoryListing.getClosing_value() - sos.getOpening_val());
                                inventoryListing.setOpening_material(0.0f);
                                inventoryListing.setOpening_material_value(0.0f);

                            }else{
                                // Edit: take out the old opening contribution, then add the new
                                // one. Example: closing 30 that includes opening 10, new opening
                                // 15: 30 - 10 = 20, then 20 + 15 = 35, and opening becomes 15.
                                inventoryListing.setClosing(inventoryListing.getClosing() - inventoryListing.getOpening_material());
                                inventoryListing.setClosing_value(inventoryListing.getClosing_value() - inventoryListing.getOpening_material_value());
                                inventoryListing.setClosing(inventoryListing.getClosing() + sos.getOpening_qty());
                                inventoryListing.setClosing_value(inventoryListing.getClosing_value() + sos.getOpening_val());
                                inventoryListing.setOpening_material(sos.getOpening_qty());
                                inventoryListing.setOpening_material_value(sos.getOpening_val());

                            }

                            // A batch left with no positive closing stock has its map set to 0, so
                            // later lookups by cost price do not match it.
                            if(inventoryListing.getClosing()>0) {
                                inventoryListing.setMap(sos.getCp());
                            }
                            else{
                                inventoryListing.setMap(0.0f);
                            }
                            // The Firebase write uses the batch key; id and year are set
                            // afterwards for the local insert and the change log, whose path is
                            // built from year, id and batch.
                            batch=inventoryListing.getBatch();
                            ref3.child(inventoryListing.getBatch()).setValue(inventoryListing);
                            inventoryListing.setId(item.getKey());
                            inventoryListing.setYear("2018");
                            dbhelper dbHelper;
                            if(itemDialog!=null){
                                dbHelper=new dbhelper(itemDialog.getContext());
                            }else if(materialFragment!=null){
                                dbHelper=new dbhelper(materialFragment.getContext());
                            }else if(transferDocs!=null){
                                dbHelper=new dbhelper(transferDocs);
                            }else{
                                dbHelper=null;
                            }
                            dbHelper.insert_inventory(null,inventoryListing);
                            save_user_changelog_inventory(inventoryListing,dbHelper);

                            // Records that the current price matched, which skips creating a new
                            // batch below.
                            value_inv=true;
                            break;
                        }
                        else if(inventoryListing.getMap()==sos.getOld_cp()){
                            inventoryListing.setBatch(dss.getKey());
                            inventoryListing.setClosing(inventoryListing.getClosing() - inventoryListing.getOpening_material());
                            inventoryListing.setClosing_value(inventoryListing.getClosing_value() - inventoryListing.getOpening_material_value());
                            inventoryListing.setOpening_material(0.0f);
                            inventoryListing.setOpening_material_value(0.0f);

                            // Here the test is on closing value, not quantity; a batch with other
                            // stock left keeps a positive value and is relabelled with the new
                            // cost price.
                            if(inventoryListing.getClosing_value()>0) {
                                inventoryListing.setMap(sos.getCp());
                            }
                            else{
                                inventoryListing.setMap(0.0f);
                            }
                            oldBatch=inventoryListing.getBatch();
                            ref3.child(inventoryListing.getBatch()).setValue(inventoryListing);
                            inventoryListing.setId(item.getKey());
                            inventoryListing.setYear("2018");
                            dbhelper dbHelper;
                            if(itemDialog!=null){
                                dbHelper=new dbhelper(itemDialog.getContext());
                            }else if(materialFragment!=null){
                                dbHelper=new dbhelper(materialFragment.getContext());
                            }else if(transferDocs!=null){
                                dbHelper=new dbhelper(transferDocs);
                            }else{
                                dbHelper=null;
                            }
                            dbHelper.insert_inventory(null,inventoryListing);
                            save_user_changelog_inventory(inventoryListing,dbHelper);
                            break;
                        }

                    }
                    // The new batch key is "B" plus the current epoch milliseconds; closing and
                    // opening both start from the entry, and the key is copied back into the
                    // entry.
                    if(!value_inv){
                        inventoryListing=new struct_inventory_listing();
                        inventoryListing.setBatch("B"+System.currentTimeMillis());
                        sos.setBatch(inventoryListing.getBatch());
                        inventoryListing.setClosing(sos.getOpening_qty());
                        inventoryListing.setClosing_value(sos.getOpening_val());
                        inventoryListing.setOpening_material(sos.getOpening_qty());
                        inventoryListing.setOpening_material_value(sos.getOpening_val());
                        inventoryListing.setMap(sos.getCp());
                        batch=inventoryListing.getBatch();
                        ref3.child(inventoryListing.getBatch()).setValue(inventoryListing);
                        inventoryListing.setId(item.getKey());
                        inventoryListing.setYear("2018");
                        dbhelper dbHelper;
                        if(itemDialog!=null){
                            dbHelper=new dbhelper(itemDialog.getContext());
                        }else if(materialFragment!=null){
                            dbHelper=new dbhelper(materialFragment.getContext());
                        }else if(transferDocs!=null){
                            dbHelper=new dbhelper(transferDocs);
                        }else{
                            dbHelper=null;
                        }
                        dbHelper.insert_inventory(null,inventoryListing);
                        save_user_changelog_inventory(inventoryListing,dbHelper);
                    }



                }
                else{
                    // No batches yet for this product in the year: the shared listing is filled as
                    // a first batch in the same way as above.
                    inventoryListing.setBatch("B"+System.currentTimeMillis());
                    sos.setBatch(inventoryListing.getBatch());
                    inventoryListing.setClosing(sos.getOpening_qty());
                    inventoryListing.setClosing_value(sos.getOpening_val());
                    inventoryListing.setOpening_material(sos.getOpening_qty());
                    inventoryListing.setOpening_material_value(sos.getOpening_val());
                    inventoryListing.setMap(sos.getCp());
                    batch=inventoryListing.getBatch();
                    ref3.child(inventoryListing.getBatch()).setValue(inventoryListing);
                    inventoryListing.setId(item.getKey());
                    inventoryListing.setYear("2018");
                    dbhelper dbHelper;
                    if(itemDialog!=null){
                        dbHelper=new dbhelper(itemDialog.getContext());
                    }else if(materialFragment!=null){
                        dbHelper=new dbhelper(materialFragment.getContext());
                    }else if(transferDocs!=null){
                        dbHelper=new dbhelper(transferDocs);
                    }else{
                        dbHelper=null;
                    }
                    dbHelper.insert_inventory(null,inventoryListing);
                    save_user_changelog_inventory(inventoryListing,dbHelper);


                }
                // The opening-stock node is written here rather than by the caller, except for
                // transfers.
                if(transferDocs==null){
                    update_opening(item,sos);
                }


                // In a deletion sequence both branches do the same: move to the next queued entry
                // and post the runnable again, or report the deletion once the queue is used up.
                // Outside a deletion sequence nothing more happens here. A cancelled read does
                // neither, so the sequence stops there.
                if(sos.isDeletion()){
                    if(material_deletion){
                        index++;
                        if(index<sos_arr.size()){
                            handler.post(materialRunnable);
                        }else{
                            materialFragment.material_deleted(item.getEdit_position());
                        }
                    }
                }else{
                    if(material_deletion){
                        index++;
                        if(index<sos_arr.size()){

                            handler.post(materialRunnable);
                        }
                        else {
                            materialFragment.material_deleted(item.getEdit_position());
                        }

                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Writes the listing into the change record of every other locally registered user, keyed by
     * year, product id and batch, so the listing's year, id and batch must be set first; the
     * update_inventory paths set all three before calling. With only the current user stored, the
     * loop writes nothing.
     */
    public void save_user_changelog_inventory(struct_inventory_listing inventoryListing,dbhelper dbHelper){
        db_startup dbStartup = new db_startup(dbHelper);
        ArrayList<struct_register> sra = dbStartup.get_users();
        for(struct_register sr:sra){
            if(sr.getUid().equals(constants.const_sa.getUid())){
                continue;
            }
            FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sr.getUid()).child(constants.const_inventory).child(constants.const_inventory_year_log)
                    .child(inventoryListing.getYear() ).child(inventoryListing.getId() ).child(inventoryListing.getBatch() ).setValue(inventoryListing );
        }

    }
    /**
     * Tax allocation rates come from the global node rather than from the company root. A booking
     * is notified independently of the other callers, and then at most one of sale return,
     * purchase and purchase return, in that order.
     */
    public void get_gst_allocation(){
        ArrayList<struct_tax_allocation> sta_array=new ArrayList<>();
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_global).child(constants.const_tax).child(constants.const_rate_allocation);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for(DataSnapshot dss:dataSnapshot.getChildren()) {
                    struct_tax_allocation sta=dss.getValue(struct_tax_allocation.class);
                    sta_array.add(sta);
                }
                if(booking!=null) {
                    booking.tax_allocation_fetched(sta_array);
                }
                if(saleReturn!=null){
                    saleReturn.tax_allocation_fetched(sta_array);

                }else if(purchaseCallback!=null){
                    purchaseCallback.tax_allocation_fetched(sta_array);

                }else if(purchaseReturnCallback!=null){
                    purchaseReturnCallback.tax_allocation_fetched(sta_array);

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Reads the company's HSN code list, copying each child key into its record, and dispatches
     * like get_gst_allocation.
     */
    public void get_hsn_detail(){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_hsn_code shc;
                ArrayList<struct_hsn_code> shc_arr=new ArrayList<>();
                for(DataSnapshot dss:dataSnapshot.getChildren()){
                    shc=dss.getValue(struct_hsn_code.class);
                    shc.setKey(dss.getKey());
                    shc_arr.add(shc);
                }
                if(booking!=null){
                    booking.hsn_detail_fetched(shc_arr);
                }
                if(saleReturn!=null){
                    saleReturn.hsn_detail_fetched(shc_arr);

                }else if(purchaseCallback!=null){
                    purchaseCallback.hsn_detail_fetched(shc_arr);

                }else if(purchaseReturnCallback!=null){
                    purchaseReturnCallback.hsn_detail_fetched(shc_arr);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Same pattern for the company's tax codes.
     */
    public void get_tax_detail(){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_tax_code stc;
                ArrayList<struct_tax_code> stc_arr=new ArrayList<>();
                for(DataSnapshot dss:dataSnapshot.getChildren()){
                    stc=dss.getValue(struct_tax_code.class);
                    stc.setKey(dss.getKey());
                    stc_arr.add(stc);
                }
                if(booking!=null){
                    booking.tax_detail_fetched(stc_arr);
                }
                if(saleReturn!=null){
                    saleReturn.tax_detail_fetched(stc_arr);

                }else if(purchaseCallback!=null){
                    purchaseCallback.tax_detail_fetched(stc_arr);

                }else if(purchaseReturnCallback!=null){
                    purchaseReturnCallback.tax_detail_fetched(stc_arr);

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Loads every product and completes each with its category and unit text through two nested
     * reads. A product is added to the result only after its unit read returns, so the list order
     * follows completion order, not key order. The result is sent once its size equals the number
     * of products in the first snapshot. An empty list gives item_none_created or none_created; an
     * instance with neither item_get_interface nor a barcode scanner gets nothing.
     */
    public void get_material(){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.hasChildren()){
                    if(itemGetInterface!=null) {
                        itemGetInterface.item_none_created();
                    }
                    else if(barcodeScanner!=null){
                        barcodeScanner.none_created();
                    }
                }
                else{
                    ArrayList<struct_product> sp=new ArrayList<>();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_product p=dss.getValue(struct_product.class);
                        p.setKey(dss.getKey());
                        // The image name is company code, product key and image counter joined by
                        // underscores, for example C1_M5_2 for company C1, key M5 and counter 2.
                        p.setImage_name(constants.const_sa.getCompany_code()+"_"+p.getKey()+"_"+p.getImage_counter());
                        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(p.getCat_key()));
                        ref.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot catSnapshot) {
                                cat_struct c= catSnapshot.getValue(cat_struct.class);
                                c.setKey(catSnapshot.getKey());
                                p.setCat_value(c.getValue());
                                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(p.getUnit_key()));
                                ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot unitSnapshot) {
                                        unit_struct u=unitSnapshot.getValue(unit_struct.class);
                                        u.setKey(unitSnapshot.getKey());
                                        p.setUnit_value(u.getValue());
                                        sp.add(p);
                                        // dataSnapshot is the outer product snapshot captured by
                                        // the closure, so its child count is the expected total
                                        // for this whole call.
                                        if(sp.size()==dataSnapshot.getChildrenCount()) {
                                            if(itemGetInterface!=null) {
                                                itemGetInterface.item_fetched_booking(sp);
                                            }
                                            else if(barcodeScanner!=null){
                                                barcodeScanner.materials_fetched(sp);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Receives products child by child from a key-ordered query and pages by hand. Each product
     * gets its key, image name and opening-stock list. The collected list is local to this call,
     * so a new list starts with each page. It needs the sync-task constructor for the local
     * database helper.
     */
    public void get_material_in_order(Query query,DatabaseReference ref,boolean update_used_list){
        ArrayList<struct_product> sp_arr=new ArrayList<>();
        dbHelper=new dbhelper(materialSync.getApplicationContext());
        // pages through the list: after current_max children the listener is moved to a new query starting at the last key
        childListener =  query.addChildEventListener(new ChildEventListener() {
            // Called once per child delivered by the current page's query, in key order.
            @Override
            public void onChildAdded(@NonNull DataSnapshot dss, String previousChildName) {
                struct_product p=dss.getValue(struct_product.class);
                // Both counters move before the paging test: current_index within the page,
                // current_count across the whole fetch.
                current_index++;
                current_count++;
                p.setKey(dss.getKey());
                p.setImage_name(constants.const_sa.getCompany_code()+"_"+p.getKey()+"_"+p.getImage_counter());
                DataSnapshot snapshot=dss.child(constants.const_opening_Stock);
                if(snapshot.exists()){
                    ArrayList<struct_opening_stock> sos_arr=new ArrayList<>();
                    for(DataSnapshot dss1:snapshot.getChildren()){
                        struct_opening_stock sos=dss1.getValue(struct_opening_stock.class);
                        sos.setKey(dss1.getKey());
                        sos_arr.add(sos);
                        // The list is attached once it holds all of the product's opening-stock
                        // entries, that is on the last entry.
                        if(sos_arr.size()==dss.child(constants.const_opening_Stock).getChildrenCount()){
                            p.setSos_arr(sos_arr);

                        }

                    }
                }
                sp_arr.add(p);
                Log.e("count_fire",sp_arr.size()+"/"+ref2);
                // Example with page size 500 and max_count 1200: index starts at 1, so the 500th
                // child makes it 501, which exceeds 500 while the count is still 500; the listener
                // is removed and a new query begins at that child's key, which startAt includes.
                if((current_index>current_max)&&(current_count<max_count)){
                    current_index=1;
                    query.removeEventListener(childListener);
                    Query query1 = ref.orderByKey()
                            .startAt(p.getKey())
                            .limitToFirst((int)current_max);

                    get_material_in_order(query1,ref,update_used_list);

                }else{
                    // Once the expected total has been seen, the listener is removed so later
                    // child events are not received.
                    if(current_count>=max_count){
                        ref.removeEventListener(childListener);
                    }
                }

            }

            // Changes, removals and moves are ignored; only additions feed the sync.
            @Override
            public void onChildChanged(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot snapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot snapshot, String previousChildName) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });


    }
    /**
     * Starts the product sync. The expected product count comes from the statistics node. A
     * positive count starts key-ordered paging over the product list with a first page of
     * current_max keys and reports the total to the sync task; a zero count or missing statistics
     * falls through to the used list. The paging counters are not reset here, unlike in
     * fetching_materials_used_list, so they begin from whatever values the instance holds.
     */
    public void fetching_materials(){
        // ref2 is set before the read because the callback passes it to get_material_in_order as
        // the base reference for later pages.
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_statistics);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    max_count=dataSnapshot.child(constants.const_product).getValue(Long.class);
                    if(max_count>0){
                        Query query = ref2.orderByKey()
                                .limitToFirst((int)current_max);
                        get_material_in_order(query,ref2,false);
                        materialSync.total_materials(max_count);
                    }
                    else{
                        fetching_materials_used_list();
                    }

                }
                else{
                    fetching_materials_used_list();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

    }
    /**
     * Same paging over the used-material list, with the counters reset first and the expected
     * total taken from the list's own child count. An empty or missing list reports
     * none_material_created.
     */
    public void fetching_materials_used_list(){
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_used_list);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    current_max=500;
                    current_index=1;
                    current_count=0;
                    max_count=0;
                    max_count=dataSnapshot.getChildrenCount();
                    if(max_count>0){
                        Query query = ref2.orderByKey()
                                .limitToFirst((int)current_max);
                        get_material_in_order(query,ref2,true);
                        materialSync.total_materials(max_count);
                    }
                    else{
                        materialSync.none_material_created();
                    }
                }
                else {
                    materialSync.none_material_created();

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * One-read alternative to paging: reads the whole product node and parses the standard list
     * and then the used list from the same snapshot. The total reported is the standard count
     * only. The callback receives standard products first, then used ones. If the standard list is
     * missing, nothing is delivered, even when a used list exists.
     */
    public void fetching_materials1(){
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                DataSnapshot ds_standard=dataSnapshot.child(constants.const_booking_list);
                DataSnapshot ds_used=dataSnapshot.child(constants.const_booking_used_list);
                if(ds_standard.exists()){
                    long standard=ds_standard.getChildrenCount();
                    materialSync.total_materials(standard);
                    ArrayList<struct_product> sp_arr=new ArrayList<>();
                    long count=ds_standard.getChildrenCount();
                    for(DataSnapshot dss:ds_standard.getChildren()) {
                        struct_product p=dss.getValue(struct_product.class);
                        p.setKey(dss.getKey());
                        p.setImage_name(constants.const_sa.getCompany_code()+"_"+p.getKey()+"_"+p.getImage_counter());
                        DataSnapshot snapshot=dss.child(constants.const_opening_Stock);
                        if(snapshot.exists()){
                            ArrayList<struct_opening_stock> sos_arr=new ArrayList<>();
                            for(DataSnapshot dss1:snapshot.getChildren()){
                                struct_opening_stock sos=dss1.getValue(struct_opening_stock.class);
                                sos.setKey(dss1.getKey());
                                sos_arr.add(sos);
                                if(sos_arr.size()==dss.child(constants.const_opening_Stock).getChildrenCount()){
                                    p.setSos_arr(sos_arr);

                                }

                            }
                        }
                        sp_arr.add(p);
                        // True only on the last standard product, so the used list is parsed once,
                        // after the standard list is complete.
                        if(sp_arr.size()==standard) {
                            Log.e("Standart",ds_standard.getChildrenCount()+"/"+ds_used.getChildrenCount());
                            if(ds_used.exists()){
                                count=ds_used.getChildrenCount();
                                ArrayList<struct_product> sp_arr1=new ArrayList<>();
                                for(DataSnapshot dss1:ds_used.getChildren()) {
                                    struct_product p1=dss1.getValue(struct_product.class);
                                    p1.setKey(dss1.getKey());
                                    p1.setImage_name(constants.const_sa.getCompany_code()+"_"+p1.getKey()+"_"+p1.getImage_counter());
                                    DataSnapshot snapshot1=dss1.child(constants.const_opening_Stock);
                                    if(snapshot1.exists()){
                                        ArrayList<struct_opening_stock> sos_arr1=new ArrayList<>();
                                        for(DataSnapshot dss2:snapshot1.getChildren()){
                                            struct_opening_stock sos=dss2.getValue(struct_opening_stock.class);
                                            sos.setKey(dss2.getKey());
                                            sos_arr1.add(sos);
                                            if(sos_arr1.size()==dss1.child(constants.const_opening_Stock).getChildrenCount()){
                                                p1.setSos_arr(sos_arr1);
                                            }

                                        }
                                    }
                                    sp_arr1.add(p1);
                                    // The callback receives the standard list followed by the
                                    // used list once the last used product is parsed.
                                    if(sp_arr1.size()==count){
                                        sp_arr.addAll(sp_arr1);
                                        materialSync.fetching_materials(sp_arr);
                                    }
                                }

                            }
                            else{
                                materialSync.fetching_materials(sp_arr);
                            }


                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Reads the product list, stores its child count in childCount, and passes that count to
     * the fragment.
     */
    public void get_material_count(){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                childCount=dataSnapshot.getChildrenCount();
                // Needs the frag_material constructor; the count is narrowed to int.
                materialFragment.material_count_fetched((int)childCount);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Decides whether a product can be deleted by scanning its inventory batches under the year
     * "2018". The scan stops at the first batch that has any sales, purchase or return figure or,
     * failing that, a nonzero opening quantity, so later batches are not examined. A transaction
     * is reported to the fragment; opening stock leads to delete_material with reversal of the
     * opening entries; batches with neither lead to no callback. With no inventory node at all,
     * the product is deleted without any inventory update.
     */
    public void check_inventory(struct_product sp){
        is_delete=false;
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log)
                .child("2018")
                .child(sp.getKey());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                boolean inv_txn=false,op_stock=false;
                if(dataSnapshot.exists()){
                    for(DataSnapshot dss:dataSnapshot.getChildren()){
                        struct_inventory_listing inventoryListing=dss.getValue(struct_inventory_listing.class);
                        if(!((inventoryListing.getSales()==0)&&(inventoryListing.getPurchase()==0)&&(inventoryListing.getPurchase_return()==0)&&(inventoryListing.getSale_return()==0))){
                            inv_txn=true;
                            break;
                        }else{
                            if(inventoryListing.getOpening_material()!=0){
                                op_stock=true;
                                break;
                            }
                        }
                    }
                    // The outcome needs the fragment; without it an existing node leads to no
                    // action.
                    if(materialFragment!=null){
                        if(inv_txn){
                            materialFragment.material_transaction_exists(sp);
                        }else {
                            if(op_stock){
                                delete_material(sp,false);
                            }

                        }
                    }
                }
                else{
                    delete_material(sp,true);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Full product load with tax data for booking and barcode screens. For each product it reads
     * the category, then the unit, then, if an HSN code is set, the HSN record and its tax codes:
     * one tax code for type "V", a lower and an upper slab code otherwise. A product joins the
     * result when its chain ends, and the result is sent once its size equals the product count.
     */
    public void get_material_page_wise(ArrayList<struct_product> sp_arr){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(!dataSnapshot.hasChildren()){
                    if(itemGetInterface!=null) {
                        itemGetInterface.item_none_created();
                    }
                    else if(barcodeScanner!=null){
                        barcodeScanner.none_created();
                    }
                }
                else{
                    ArrayList<struct_product> sp=new ArrayList<>();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_product p=dss.getValue(struct_product.class);
                        p.setKey(dss.getKey());
                        p.setImage_name(constants.const_sa.getCompany_code()+"_"+p.getKey()+"_"+p.getImage_counter());
                        DataSnapshot snapshot=dss.child(constants.const_opening_Stock);
                        if(snapshot.exists()){
                            ArrayList<struct_opening_stock> sos_arr=new ArrayList<>();
                            for(DataSnapshot dss1:snapshot.getChildren()){
                                struct_opening_stock sos=dss1.getValue(struct_opening_stock.class);
                                sos.setKey(dss1.getKey());
                                sos_arr.add(sos);
                                if(sos_arr.size()==dss.child(constants.const_opening_Stock).getChildrenCount()){
                                    p.setSos_arr(sos_arr);

                                }

                            }
                        }
                        // Opening stock is already in the product snapshot, so it is parsed above
                        // without another read.
                        ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(p.getCat_key()));
                        ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot catSnapshot) {
                                cat_struct c= catSnapshot.getValue(cat_struct.class);
                                c.setKey(catSnapshot.getKey());
                                p.setCat_value(c.getValue());
                                ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(p.getUnit_key()));
                                ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot unitSnapshot) {
                                        unit_struct u=unitSnapshot.getValue(unit_struct.class);
                                        u.setKey(unitSnapshot.getKey());
                                        p.setUnit_value(u.getValue());
                                        if (p.getHsn_code() != null && (p.getHsn_code().length() > 0)) {
                                            ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list).child(p.getHsn_code());
                                            ref3.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot hsnSnapshot) {
                                                    // When the HSN node is missing, the product is never
                                                    // added, so the size check below does not reach the
                                                    // total for this call.
                                                    if(hsnSnapshot.exists()){
                                                        struct_hsn_code shc=hsnSnapshot.getValue(struct_hsn_code.class);
                                                        shc.setKey(hsnSnapshot.getKey());
                                                        if(shc.getType().equals("V")){
                                                            ref4 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getValue());
                                                            // addValueEventListener stays attached, so this
                                                            // callback runs again whenever that tax code node
                                                            // changes, not just once.
                                                            ref4.addValueEventListener(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot taxSnapshot) {
                                                                    struct_tax_code stc=taxSnapshot.getValue(struct_tax_code.class);
                                                                    stc.setKey(taxSnapshot.getKey());
                                                                    shc.setValue_tax(stc);
                                                                    p.setHsn_struct(shc);
                                                                    sp.add(p);
                                                                    // Example: with 3 products, whichever chain finishes
                                                                    // third sends the list of three.
                                                                    if(sp.size()==dataSnapshot.getChildrenCount()) {
                                                                        if(barcodeScanner!=null) {
                                                                            barcodeScanner.materials_fetched(sp);
                                                                        }
                                                                        else{
                                                                            itemGetInterface.item_fetched_booking(sp);
                                                                            itemGetInterface.stop_loading();
                                                                        }
                                                                    }
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });
                                                        }
                                                        else{
                                                            ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getSlab_lower());
                                                            ref5.addValueEventListener(new ValueEventListener() {
                                                                @Override
                                                                public void onDataChange(DataSnapshot lowerSnapshot) {
                                                                    struct_tax_code stc=lowerSnapshot.getValue(struct_tax_code.class);
                                                                    stc.setKey(lowerSnapshot.getKey());
                                                                    shc.setSlab_lower_tax(stc);
                                                                    // The upper slab lookup starts only after the lower
                                                                    // slab is in, so both are set on the HSN record
                                                                    // before the product is added.
                                                                    ref5 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getSlab_upper());
                                                                    ref5.addValueEventListener(new ValueEventListener() {
                                                                        @Override
                                                                        public void onDataChange(DataSnapshot upperSnapshot) {
                                                                            struct_tax_code stc=upperSnapshot.getValue(struct_tax_code.class);
                                                                            stc.setKey(upperSnapshot.getKey());
                                                                            shc.setSlab_upper_tax(stc);
                                                                            p.setHsn_struct(shc);
                                                                            sp.add(p);
                                                                            if(sp.size()==dataSnapshot.getChildrenCount()) {
                                                                                if(barcodeScanner!=null) {
                                                                                    barcodeScanner.materials_fetched(sp);
                                                                                }
                                                                                else{
                                                                                    itemGetInterface.item_fetched_booking(sp);
                                                                                    itemGetInterface.stop_loading();
                                                                                }
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onCancelled(DatabaseError databaseError) {

                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onCancelled(DatabaseError databaseError) {

                                                                }
                                                            });

                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {

                                                }
                                            });
                                        } else {
                                            // No HSN code: the product is complete after its unit.
                                            sp.add(p);
                                            if(sp.size()==dataSnapshot.getChildrenCount()) {
                                                if(barcodeScanner!=null) {
                                                    barcodeScanner.materials_fetched(sp);
                                                }
                                                else{
                                                    itemGetInterface.item_fetched_booking(sp);
                                                    itemGetInterface.stop_loading();
                                                }
                                            }

                                        }

                                    }


                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });

                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });


                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * First step of a single-product chain: category, then get_stock_info, then get_unit, then
     * get_hsncode when an HSN code is set. Each step fills in part of the product and starts the
     * next, and the last one reports cat_unit_hsn_fetched to the report fragment and to the
     * material fragment, whichever are set.
     */
    public void get_category(struct_product p){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(p.getCat_key()));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                cat_struct c= dataSnapshot.getValue(cat_struct.class);
                c.setKey(dataSnapshot.getKey());
                p.setCat_value(c.getValue());
                get_stock_info(p);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Reads the product's opening-stock entries, sets the list after the last entry and continues
     * to get_unit; with no entries it continues straight away.
     */
    public void get_stock_info(struct_product p){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list).child(String.valueOf(p.getKey())).child(constants.const_opening_Stock);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    ArrayList<struct_opening_stock> sos_arr=new ArrayList<>();
                    for(DataSnapshot dss:dataSnapshot.getChildren()){
                        struct_opening_stock sos=dss.getValue(struct_opening_stock.class);
                        sos.setKey(dss.getKey());
                        sos_arr.add(sos);
                        if(sos_arr.size()==dataSnapshot.getChildrenCount()){
                            p.setSos_arr(sos_arr);
                            get_unit(p);
                        }

                    }
                }else{
                    get_unit(p);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    /**
     * Fills the unit text and either goes on to the HSN lookup or ends the chain here.
     */
    public void get_unit(struct_product p){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(p.getUnit_key()));
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                unit_struct u=dataSnapshot.getValue(unit_struct.class);
                u.setKey(dataSnapshot.getKey());
                p.setUnit_value(u.getValue());
                if(p.getHsn_code()!=null&&(p.getHsn_code().length()>0)){
                    get_hsncode(p);
                }
                else{
                    // Ends the chain without HSN data.
                    if(materialReportFragment!=null){
                        materialReportFragment.cat_unit_hsn_fetched(p);
                    }
                    if(materialFragment!=null){
                        materialFragment.cat_unit_hsn_fetched(p);
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Loads the HSN record and its tax codes as in get_material_page_wise, then ends the chain. A
     * missing HSN node ends the chain with no callback. The tax reads are persistent listeners, so
     * a later change to a tax code node reports the product again.
     */
    public void get_hsncode(struct_product p){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list).child(p.getHsn_code());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()) {
                    struct_hsn_code shc=dataSnapshot.getValue(struct_hsn_code.class);
                    shc.setKey(dataSnapshot.getKey());

                    if(shc.getType().equals("V")){
                        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getValue());
                        ref2.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                                stc.setKey(dataSnapshot.getKey());
                                shc.setValue_tax(stc);
                                p.setHsn_struct(shc);
                                if(materialReportFragment!=null){
                                    materialReportFragment.cat_unit_hsn_fetched(p);
                                }
                                if(materialFragment!=null){
                                    materialFragment.cat_unit_hsn_fetched(p);
                                }
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
                    }
                    else{
                        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getSlab_lower());
                        ref3.addValueEventListener(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot dataSnapshot) {
                                struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                                stc.setKey(dataSnapshot.getKey());
                                shc.setSlab_lower_tax(stc);
                                // ref3 is reassigned inside its own callback for the upper slab;
                                // the outer listener stays attached to the lower slab node.
                                ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list).child(shc.getSlab_upper());
                                ref3.addValueEventListener(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        struct_tax_code stc=dataSnapshot.getValue(struct_tax_code.class);
                                        stc.setKey(dataSnapshot.getKey());
                                        shc.setSlab_upper_tax(stc);
                                        p.setHsn_struct(shc);
                                        if(materialReportFragment!=null){
                                            materialReportFragment.cat_unit_hsn_fetched(p);
                                        }
                                        if(materialFragment!=null){
                                            materialFragment.cat_unit_hsn_fetched(p);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });

                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Prepares the spreadsheet export: for each product it reads category, unit and, when set, the
     * HSN record, without tax codes. A product is added when its chain ends, including when its
     * HSN node is missing. Once the finished list is as long as the input, create_excel_material
     * writes it using the report fragment's activity. The output order is completion order.
     */
    public void get_material_info(ArrayList<struct_product> sp_arr){
        ArrayList<struct_product> sp_arr_final=new ArrayList<>();
        for(struct_product sp:sp_arr) {

            ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list).child(String.valueOf(sp.getCat_key()));
            ref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    cat_struct c = dataSnapshot.getValue(cat_struct.class);
                    c.setKey(dataSnapshot.getKey());
                    sp.setCat_value(c.getValue());
                    // ref is reassigned by every product's chain, but each listener is attached
                    // right after the assignment and the product comes from the closure, so the
                    // values stay with the right product.
                    ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list).child(String.valueOf(sp.getUnit_key()));
                    ref.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            unit_struct u = dataSnapshot.getValue(unit_struct.class);
                            u.setKey(dataSnapshot.getKey());
                            sp.setUnit_value(u.getValue());
                            if (sp.getHsn_code() != null && (sp.getHsn_code().length() > 0)) {

                                ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list).child(sp.getHsn_code());
                                ref.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if (dataSnapshot.exists()) {
                                            struct_hsn_code shc = dataSnapshot.getValue(struct_hsn_code.class);
                                            shc.setKey(dataSnapshot.getKey());
                                            sp.setHsn_struct(shc);
                                        }
                                        sp_arr_final.add(sp);
                                        if (sp_arr.size() == sp_arr_final.size()) {
                                            create_excel_material excel_material = new create_excel_material(materialReportFragment.getActivity(), materialReportFragment);
                                            excel_material.createxls(sp_arr_final);
                                        }
                                    }

                                    @Override
                                    public void onCancelled(DatabaseError databaseError) {

                                    }
                                });
                            } else {
                                sp_arr_final.add(sp);
                                if (sp_arr.size() == sp_arr_final.size()) {
                                    create_excel_material excel_material = new create_excel_material(materialReportFragment.getActivity(), materialReportFragment);
                                    excel_material.createxls(sp_arr_final);
                                }

                            }

                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }
    }
    /**
     * Checks whether the product key is a child of the product list; if it is, the fragment hears
     * material_in_use, otherwise delete_material runs with opening-stock reversal enabled.
     */
    public void check_usage(struct_product sp){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list);
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.hasChild(sp.getKey())){
                    materialFragment.material_in_use();
                }
                else{
                    delete_material(sp,false);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

    }
    /**
     * Writes the product object to its node, then finishes the deletion. With update_inventory
     * false and opening-stock entries present, the entries are appended to sos_arr and processed
     * one at a time: the runnable marks the entry at index as a deletion and sends it to
     * update_inventory, whose callback advances index and posts the runnable again. Otherwise, or
     * with update_inventory true, material_deleted is reported at once. Example with entries of 5
     * and 3: index 0 runs, the callback moves to 1 and posts, index 1 runs, the callback moves to
     * 2 and reports the deletion.
     */
    public void delete_material(struct_product sp,boolean update_inventory){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list).child(sp.getKey());
        ref.setValue(sp).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if(!update_inventory) {
                    if ((sp.getSos_arr() != null) && (sp.getSos_arr().size() > 0)) {
                        sos_arr.addAll(sp.getSos_arr());
                        // new Handler() binds to the Looper of the thread running this completion
                        // callback, which for a Task listener added without an executor is the
                        // main thread.
                        handler = new Handler();
                        materialRunnable = new Runnable() {
                            @Override
                            public void run() {
                                struct_opening_stock sos = sos_arr.get(index);
                                sos.setDeletion(true);
                                // An entry without a positive quantity has no inventory to
                                // reverse; the deletion is reported right away, which also ends
                                // the sequence.
                                if(sos.getOpening_qty()>0){
                                    update_inventory(sp, sos, true);
                                }else{
                                    materialFragment.material_deleted(sp.getEdit_position());

                                }


                            }
                        };
                        handler.post(materialRunnable);


                    } else {
                        materialFragment.material_deleted(sp.getEdit_position());
                    }
                }else{
                    materialFragment.material_deleted(sp.getEdit_position());
                }

            }
        });

    }
    /**
     * Adjusts the product count under the statistics node by reading it and writing back the count
     * plus or minus one. A missing node is set to 1 whether or not isadded is true. Example: 41
     * becomes 42 on an add and 40 on a removal.
     */
    public void update_material_count(boolean isadded){
        ref10=FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_statistics).child(constants.const_product);
        ref10.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count= dataSnapshot.getValue(Long.class);
                    if(isadded) {
                        Log.e("count_m",count+"/"+ref2);

                        count = count + 1;
                        ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_statistics).child(constants.const_product );
                        ref6.setValue(count);
                        Log.e("count_m0",count+"/"+ref2);

                    }
                    else if(!isadded){
                        ref6 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_statistics).child(constants.const_product );

                        ref6.setValue(count-1);

                    }
                }
                else{
                    ref10.setValue(1L);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }
    public void get_inventory(struct_product sp){
        ref = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_inventory).child("2018").child(constants.const_inventory_year_log).child(sp.getKey());
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                ArrayList<struct_inventory_listing> inv_arr = new ArrayList<>();
                if(dataSnapshot.exists()){
                    for(DataSnapshot dss:dataSnapshot.getChildren()){
                        struct_inventory_listing inv = dss.getValue(struct_inventory_listing.class);
                        inv.setBatch(dss.getKey());
                        inv_arr.add(inv);
                        if(inv_arr.size()==dataSnapshot.getChildrenCount()){

                        }else{
                        }
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Keeps the product's opening-stock node, the local database and other users' change records
     * in step for one entry. An existing key is removed when the entry is a deletion and written
     * otherwise; a new entry gets the key "OP" plus epoch milliseconds, and its local and
     * change-record updates wait for the Firebase write. A keyless entry marked for deletion does
     * nothing, as nothing is stored under a key to remove.
     */
    public void update_opening(struct_product item, struct_opening_stock sos){
        ref2 = FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_product).child(constants.const_booking_list).child(item.getKey()).child(constants.const_opening_Stock);
        if(sos.getKey()!=null){
            if(sos.isDeletion()){
                ref2.child(sos.getKey()).removeValue();
                dbhelper dbHelper;
                if(itemDialog!=null){
                    dbHelper=new dbhelper(itemDialog.getContext());
                }else{
                    // Deletions can come from the material fragment's sequence, so its activity is
                    // tried before the transfer screen.
                    dbHelper=new dbhelper(materialFragment!=null?materialFragment.getActivity():transferDocs);
                }
                dbHelper.trash_stock_row(sos.getKey(),item.getKey());
                db_startup dbStartup = new db_startup(dbHelper);
                ArrayList<struct_register> sra = dbStartup.get_users();
                // Change records are written only when more than one user is stored locally, and
                // the current uid is skipped.
                if (sra.size() > 1) {
                    for (struct_register sa : sra) {
                        if (sa.getUid().equals(constants.const_sa.getUid())) {
                            continue;
                        }
                        FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sa.getUid()).child(constants.const_product).child(constants.const_booking_list).child(item.getKey()).child(constants.const_opening_Stock).child(sos.getKey()).removeValue();

                    }
                }
            }else{
                ref2.child(sos.getKey() ).setValue(sos );
                dbhelper dbHelper;
                if(itemDialog!=null){
                    dbHelper=new dbhelper(itemDialog.getContext());
                }else{
                    dbHelper=new dbhelper(transferDocs);
                }
                dbHelper.check_existing_Stock(sos,item.getKey());
                db_startup dbStartup = new db_startup(dbHelper);
                ArrayList<struct_register> sra = dbStartup.get_users();
                if (sra.size() > 1) {
                    for (struct_register sa : sra) {
                        if (sa.getUid().equals(constants.const_sa.getUid())) {
                            continue;
                        }
                        FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sa.getUid()).child(constants.const_product).child(constants.const_booking_list).child(item.getKey()).child(constants.const_opening_Stock).child(sos.getKey()).setValue(sos );

                    }
                }
            }

        }
        else{
            if(!sos.isDeletion()){
                String key="OP"+System.currentTimeMillis();
                ref2.child(key).setValue(sos ).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        dbhelper dbHelper;
                        if(itemDialog!=null){
                            dbHelper=new dbhelper(itemDialog.getContext());
                        }else{
                            dbHelper=new dbhelper(transferDocs);
                        }
                        // The generated key is used for the local call and the change-record
                        // copies; the entry object itself is not given the key here.
                        dbHelper.trash_stock_row(key,item.getKey());
                        db_startup dbStartup = new db_startup(dbHelper);
                        ArrayList<struct_register> sra = dbStartup.get_users();
                        if (sra.size() > 1) {
                            for (struct_register sa : sra) {
                                if (sa.getUid().equals(constants.const_sa.getUid())) {
                                    continue;
                                }
                                FirebaseDatabase.getInstance().getReference(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(sa.getUid()).child(constants.const_product).child(constants.const_booking_list).child(item.getKey()).child(constants.const_opening_Stock).child(key).setValue(sos );

                            }
                        }

                    }
                });
            }

        }

    }
    /**
     * Loads the inventory batch that belongs to an opening-stock entry and hands it to the
     * add-item dialog with the product and entry. A known batch key is read directly, and a
     * missing node arrives as null. Without a key, the year's batches are scanned for the first
     * one whose map equals the entry's cost price, and its key is copied into the entry before the
     * callback. No match, or no node, gives no callback.
     */
    public void get_inventory_txn(struct_product sp,struct_opening_stock sos){
        if(sos.getBatch()!=null){
            ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log).child(sos.getYear())
                    .child(sp.getKey()).child(sos.getBatch());
            ref1.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    struct_inventory_listing sil=dataSnapshot.getValue(struct_inventory_listing.class);
                    itemDialog.inventory_txn_fetched(sp,sos,sil);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });
        }else {
            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_inventory).child(constants.const_inventory_year_log).child(sos.getYear())
                    .child(sp.getKey());
            ref2.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    if(dataSnapshot.exists()){
                        struct_inventory_listing sil=new struct_inventory_listing();
                        for(DataSnapshot dss:dataSnapshot.getChildren()){
                            sil=dss.getValue(struct_inventory_listing.class);
                            if(sil.getMap()==sos.getCp()){
                                sil.setBatch(dss.getKey());
                                sos.setBatch(sil.getBatch());
                                sos.setBatch(sil.getBatch());
                                itemDialog.inventory_txn_fetched(sp,sos,sil);
                                break;
                            }

                        }
                    }

                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        }

    }
    /**
     * Syncs the unit list into the sync task. A full fetch reads the company's unit list; an
     * incremental fetch reads this user's change record for units and removes that node after
     * reading it, so those changes are not read again by the next incremental fetch. Counting down
     * from the child count finds the last child; an empty or missing node still reports an empty
     * list and values_fetched so the sync can move on.
     */
    public void fetch_units(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_unit).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_unit).child(constants.const_booking_list);

        }
        ArrayList<unit_struct> unit=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        unit_struct p = dss.getValue(unit_struct.class);
                        p.setKey(dss.getKey());
                        unit.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                // The change-record node is removed only after its contents are in
                                // the list and before the callbacks run.
                                finalRemoveRef.removeValue();
                            }
                            materialSync.unit_fetched(unit);
                            materialSync.values_fetched(constants.const_menu_unit);
                        }
                    }
                }
                else{
                    materialSync.unit_fetched(unit);
                    materialSync.values_fetched(constants.const_menu_unit);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same full or incremental pattern for categories.
     */
    public void fetch_categories(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_category).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_category).child(constants.const_booking_list);

        }
        ArrayList<cat_struct> category=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        cat_struct p = dss.getValue(cat_struct.class);
                        p.setKey(dss.getKey());
                        category.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                finalRemoveRef.removeValue();
                            }
                            materialSync.cat_fetched(category);

                            materialSync.values_fetched(constants.const_menu_category);

                        }
                    }
                }
                else{
                    materialSync.cat_fetched(category);
                    materialSync.values_fetched(constants.const_menu_category);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same pattern for HSN codes.
     */
    public void fetch_hsn(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_hsncode).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_hsncode).child(constants.const_booking_list);

        }
        ArrayList<struct_hsn_code> hsn_code=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_hsn_code p = dss.getValue(struct_hsn_code.class);
                        p.setKey(dss.getKey());
                        hsn_code.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                finalRemoveRef.removeValue();
                            }
                            materialSync.hsn_fetched(hsn_code);
                            materialSync.values_fetched(constants.const_menu_hsn_code);

                        }
                    }
                }
                else{
                    materialSync.hsn_fetched(hsn_code);
                    materialSync.values_fetched(constants.const_menu_hsn_code);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same pattern for tax codes, except that a non-empty result calls values_fetched before
     * tax_fetched while an empty one calls them the other way round.
     */
    public void fetch_tax(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_tax_code).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_tax_code).child(constants.const_booking_list);

        }
        ArrayList<struct_tax_code> tax=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_tax_code p = dss.getValue(struct_tax_code.class);
                        p.setKey(dss.getKey());
                        tax.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                finalRemoveRef.removeValue();

                            }
                            materialSync.values_fetched(constants.const_menu_tax_code);

                            materialSync.tax_fetched(tax);
                        }
                    }
                }
                else{

                    materialSync.tax_fetched(tax);
                    materialSync.values_fetched(constants.const_menu_tax_code);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same full or incremental source as the other fetches, but the data is three levels deep:
     * material key, batch key, then entries with qty and a dateinms string. Each entry becomes one
     * record carrying its material and batch keys.
     */
    public void fetch_physical_inventory(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_physical_inv);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_fb_physical_inv);

        }
        ArrayList<struct_physical_inv> spi_arr=new ArrayList<>();

        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    // key3 counts records still to come. It starts at the number of materials;
                    // each material replaces itself with its batches, each batch with its entries,
                    // and each entry takes one off. Example: one material with batches of 3 and 1
                    // entries: 1, then 1+2-1=2, then 2+3-1=4, three entries bring it to 1, the
                    // second batch adds 1-1, and its entry brings it to 0, which delivers the
                    // list.
                    long key3=dataSnapshot.getChildrenCount();
                    for(DataSnapshot d1:dataSnapshot.getChildren()){
                        key3=key3+d1.getChildrenCount()-1;
                        String key1_string=d1.getKey();
                        for(DataSnapshot d2:d1.getChildren()){
                            String key2_string=d2.getKey();
                            key3=key3+d2.getChildrenCount()-1;
                            for(DataSnapshot dss:d2.getChildren()) {
                                struct_physical_inv s2 = new struct_physical_inv();
                                s2.setBatch(key2_string);
                                s2.setMaterial(key1_string);
                                s2.setId(dss.getKey());
                                s2.setQty(dss.child("qty").getValue(Float.class));
                                // The date is stored as a string and parsed to a long here.
                                s2.setDate(Long.valueOf(dss.child("dateinms").getValue(String.class)));
                                spi_arr.add(s2);
                                key3--;
                                if (key3 == 0) {
                                    if (!full_fetch) {
                                        finalRemoveRef.removeValue();
                                    }
                                    materialSync.physical_inv_fetched(spi_arr);

                                }
                            }

                        }

                    }

                }
                else{
                    // No physical inventory node: an empty list is reported.
                    materialSync.physical_inv_fetched(spi_arr);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same full or incremental pattern for agents.
     */
    public void fetch_agent(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_agent).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_agent).child(constants.const_booking_list);

        }
        ArrayList<struct_agent> agent=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_agent p = dss.getValue(struct_agent.class);
                        p.setKey(dss.getKey());
                        agent.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                finalRemoveRef.removeValue();

                            }
                            materialSync.agent_fetched(agent);
                            materialSync.values_fetched(constants.const_menu_agent);
                        }
                    }
                }
                else{

                    materialSync.agent_fetched(agent);
                    materialSync.values_fetched(constants.const_menu_agent);

                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Same full or incremental pattern for stages.
     */
    public void fetch_stages(boolean full_fetch){
        DatabaseReference removeRef=null;
        if(full_fetch){
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_fb_status).child(constants.const_booking_list);

        }else{
            removeRef = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(constants.const_sa.getUid()).child(constants.const_fb_status).child(constants.const_booking_list);

        }
        ArrayList<struct_stages> stages=new ArrayList<>();
        DatabaseReference finalRemoveRef = removeRef;
        removeRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if(dataSnapshot.exists()){
                    long count=dataSnapshot.getChildrenCount();
                    for(DataSnapshot dss:dataSnapshot.getChildren()) {
                        struct_stages p = dss.getValue(struct_stages.class);
                        p.setKey(dss.getKey());
                        stages.add(p);
                        count--;
                        if(count==0){
                            if(!full_fetch){
                                finalRemoveRef.removeValue();

                            }
                            materialSync.stage_fetched(stages);
                            materialSync.values_fetched(constants.const_menu_stages);
                        }
                    }
                }
                else{
                    materialSync.stage_fetched(stages);
                    materialSync.values_fetched(constants.const_menu_stages);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }
    /**
     * Material and inventory sync run in AsyncTask classes, with the sync task passed as both of
     * their first two arguments; execute returns at once.
     */
    public void fetch_material(boolean fullFetch) {
        new async_sqlite_fetch_fb(materialSync,materialSync, fullFetch).execute();
    }
    public void fetch_inventory(boolean fullFetch) {
        new async_sqlite_fetch_fb_inventory(materialSync,materialSync, fullFetch).execute();
    }
    /**
     * Marks a product as changed for every team member except the current user by writing presence
     * markers, with the key as both path and value, under that member's change record. For a
     * non-deletion the markers are chained: product, then category, then unit, then HSN code when
     * set, each after the previous write completes. A deletion marks only the product.
     */
    public void save_userwise(struct_product sp,boolean isdeletion){
        list_type= constants.const_booking_list;
        ref8 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_account).child(constants.const_team);
        ref8.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if(snapshot.exists()){
                    for(DataSnapshot d1:snapshot.getChildren()){
                        // The current user's own entry is skipped, so no one is notified of their
                        // own change.
                        if(d1.getKey().equals(constants.const_sa.getUid())){
                            continue;
                        }
                        // ref7 and the references in the chain are reassigned per member, but each
                        // is used right after it is set, and the member key comes from d1 in the
                        // closure.
                        ref7 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(d1.getKey()).child(constants.const_product).child(list_type);
                        ref7.child(sp.getKey()).setValue(sp.getKey()).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                if(!isdeletion){
                                    ref1 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(d1.getKey()).child(constants.const_category).child(list_type);
                                    ref1.child(sp.getCat_key()).setValue(sp.getCat_key()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                        @Override
                                        public void onComplete(@NonNull Task<Void> task) {
                                            ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(d1.getKey()).child(constants.const_unit).child(list_type);
                                            ref2.child(sp.getUnit_key()).setValue(sp.getUnit_key()).addOnCompleteListener(new OnCompleteListener<Void>() {
                                                @Override
                                                public void onComplete(@NonNull Task<Void> task) {
                                                    if (sp.getHsn_code() != null && (sp.getHsn_code().length() > 0)) {
                                                        ref3 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_sync).child(constants.const_change_record).child(d1.getKey()).child(constants.const_hsncode).child(list_type);
                                                        ref3.child(sp.getHsn_code()).setValue(sp.getHsn_code());
                                                    }
                                                }
                                            });

                                        }
                                    });
                                }
                            }
                        });
                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }
    /**
     * Starts a read of the product node that only logs its child count, and returns cachedSnapshot
     * at once, before that read completes, so the returned value does not come from this read.
     */
    public DataSnapshot fetch(){
        ref2 = FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code()).child(constants.const_product);
        ref2.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.e("dataSnapshior3","/"+dataSnapshot.getChildrenCount());
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        return cachedSnapshot;

    }

}
