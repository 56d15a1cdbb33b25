/*
 * Loads documents from a company's delete list in the Firebase Realtime Database and hands them to
 * whichever of three screens built this loader. The document type (booking, sale order or
 * invoicing) is fixed at construction and picks the branch under the company code.
 * get_deleted_docs reads the delete list once, get_booking reads each entry's head record, and
 * get_customer_data attaches the customer before reporting to the deleted-documents fragment.
 * get_booking_item takes a separate path: it streams the items under one deleted document, and
 * get_material_info looks up each item's product name for the dialog or material fragment.
 */
package zalravo.zenscale.zenorder.reports.booking.deleted_docs;

import android.util.Log;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import zalravo.zenscale.zenorder.booking.struct_booking_h;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.reports.booking.date_report.dlg_booking_list_mat_info;
import zalravo.zenscale.zenorder.reports.booking.date_report.frag_material_info;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;

public class fire_deleted_docs {

    /**
     * Root of the delete list for the chosen type; get_booking derives its head paths from this
     * field, so get_deleted_docs must run first on the same instance.
     */
    DatabaseReference doc_list_ref;
    DatabaseReference head_ref;
    DatabaseReference customer_ref;
    DatabaseReference item_ref;

    /**
     * Only the owner passed to the constructor is set and the other two stay null; each callback
     * checks for null to decide which screen receives results.
     */
    dlg_booking_list_mat_info dblmi;
    frag_deleted_docs fdd;
    frag_material_info fmi;
    int selected = -1;
    /**
     * Firebase branch name for the document type, set by the constructor switch and used in both
     * the delete-list and item paths.
     */
    String const_type = "";


    public fire_deleted_docs(dlg_booking_list_mat_info dblmi, int selected) {
        this.dblmi = dblmi;
        this.selected = selected;

        // Maps 1 to booking, 2 to sale order and 3 to invoicing; any other value, such as 0 or 5,
        // falls back to booking.
        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }

    }

    public fire_deleted_docs(frag_material_info fmi, int selected) {
        this.fmi = fmi;
        this.selected = selected;

        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }

    }

    /**
     * Constructor for the deleted-documents fragment, the only owner that get_deleted_docs and
     * get_customer_data report to.
     */
    public fire_deleted_docs(frag_deleted_docs fdd, int selected) {
        this.fdd = fdd;
        this.selected = selected;

        switch (selected) {
            case 1:
                const_type = constants.const_fb_booking;
                break;
            case 2:
                const_type = constants.const_fb_saleorder;
                break;
            case 3:
                const_type = constants.const_fb_invoicing;
                break;
            default:
                const_type = constants.const_fb_booking;
                break;
        }

    }

    /**
     * Reads the delete list once and starts a head lookup for every child key; results arrive
     * later through the fragment's callbacks, one per document.
     */
    public void get_deleted_docs() {

        doc_list_ref = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(const_type)
                .child(constants.const_booking_delete_list);

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // An absent node means nothing was deleted for this type, so the fragment is told
                // to stop waiting.
                if (!dataSnapshot.exists()) {
                    fdd.none_deleted();
                } else {
                    for (DataSnapshot postSnapshot : dataSnapshot.getChildren()) {

                        struct_deleted_doc struct_deleted_doc = postSnapshot.getValue(struct_deleted_doc.class);
                        // The child key is the document id, stored back onto the record before its
                        // head record is requested.
                        struct_deleted_doc.setBooking_id(postSnapshot.getKey());
                        get_booking(struct_deleted_doc.getBooking_id());
                    }

                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // Single-value read: the listener is removed after the first result, so deletions made
        // afterwards do not appear until the next call.
        doc_list_ref.addListenerForSingleValueEvent(eventListener);
    }

    /**
     * Reads the head record at delete list, key, head and tags it with the key as its document id
     * before the customer is fetched.
     */
    public void get_booking(String key) {

        Log.e("xxx001", key);

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                struct_booking_h sbh = dataSnapshot.getValue(struct_booking_h.class);
                Log.e("xxx001", key);
                sbh.setDocument(key);

                if (fdd != null) {
                    get_customer_data(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        };

        head_ref = doc_list_ref.child(key).child(constants.const_head);
        head_ref.addListenerForSingleValueEvent(eventListener);

    }

    /**
     * Looks up the customer by the header's customer id and stores it on the same header object
     * before handing that header to the fragment.
     */
    public void get_customer_data(struct_booking_h sbh) {

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_customer data = dataSnapshot.getValue(struct_customer.class);
                sbh.setCustomer(data);

                if (fdd != null) {
                    fdd.customer_fetched(sbh);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        customer_ref = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_customer)
                .child(constants.const_booking_used_list)
                .child(String.valueOf(sbh.getCustomer_id()));

        // A persistent listener, unlike the other lookups here: it stays attached, so each later
        // change to that customer node fires onDataChange again and repeats the fragment callback
        // with the same header.
        customer_ref.addValueEventListener(eventListener);

    }

    /**
     * Streams the items stored under a deleted document's key; onChildAdded fires once per
     * existing item and again for any item added while the listener stays attached.
     */
    public void get_booking_item(String key) {

        ChildEventListener childEventListener = new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                struct_booking_i booking_i = dataSnapshot.getValue(struct_booking_i.class);
                // The child key becomes the item id, which get_material_info then uses as the
                // product key.
                booking_i.setId(dataSnapshot.getKey());

                if (dblmi != null) {
                    get_material_info(booking_i);
                }

                if (fmi != null) {
                    get_material_info(booking_i);
                }
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        item_ref = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(const_type)
                .child(constants.const_booking_delete_list)
                .child(key)
                .child(constants.const_item);
        Log.e("ref", item_ref.toString());

        item_ref.addChildEventListener(childEventListener);

    }

    /**
     * Reads the product whose key is the item's id, copies the product's value into the item's
     * name, then passes the item to the dialog or material fragment that owns this loader.
     */
    public void get_material_info(struct_booking_i sbi) {

        ValueEventListener eventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                struct_product data = dataSnapshot.getValue(struct_product.class);

                if (dblmi != null) {
                    sbi.setName(data.getValue());
                    dblmi.item_fetched(sbi);
                }

                if (fmi != null) {
                    sbi.setName(data.getValue());
                    fmi.item_fetched(sbi);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Reuses the shared doc_list_ref field for the product node; get_booking builds its paths
        // from that field, so after this call they start from the product node.
        doc_list_ref = FirebaseDatabase.getInstance().getReference()
                .child(constants.const_sa.getCompany_code())
                .child(constants.const_product)
                .child(constants.const_booking_used_list)
                .child(String.valueOf(sbi.getId()));

        doc_list_ref.addListenerForSingleValueEvent(eventListener);

    }

}
