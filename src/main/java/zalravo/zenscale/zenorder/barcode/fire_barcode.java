package zalravo.zenscale.zenorder.barcode;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.i_dlg_print_barcode;
import zalravo.zenscale.zenorder.purchase.i_purchase_barcode;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Firebase access for the label printer setups: each setup is kept under
 * <company>/barcode/printer/<printer name>, so saving an edited setup overwrites it; the setup a
 * user picked for purchase labels under <company>/barcode/active_printer/<uid>.
 */
public class fire_barcode {
    /**
     * Only the interface given to the constructor is set. get_printer, save_margin and get_data
     * need is, and get_active_printer needs ipb.
     */
    i_settings is;
    i_purchase_barcode ipb;

    public fire_barcode(i_settings is) {
        this.is = is;
    }

    public fire_barcode(i_purchase_barcode ipb) {
        this.ipb = ipb;
    }

    /**
     * Every path sits under the signed-in company's code, so const_sa must hold a company before
     * any call.
     */
    private DatabaseReference ref(String node) {
        return FirebaseDatabase.getInstance().getReference().child(constants.const_sa.getCompany_code())
                .child("barcode").child(node);
    }

    public void get_printer() {
        ref("printer").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                ArrayList<struct_margin> list = new ArrayList<>();
                for (DataSnapshot s : ds.getChildren()) {
                    list.add(s.getValue(struct_margin.class));
                }
                is.printer_fetched(list);
            }

            // A cancelled read never calls back, so the caller hears nothing.
            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
    }

    public void save_margin(final struct_margin sm) {
        // Keyed by printer name: two setups with the same name share one node, and the later save
        // replaces the earlier.
        ref("printer").child(sm.getPrinter()).setValue(sm).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Called on completion, whether the write succeeded or failed.
                is.margin_updated(sm);
            }
        });
    }

    /** Reads the stored setup again; position is the caller's list index, handed back. */
    public void get_data(final struct_margin sm, final int position) {
        ref("printer").child(sm.getPrinter()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                // A setup not stored yet falls back to the one passed in, so the caller always
                // gets an answer on a successful read.
                is.data_fetched(ds.exists() ? ds.getValue(struct_margin.class) : sm, position);
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
    }

    /** Stores the user's chosen setup; the caller has already handed it to its screen or dpb. */
    public void active_printer(struct_margin sm, i_dlg_print_barcode dpb) {
        // One setup per user: writing replaces the previous choice.
        ref("active_printer").child(constants.const_sa.getUid()).setValue(sm);
    }

    /** Answers only when the user has chosen a setup; until then the purchase screen asks for one. */
    public void get_active_printer() {
        ref("active_printer").child(constants.const_sa.getUid()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot ds) {
                if (ds.exists()) {
                    ipb.active_printer_fetched(ds.getValue(struct_margin.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError e) {
            }
        });
    }
}
