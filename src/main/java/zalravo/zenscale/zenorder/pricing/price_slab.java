/*
 * Dialog for adding or editing one price slab, a from/to range with a margin, for
 * frag_pricing_cp_slab. A slab with a key is edited in place; without a key it is treated as new.
 * The save button checks that the three fields are filled and numeric, tests the range against the
 * other slabs in sps_list, and then saves or updates through fire_pricing with this dialog as
 * listener. price_slab_created passes the result to the fragment and closes the dialog.
 */
package zalravo.zenscale.zenorder.pricing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.discount.struct_discount;

public class price_slab extends Dialog implements i_price_slab {
    frag_pricing_cp_slab p;
    EditText pfrom,pto,margin;
    /**
     * The first constructor keeps this fresh struct; the second replaces it with the slab being
     * edited.
     */
    struct_price_slab sps=new struct_price_slab();
    /**
     * Slabs already defined; they are read only by the clash checks in the save handler.
     */
    ArrayList<struct_price_slab> sps_list=new ArrayList<>();
    public price_slab(frag_pricing_cp_slab p,ArrayList<struct_price_slab> sps_list)
    {
        super(p.getActivity());
        this.p=p;
        this.sps_list=sps_list;
    }
    public price_slab(frag_pricing_cp_slab p,struct_price_slab sps,ArrayList<struct_price_slab> sps_list)
    {
        super(p.getActivity());
        this.p=p;
        this.sps=sps;
        this.sps_list=sps_list;
    }
    ProgressBar loader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.price_slab);
        pfrom=(EditText)findViewById(R.id.pfrom);
        pto=(EditText)findViewById(R.id.pto);
        margin=(EditText)findViewById(R.id.margin);
        loader=(ProgressBar)findViewById(R.id.loader);
        Button save_price_slab=(Button)findViewById(R.id.add);
        Button cancel=(Button)findViewById(R.id.cancel);
        // Only a slab with a key is prefilled, so a new slab opens with empty fields.
        if(sps.getKey()!=null)
        {
            pfrom.setText(String.valueOf(sps.getFrom()));
            pto.setText(String.valueOf(sps.getTo()));
            margin.setText(String.valueOf(sps.getMargin()));
        }
        // The spinner stays hidden until a save is actually sent.
        loader.setVisibility(View.GONE);
        save_price_slab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Empty and non-numeric fields are refused before any Float.valueOf call.
                if(pfrom.getText().toString().trim().length()<=0)
                    Toast.makeText(p.getActivity(),"Specify Price Range From!",Toast.LENGTH_SHORT).show();
                else if(pto.getText().toString().trim().length()<=0)
                    Toast.makeText(p.getActivity(),"Specify Price Range To!",Toast.LENGTH_SHORT).show();
                else if(margin.getText().toString().trim().length()<=0)
                    Toast.makeText(p.getActivity(),"Specify Profit margin percentage!",Toast.LENGTH_SHORT).show();
                else if(!is_number(pfrom) || !is_number(pto) || !is_number(margin))
                    Toast.makeText(p.getActivity(),"Enter valid numbers!",Toast.LENGTH_SHORT).show();
                else {
                    // Set by the first clash found; the save goes ahead only while it stays false.
                    boolean slab_exists=false;
                    if(sps.getKey()==null) //new Entry
                    {
                        // A new slab that fully encloses an existing one, e.g. 50–300 around
                        // 100–200, is caught by the third test.
                        for (int i=0;i<sps_list.size();i++)
                        {
                            // First test: the new start lies inside an existing range, ends
                            // included. For example, an existing 100–200 and a new 150–250 give
                            // 100<=150<=200.
                            if(sps_list.get(i).getFrom()<=Float.valueOf(pfrom.getText().toString()) && Float.valueOf(pfrom.getText().toString())<=sps_list.get(i).getTo())
                            {
                                slab_exists=true;
                                Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                break;
                            }
                            else if(sps_list.get(i).getFrom()<=Float.valueOf(pto.getText().toString()) && Float.valueOf(pto.getText().toString())<=sps_list.get(i).getTo())
                            {
                                // Second test matched: the new end lies inside an existing range.
                                // For example, a new 50–150 against 100–200 gives 100<=150<=200.
                                slab_exists=true;
                                Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                break;
                            }
                            else if(sps_list.get(i).getTo()==Float.valueOf(pto.getText().toString()) || Float.valueOf(pfrom.getText().toString())==sps_list.get(i).getFrom() || (Float.valueOf(pfrom.getText().toString())<=sps_list.get(i).getFrom() && sps_list.get(i).getTo()<=Float.valueOf(pto.getText().toString())))
                            {
                                // Third test matched: the ranges share a start or an end, or the
                                // new range covers the existing one.
                                slab_exists=true;
                                Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                    }
                    else if(sps.getFrom()!=Float.valueOf(pfrom.getText().toString()) || sps.getTo()!=Float.valueOf(pto.getText().toString()) || sps.getMargin()!=Float.valueOf(margin.getText().toString())) //Already added slab with changes
                    {
                        //allow updation only when the slab from/to doesn't clash with any/other slab
                        for (int i=0;i<sps_list.size();i++)
                        {
                            // This loop runs only when from, to or margin differs from the stored
                            // slab; with nothing changed, the checks are skipped and the slab
                            // still goes to update_slab. The edited slab's own row is skipped, so
                            // edit_position must be its index in sps_list. For example, editing
                            // row 1 from 100–200 to 100–220 is compared only with the other rows.
                            if(i!=sps.getEdit_position())
                            {
                                if(sps_list.get(i).getFrom()<=Float.valueOf(pfrom.getText().toString()) && Float.valueOf(pfrom.getText().toString())<=sps_list.get(i).getTo())
                                {
                                    slab_exists=true;
                                    Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                    break;
                                }
                                else if(sps_list.get(i).getFrom()<=Float.valueOf(pto.getText().toString()) && Float.valueOf(pto.getText().toString())<=sps_list.get(i).getTo())
                                {
                                    slab_exists=true;
                                    Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                    break;
                                }
                                else if(sps_list.get(i).getTo()==Float.valueOf(pto.getText().toString()) || Float.valueOf(pfrom.getText().toString())==sps_list.get(i).getFrom() || (Float.valueOf(pfrom.getText().toString())<=sps_list.get(i).getFrom() && sps_list.get(i).getTo()<=Float.valueOf(pto.getText().toString())))
                                {
                                    slab_exists=true;
                                    Toast.makeText(p.getActivity(),"Slab already exists",Toast.LENGTH_LONG).show();
                                    break;
                                }
                            }
                        }
                    }
                    // When editing, the struct passed to the constructor is changed in place
                    // before update_slab is called, so the caller's object holds the new values
                    // from this point on.
                    if(slab_exists==false) {
                        loader.setVisibility(View.VISIBLE);
                        // Without a key, a fresh struct is used, so nothing from the original
                        // struct carries over into a new slab.
                        if(sps.getKey()==null)
                            sps=new struct_price_slab();
                        sps.setFrom(Float.valueOf(pfrom.getText().toString()));
                        sps.setTo(Float.valueOf(pto.getText().toString()));
                        sps.setMargin(Float.valueOf(margin.getText().toString()));
                        // A new fire_pricing is built for each save, with this dialog as listener,
                        // so the i_price_slab callbacks come back here.
                        fire_pricing fp = new fire_pricing(price_slab.this);
                        // The key alone decides between updating an existing slab and creating a
                        // new one.
                        if(sps.getKey()!=null) {
                            fp.update_slab(sps);
                        }
                        else
                            fp.save_slab(sps);
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                price_slab.this.dismiss();
            }
        });
    }

    @Override
    public void none_created() {

    }

    @Override
    public void param_fetched(pricing_param_struct pps) {

    }

    @Override
    public void slab_fetched(ArrayList<struct_price_slab> spm) {

    }

    @Override
    public void price_slab_created(struct_price_slab sps) {
        // Hides the spinner, reports success, hands the slab to the owning fragment and then
        // closes the dialog.
        loader.setVisibility(View.GONE);
        Toast.makeText(p.getActivity(),"Price slab created successfully!",Toast.LENGTH_SHORT).show();
        p.price_slab_created(sps);
        price_slab.this.dismiss();
    }

    @Override
    public void discount_saved() {

    }

    @Override
    public void discount_fetched(struct_discount pricing_param_struct) {

    }

    @Override
    public void slab_deleted(struct_price_slab sps) {
    }

    /**
     * Accepts any text that Float.valueOf parses, such as "12.5" or " 3 " (outer spaces are
     * trimmed); "abc" returns false.
     */
    private boolean is_number(EditText e) {
        try {
            Float.valueOf(e.getText().toString());
            return true;
        } catch (NumberFormatException ex) {
            return false;
        }
    }
}
