/*
 * Lets the user pick materials from the shared Dashboard.materiallist, enter how many labels each
 * one needs, and hand a CODE_128 bitmap for each label to a printer-selection dialog. Clicking an
 * unselected row shows a loader and asks fire_material for the current year's inventory. Its
 * callbacks (inventory_fetched, none_fetched, cp_selected) open a quantity dialog, and qty_entered
 * expands the material into that many copies in materials_to_print. materials_selected holds one
 * entry per chosen material and materials_to_print holds one entry per label. pdf_generated clears
 * both and resets the selection flags on the shared list. When the shared list is empty it is
 * loaded from SQLite through materials_fetched, and the profile fetched at start is passed on to
 * the printer dialog.
 */
package zalravo.zenscale.zenorder.barcode;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.dlg_enter_qty;
import zalravo.zenscale.zenorder.booking.struct_booking_i;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.async_sqlite_fetch;
import zalravo.zenscale.zenorder.material.dlg_material_inventory_detail;
import zalravo.zenscale.zenorder.material.fire_material;
import zalravo.zenscale.zenorder.material.i_cp_list;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.utils;

public class barcode extends AppCompatActivity implements adp_barcode_material.ItemClickListener,i_cp_list,i_barcode {

    Button print;
    TextView barcode_count;
    EditText top,bottom,col1left,col2left,col3left,right1,right2,right3;
    Button btnCreate, generate_QRCode;
    EditText mEditText,search;
    int page_no=1;
    ProgressDialog myloader;
    RecyclerView material_list;
    adp_barcode_material materialAdapter;
    LinearLayout progressLayout;
    /**
     * Replaced by profile_fetched and passed to dlg_select_printer; if Print is tapped before the
     * fetch returns, this default instance is what the dialog receives.
     */
    struct_profile sp=new struct_profile();
    ProgressDialog myloader_sp;
    int i=0;
    ArrayList<struct_product> material_info=new ArrayList<>();
    /**
     * Rebuilt on every Print tap, in the same order as materials_to_print, with one bitmap per
     * label that encoded successfully.
     */
    ArrayList<Bitmap> bitmap=new ArrayList<>();
    /**
     * One entry per chosen material; this is the list that dlg_material_selected shows.
     */
    ArrayList<struct_product> materials_selected=new ArrayList<>();
    /**
     * One entry per label: the same product object is repeated once for each unit of its entered
     * quantity.
     */
    ArrayList<struct_product> materials_to_print=new ArrayList<>();
    /**
     * Row clicked last; the inventory callbacks look it up in Dashboard.materiallist to get the
     * position for the quantity dialog, so it has to stay the same between the click and the
     * callback.
     */
    struct_product product=new struct_product();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode);
        new utils().hidekeyboard_focus(barcode.this);
        material_list = (RecyclerView) findViewById(R.id.material_list);
        progressLayout = (LinearLayout) findViewById(R.id.item_progress_bar);
        search = (EditText) findViewById(R.id.search);
        // Blocking loader shown until the profile request answers through profile_fetched or
        // none_exist.
        myloader_sp=new ProgressDialog(barcode.this);
        myloader_sp.show();
        myloader_sp.setCancelable(false);
        myloader_sp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader_sp.setContentView(R.layout.pb_bar);
        new fire_profile(barcode.this).get_profile();
        print = (Button) findViewById(R.id.print);
        barcode_count = (TextView) findViewById(R.id.barcode_count);
        btnCreate = (Button) findViewById(R.id.createPdf);
        barcode_count.setPaintFlags(barcode_count.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        generate_QRCode = (Button) findViewById(R.id.generate_qr);
        barcode_count.setText("Select Material to print Barcode");
        print.setVisibility(View.GONE);
        barcode_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses materials_to_print but the dialog lists materials_selected;
                // qty_entered fills both lists together.
                if (materials_to_print.size()>0){
                    dlg_material_selected dms=new dlg_material_selected(barcode.this,materials_selected, barcode.this);
                    dms.show();}
                else{
                    Toast.makeText(barcode.this, "No Material Selected", Toast.LENGTH_SHORT).show();
                }
            }
        });
        print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh list on each tap keeps bitmaps from an earlier print from piling up.
                bitmap=new ArrayList<>();
                for (struct_product m: materials_to_print){
                    GenerateBarcode(m);
                }

                Log.e("bitmap", bitmap.size()+"/");
                // Bitmaps and materials_to_print are passed side by side, so index n in each list
                // describes the same label as long as every encode succeeded.
                dlg_select_printer dsp=new dlg_select_printer(barcode.this,bitmap,materials_to_print, barcode.this,sp);
                dsp.show();

            }
        });
        top = (EditText) findViewById(R.id.top);
        bottom = (EditText) findViewById(R.id.bottom);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("Barcode Generation");
        fire_material fm=new fire_material(barcode.this);
        Log.e("size0",Dashboard.materiallist.size()+"/");
        myloader=new ProgressDialog(barcode.this);
        // Dashboard.materiallist is static and outlives this activity. When it is empty it is
        // loaded from SQLite and the rows arrive in materials_fetched; otherwise any selections
        // left over from an earlier visit are cleared so that no stale quantities appear.
        if (Dashboard.materiallist.size()<=0){

            async_sqlite_fetch asf=new async_sqlite_fetch(barcode.this,barcode.this);
            asf.execute();}
        else{
            for (struct_product p: Dashboard.materiallist){
                if (p.isIs_selected()){
                    p.setIs_selected(false);
                    p.setQty(0);
                }
            }
            materials_selected.clear();
        }
        material_list = (RecyclerView) findViewById(R.id.material_list);
        material_list.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        material_list.addItemDecoration(itemDecoration);
        // The adapter wraps the shared list itself, which is why materials_fetched only has to
        // call notifyDataSetChanged.
        materialAdapter = new adp_barcode_material(barcode.this, Dashboard.materiallist,this);
        material_list.setAdapter(materialAdapter);
        materialAdapter.setClickListener(this);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // A query made only of digits is matched as a substring of the key, and any other
                // query as a case-insensitive substring of the value; for example, "12" matches
                // key "5120". An empty query counts as digits-only and matches every key, so the
                // full list comes back.
                int lent=charSequence.length();
                boolean digts=TextUtils.isDigitsOnly(charSequence);
                Log.e("digts",digts+"/");
                ArrayList<struct_product> search_list=new ArrayList<>();
                if (digts){
                     for (struct_product p:Dashboard.materiallist){
                        // Entries whose key or value is shorter than the query are skipped, since
                        // they cannot contain it.
                        if (lent<=p.getKey().length()) {
                            if (p.getKey().contains(charSequence)) {
                                search_list.add(p);
                            }
                        }
                    }
                }
                else{
                     for (struct_product p:Dashboard.materiallist){
                         if (lent<=p.getValue().length()) {
                             if (p.getValue().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                                 search_list.add(p);
                             }
                         }
                     }
                 }
                // The filtered list gets its own adapter, so onItemClick's getItem returns
                // filtered rows; the callbacks then find each row's position in the full list with
                // indexOf.
                materialAdapter=new adp_barcode_material(barcode.this,search_list, barcode.this);
                material_list.setAdapter(materialAdapter);
                materialAdapter.setClickListener(barcode.this);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Request code 100 is matched again in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //Show Information about why you need the permission
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(barcode.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                //just request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "We got the Storage Permission", Toast.LENGTH_LONG).show();
            } else {
                // If the system still allows a rationale, the explanation dialog is shown again;
                // otherwise the user has chosen not to be asked again and only a toast appears.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    //Show Information about why you need the permission
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Storage Permission");
                    builder.setMessage("This app needs storage permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(barcode.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(this, "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Adds the product to material_info and then encodes its key as CODE_128 at a requested 90x90;
     * the writer may widen the matrix to fit the bars. A WriterException only prints the trace, so
     * that label gets no bitmap and the bitmap list ends up shorter than materials_to_print.
     */
    private void GenerateBarcode(struct_product p) {
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            material_info.add(p);
            BitMatrix bitMatrix = multiFormatWriter.encode(p.getKey(), BarcodeFormat.CODE_128, 90, 90);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap.add(barcodeEncoder.createBitmap(bitMatrix));
            i++;

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.barcode_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is read but not acted on, so every menu item goes to the default handler.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void materials_fetched(ArrayList<struct_product> materials) {
        myloader.dismiss();
        Dashboard.materiallist.addAll(materials);
        materialAdapter.notifyDataSetChanged();
        Log.e("size",Dashboard.materiallist.size()+"/");

    }
    @Override
    public void none_created() {
        myloader.dismiss();
    }

    @Override
    public void qty_entered(float qty,int position) {
        struct_product p=Dashboard.materiallist.get(position);
        p.setIs_selected(true);
        p.setQty(qty);
        // Existing entries with the same key are removed first, so entering a quantity again
        // replaces the earlier one. The i-- keeps the loop from skipping the element that moves
        // into the removed slot.
        for (int i=0;i<materials_selected.size();i++){
            if (p.getKey().equals(materials_selected.get(i).getKey())){
                materials_selected.remove(i);
                i--;
            }
        }
        materials_selected.add(p);
         materialAdapter.notifyDataSetChanged();
        for (int i=0;i<materials_to_print.size();i++){
            if (p.getKey().equals(materials_to_print.get(i).getKey())){
                materials_to_print.remove(i);
                i--;
            }
        }

        // The float quantity is compared with an int counter: qty 3 adds 3 copies, qty 2.5 adds 3
        // (k = 0, 1, 2), and qty 0 adds none. Example: key K already had 2 labels and 3 is
        // entered, so 2 are removed and 3 added, leaving 3.
        for (int k=0;k<qty;k++){
            materials_to_print.add(p);
        }
        if (materials_to_print.size()>0){
            print.setVisibility(View.VISIBLE);
        }
        barcode_count.setText(materials_to_print.size() + " " + "Barcodes ready to Print");
        Log.e("modulus",materials_to_print.size()%24+"/");
    }

    @Override
    public void pdf_generated() {
        barcode_count.setText("Select Material to print Barcode");
        print.setVisibility(View.GONE);
        materials_selected.clear();
        materials_to_print.clear();

        for (struct_product p:Dashboard.materiallist){
            if (p.isIs_selected()){
                p.setIs_selected(false);
                p.setQty(0);
            }
            materialAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void profile_fetched(struct_profile p) {
        sp=p;
        myloader_sp.dismiss();


    }

    @Override
    public void none_exist() {
        myloader_sp.dismiss();
    }

    @Override
    public void onItemClick(View view, int position) {
        product = materialAdapter.getItem(position);
        int posit=materials_selected.indexOf(product);
        // Deselecting removes every label with the product's key and then its single entry in
        // materials_selected, found by indexOf.
        if (product.isIs_selected()){
            product.setIs_selected(false);
            product.setQty(0);
            materialAdapter.notifyDataSetChanged();
            for (int i=0;i<materials_to_print.size();i++){
                if (product.getKey().equals(materials_to_print.get(i).getKey())){
                    materials_to_print.remove(i);
                    i--;
                }
            }
            materials_selected.remove(posit);
            Log.e("size",String.valueOf(materials_to_print.size()));
            barcode_count.setText(materials_to_print.size() + " " + "Barcodes ready to Print");
            if (materials_to_print.size()==0){
                barcode_count.setText("Select Material to print Barcode");
                print.setVisibility(View.GONE);
            }

        }
        else{
            // A failure while showing the loader is only printed, so the inventory request still
            // starts.
            try {
                myloader.show();
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);
            }catch (Exception e){
                e.printStackTrace();}
            // Inventory is requested for the current calendar year; the answer arrives in
            // inventory_fetched or none_fetched.
            String year=String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
            fire_material fm = new fire_material(barcode.this);
            fm.get_material_inventory(year,product,new struct_booking_i());

        }
    }

    @Override
    public void none_fetched(struct_product p, struct_booking_i sb) {
        myloader.dismiss();
        int posit=Dashboard.materiallist.indexOf(product);
        dlg_enter_qty deq=new dlg_enter_qty(this,barcode.this,posit,0);
        deq.show();
    }
    @Override
    public void inventory_fetched(ArrayList<struct_inventory_listing> st_inventory_listing, struct_product p,struct_booking_i sb) {
        int posit=Dashboard.materiallist.indexOf(product);
        myloader.dismiss();
        // More than one listing opens a picker that answers through cp_selected, and exactly one
        // goes straight to the quantity dialog. An empty list only closes the loader and leaves
        // the product unselected.
        if (st_inventory_listing.size()>1){
            dlg_material_inventory_detail dmi=new dlg_material_inventory_detail(barcode.this,st_inventory_listing,new struct_booking_i(),p,barcode.this);
            dmi.show();
        }
        else if (st_inventory_listing.size()==1){
            dlg_enter_qty deq=new dlg_enter_qty(this,barcode.this,posit,0);
            deq.show();
        }
    }

    @Override
    public void cp_selected(struct_inventory_listing sil,struct_booking_i sb) {
        int posit=Dashboard.materiallist.indexOf(product);
        dlg_enter_qty deq=new dlg_enter_qty(this,barcode.this,posit,0);
        deq.show();
    }

    @Override
    public void stock_fetched(struct_booking_i st_used_container) {

    }

    @Override
    public void generate_barcode(ArrayList<struct_product> materials_to_print) {

    }
}
