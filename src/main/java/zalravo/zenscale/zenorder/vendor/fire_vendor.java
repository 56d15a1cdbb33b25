/*
 * Reads and writes vendor records in Firebase under the company's vendor booking list, and reports
 * each result to whichever screen or dialog built the instance. Each constructor stores one owner
 * and leaves the rest null, so callbacks go to the first non-null owner tested. generate_key picks
 * a numeric key and then calls save_vendor, while save_vendor alone falls back to a timestamp key.
 * check_usage calls delete_vendor only when the key is absent from the used list. All work is
 * asynchronous and reported through callbacks, not return values.
 */
package zalravo.zenscale.zenorder.vendor;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.reports.frag_vendor_report;
import zalravo.zenscale.zenorder.transfer.transfer_docs;

import static zalravo.zenscale.zenorder.utility.constants.*;

public class fire_vendor {

	/**
	 * Owners: exactly one is set per instance, by whichever constructor was used.
	 */
	dlg_add_vendor dav;
	frag_vendor fv;
	transfer_docs td;
	dlg_vendor_list dvl;
	frag_vendor_report fvr;
	/**
	 * Reference shared by most methods across calls; def2 is used only by delete_vendor.
	 */
	DatabaseReference def,def2;

	public fire_vendor(dlg_add_vendor dav) {
		this.dav = dav;
	}

	public fire_vendor(frag_vendor fv) {
		this.fv = fv;
	}

	public fire_vendor(transfer_docs td) {
		this.td = td;
	}

	public fire_vendor(dlg_vendor_list dvl) {
		this.dvl = dvl;
	}

	public fire_vendor(frag_vendor_report fvr) {
		this.fvr = fvr;
	}

	/**
	 * Numbers a new vendor as one more than the highest existing numeric key. Non-numeric keys
	 * are skipped.
	 */
	public void generate_key(final struct_vendor sv) {

		def = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_vendor).child(const_booking_list);
		def.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				if (!dataSnapshot.hasChildren()) {
					sv.setKey("40001");
					save_vendor(sv);
				} else {
					// Starting at 40000 gives 40001 when only non-numeric keys exist. Example:
					// keys 40001, 40005 and one "V…" key give a max of 40005, then 40006.
					int key = 40000;
					for (DataSnapshot ds : dataSnapshot.getChildren()) {
						// A non-numeric key, such as a "V..." key from save_vendor, is skipped.
						try {
							key = Math.max(key, Integer.parseInt(ds.getKey()));
						} catch (NumberFormatException e) {
							// not a numeric key
						}
					}
					key++;
					sv.setKey(String.valueOf(key));
					save_vendor(sv);
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
	}

	public void save_vendor(final struct_vendor sv) {

		// A vendor without a key gets "V" plus the current milliseconds and source "MB"; a vendor
		// that already has a key is overwritten in place, which is how edits and soft deletes are
		// saved.
		if (sv.getKey() == null) {
			sv.setKey("V" + System.currentTimeMillis());
			sv.setSource("MB");
		}
		def = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_vendor).child(const_booking_list).child(sv.getKey());
		def.setValue(sv).addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				// Runs whether or not the write succeeded, since the task result is not inspected.
				// The helper's context comes from the first of dav, td and fv that is set; only
				// dav is told about the saved vendor.
				dbhelper dbh = null;
				if (dav != null) {
					dbh = new dbhelper(dav.getContext());
					dav.vendor_created(sv);
				} else if (td != null) {
					dbh = new dbhelper(td);
				} else if (fv != null) {
					dbh = new dbhelper(fv.getActivity());
				}
				ArrayList<struct_register> users_list = new db_startup(dbh).get_users();
				// With more than one user from db_startup, copies the vendor into each other
				// user's sync change-record branch, skipping the current user.
				if (users_list.size() > 1) {
					for (struct_register u_name : users_list) {
						if (u_name.getUid().equals(const_sa.getUid())) {
							continue;
						}
						FirebaseDatabase.getInstance().getReference(const_sa.getCompany_code()).child(const_sync).child(const_change_record).child(u_name.getUid()).child(const_vendor).child(const_booking_list).child(sv.getKey()).setValue(sv);
					}
				}
			}
		});
	}

	public void save_used_vendor_list(final struct_vendor sv) {

		def = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_vendor).child(const_booking_used_list).child(sv.getKey());
		def.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {

				// Only refreshes a vendor already in the used list; one not yet used is never
				// added here.
				if (dataSnapshot.exists()) {
					def.setValue(sv);
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
	}

	public void get_vendor() {

		def = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_vendor).child(const_booking_list);
		def.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				if (!dataSnapshot.hasChildren()) {
					if (fv != null) {
						fv.none_created();
					} else if (dvl != null) {
						dvl.none_created();
					} else if (fvr != null) {
						fvr.none_created();
					}
				} else {
					ArrayList<struct_vendor> list_arr = new ArrayList<>();
					for (DataSnapshot ds : dataSnapshot.getChildren()) {
						// The key comes from the snapshot path, so each vendor carries the key it
						// is stored under.
						struct_vendor sm = ds.getValue(struct_vendor.class);
						sm.setKey(ds.getKey());
						list_arr.add(sm);
					}
					if (fv != null) {
						fv.vendor_fetched(list_arr);
					} else if (dvl != null) {
						dvl.vendor_fetched(list_arr);
					} else if (fvr != null) {
						fvr.vendor_fetched(list_arr);
					}
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
	}

	public void delete_vendor(final struct_vendor sv) {

		def2 = FirebaseDatabase.getInstance().getReference().child(const_sa.getCompany_code()).child(const_vendor).child(const_booking_list).child(sv.getKey());
		def2.removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				// Reports the position the caller stored in the vendor, not one looked up here.
				fv.vendor_deleted(sv.getEdit_position());
			}
		});
	}

	public void check_usage(final struct_vendor sv) {

		def = FirebaseDatabase.getInstance().getReference(const_sa.getCompany_code()).child(const_vendor).child(const_booking_used_list);
		def.addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot dataSnapshot) {
				// A key present in the used list blocks deletion; otherwise the record is removed.
				if (dataSnapshot.hasChild(sv.getKey())) {
					fv.vendor_in_use();
				} else {
					delete_vendor(sv);
				}
			}

			@Override
			public void onCancelled(DatabaseError databaseError) {

			}
		});
	}
}
