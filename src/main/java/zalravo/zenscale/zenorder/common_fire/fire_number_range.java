/*
 * Works out the next document number for an order, invoice, return, purchase or transfer screen
 * and hands it back to that screen through its doc_generated method. A constructor stores the one
 * owning screen and calls set_mode, which picks the database node for the document type and a
 * starting number read from a string resource. generate_doc then reads the last stored number
 * under that node and passes on one more than it, or the start number itself when nothing is
 * stored. set_mode has to run before generate_doc, and every constructor calls it.
 */
package zalravo.zenscale.zenorder.common_fire;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.booking;
import zalravo.zenscale.zenorder.booking.sale_return;
import zalravo.zenscale.zenorder.purchase.purchase;
import zalravo.zenscale.zenorder.purchase.purchase_return;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class fire_number_range {

    /**
     * Name of the node under the company code that holds this document type; it stays empty if
     * set_mode gets a mode that none of its cases match.
     */
    String const_type = "";
    /**
     * Lowest number to hand out: the configured start, or 10000 when the configured value is zero
     * or below; it stays -1 only for an unmatched mode.
     */
    long key = -1;
    int selected = -1;

    /**
     * Digit count that booking numbers are left-padded to with zeros; only modes 3 and 5 set it,
     * so other modes leave it at 0 and skip padding.
     */
    long doc_length = 0;

    /**
     * Last number computed by generate_doc, kept in a field so the listener callback can write it.
     */
    long doc_no = -1;

    booking b;
    sale_return sr;

    purchase p;
    purchase_return pr;

    transfer_docs td;

    DatabaseReference ref1,ref2;

    /**
     * Modes 1 to 5 and 14 all read their resources through b, so those modes need this
     * constructor.
     */
    public fire_number_range(int i ,booking b){
        this.b=b;
        set_mode(i);
    }

    public fire_number_range(int i ,sale_return sr){
        this.sr=sr;
        set_mode(i);
    }

    /**
     * Mode 6 is the case that reads its start number through p.
     */
    public fire_number_range(int i ,purchase p){
        this.p=p;
        set_mode(i);
    }

    public fire_number_range(int i ,purchase_return pr){
        this.pr=pr;
        set_mode(i);
    }

    /**
     * Transfer documents are always put in mode 6, the purchase-invoice node, with the start
     * number read through td.
     */
    public fire_number_range(transfer_docs td){
        this.td=td;
        set_mode(6);
    }


    /**
     * Maps the mode number to a node name and a start number; modes 2 and 4 are identical, as are
     * 3 and 5, and 1 and 14.
     */
    public void set_mode(int i){
        utils util=new utils();
        this.selected=i;
        switch(i){
            case 1:
                const_type=constants.const_fb_booking;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_booking_number_range));
                // A configured start of zero or below is replaced by 10000, here and in each case
                // below.
                if(key<=0){key=10000;}
                break;

            case 2:
                const_type=constants.const_fb_saleorder ;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_salesorder_number_range));
                if(key<=0){key=10000;}
                break;

            case 3:
                const_type=constants.const_fb_invoicing  ;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_salesinvoice_number_range));
                // Only invoice numbers get a fixed digit length, which is read from its own
                // resource.
                doc_length=util.getLong(b.getResources().getString(R.string.key_salesinvoice_number_range_digit_length));
                if(key<=0){key=10000;}
                break;

            case 4:
                const_type=constants.const_fb_saleorder ;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_salesorder_number_range));
                if(key<=0){key=10000;}
                break;

            case 5:
                const_type=constants.const_fb_invoicing  ;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_salesinvoice_number_range));
                doc_length=util.getLong(b.getResources().getString(R.string.key_salesinvoice_number_range_digit_length));
                if(key<=0){key=10000;}
                break;

            case 6:
                const_type=constants.const_pur_invoicing ;
                // The start number comes from whichever of p or td is set; if neither is, key
                // keeps -1 and the check below turns it into 10000.
                if(p!=null) {
                    key = util.getLong(p.getApplicationContext().getResources().getString(R.string.key_purchase_number_range));
                }
                if( td!=null){
                    key = util.getLong(td.getApplicationContext().getResources().getString(R.string.key_purchase_number_range));
                }
                if(key<=0){key=10000;}
                break;

            case 10: {
                const_type = constants.const_fb_transfer_out;
                // Transfer-out numbers always start at 10000, with no resource lookup.
                key=10000;
                break;
            }
            case 12: {

                const_type = constants.const_fb_purchase_return;
                // Takes the resources from the purchase-return screen when it is set, otherwise
                // from the booking screen, so this mode works for either owner.
                key= util.getLong((pr != null ? pr : b).getApplicationContext().getResources().getString(R.string.key_purchasereturn_number_range));
                if(key<=0){key=10000;}
                break;
            }

            case 13: {

                const_type = constants.const_fb_sale_return;
                key= util.getLong(sr.getApplicationContext().getResources().getString(R.string.key_salesreturn_number_range));
                if(key<=0){key=10000;}
                break;
            }

            case 14: {

                const_type = constants.const_fb_booking;
                key= util.getLong(b.getApplicationContext().getResources().getString(R.string.key_booking_number_range));
                if(key<=0){key=10000;}
                break;
            }
        }

    }

    /**
     * Reads the highest stored entry once and reports the next number to every owner field that is
     * not null.
     */
    public void generate_doc(){
        // The path is the company code, then the document-type node, then the list node named by
        // constants.const_booking_list, for every mode.
        ref1 = FirebaseDatabase.getInstance().getReference().
                child(constants.const_sa.getCompany_code()).
                child(const_type).
                child(constants.const_booking_list);

        // orderByKey with limitToLast(1) returns at most one child, the last by key, so the loop
        // below runs at most once.
        ref1.orderByKey().limitToLast(1).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.e("zdoc_2",dataSnapshot.getValue()+"/"+System.currentTimeMillis());
                String doc=null;
                if(dataSnapshot.exists()) {
                    for (DataSnapshot d : dataSnapshot.getChildren()) {

                        // The key must parse as a long; a non-numeric key makes Long.parseLong
                        // throw.
                        doc_no = Long.parseLong(d.getKey());
                        // A stored number below the configured start is raised to the start before
                        // adding one: last key 500 with key 10000 gives 10001, while last key
                        // 10042 gives 10043.
                        if (doc_no < key) {
                            doc_no = key;
                        }

                        doc_no = doc_no + 1;

                        doc=String.valueOf(doc_no);
                        // Only the booking owner receives the zero-padded string; sr gets the same
                        // digits unpadded, and p, pr and td get the number as a long.
                        if(b!=null) {
                            if (doc_length > 0 && doc.length() < doc_length) {
                                // Adds one zero per missing digit: doc 10043 with doc_length 8
                                // gets three zeros and becomes 00010043. A number that already has
                                // doc_length digits or more is passed on unchanged.
                                long length = doc_length - doc.length();
                                for (int i = 0; i < length; i++) {
                                    doc = "0" + doc;
                                }
                                b.doc_generated(doc);
                            } else {
                                b.doc_generated(doc);
                            }
                            Log.e("zdoc_3",doc+"/"+System.currentTimeMillis());
                        }

                        if(sr!=null){
                            sr.doc_generated(doc);
                        }

                        if(p!=null){
                            p.doc_generated(doc_no);
                        }
                        if(pr!=null){
                            pr.doc_generated(doc_no);
                        }

                        if(td!=null){
                            td.doc_generated(doc_no);
                        }


                    }
                }else{
                    // With no stored entries the start number itself is used, not start plus one,
                    // so by default the first document of a type is numbered 10000.
                    doc = String.valueOf(key);
                    if(b!=null) {
                        if (doc_length > 0 && doc.length() < doc_length) {
                            long length = doc_length - doc.length();
                            for (int i = 0; i < length; i++) {
                                doc = "0" + doc;
                            }
                            b.doc_generated(doc);
                        } else {
                                b.doc_generated(doc);
                        }
                    }

                    if(sr!=null){
                        sr.doc_generated(String.valueOf(key));
                    }

                    if(p!=null){
                        p.doc_generated(key);
                    }
                    if(pr!=null){
                        pr.doc_generated(key);
                    }

                    if(td!=null){
                        td.doc_generated(key);
                    }

                }

            }

            // A cancelled or denied read is ignored, and no owner receives a number.
            @Override
            public void onCancelled(DatabaseError dbError) {
            }
        });
    }
}
