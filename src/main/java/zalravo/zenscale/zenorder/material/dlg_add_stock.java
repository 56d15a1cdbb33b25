/*
 * Collects one opening-stock entry for a product: quantity, cost price and opening value, plus
 * selling price and MRP under slab pricing. It then hands the filled struct_opening_stock to
 * item_add_new_dialog through stock_created. Text watchers keep the opening value equal to cost
 * times quantity whenever either field changes. When the stored pricing type is the cost-price
 * slab type, fire_pricing fetches pricing data and calls back into the i_pricing_fetched methods,
 * and Calculate works only after both the slabs and the parameters have arrived. Add checks the
 * input against a minimum quantity and the product's existing stock entries before closing the
 * dialog.
 */
package zalravo.zenscale.zenorder.material;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.i_pricing_fetched;
import zalravo.zenscale.zenorder.pricing.fire_pricing;
import zalravo.zenscale.zenorder.pricing.pricing_param_struct;
import zalravo.zenscale.zenorder.pricing.struct_price_slab;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class dlg_add_stock extends Dialog implements i_pricing_fetched {

    /**
     * Starts from a blank struct_opening_stock, so no field is prefilled and Add assigns a new
     * key.
     */
    public dlg_add_stock(Context c, struct_product sp,item_add_new_dialog dialog) {
        super(c);
        this.c=c;
        this.item_dlg=dialog;
        this.sp=sp;
    }

    /**
     * Edits the given entry in place, because Add writes the entered values back into this same
     * object.
     */
    public dlg_add_stock(Context c,struct_product sp, struct_opening_stock s, item_add_new_dialog dialog) {
        super(c);
        this.c=c;
        this.openingStock=s;
        this.item_dlg=dialog;
        this.sp=sp;
    }

    /**
     * With an inventory listing, onCreate derives a minimum opening quantity from it.
     */
    public dlg_add_stock(Context c,struct_product sp, struct_opening_stock s, item_add_new_dialog dialog, struct_inventory_listing listing) {
        super(c);
        this.c=c;
        this.openingStock=s;
        this.item_dlg=dialog;
        this.sp=sp;
        this.inventoryListing=listing;
    }

    Button calculate,refresh,add,cancel;
    EditText opening_qty,opening_val,cp,sp_edit,mrp;
    item_add_new_dialog item_dlg;
    struct_product sp;
    utils utility;
    /**
     * Kept only when a constructor supplies no existing entry.
     */
    struct_opening_stock openingStock=new struct_opening_stock();
    Context c;
    /**
     * Set by the pricing callbacks; Calculate refuses to run until both are true.
     */
    boolean param_fetched=false,slab_fetched=false;
    ArrayList<struct_price_slab> slabList=new ArrayList<>();
    pricing_param_struct pricingParams=new pricing_param_struct();
    struct_inventory_listing inventoryListing;
    /**
     * Lowest quantity Add accepts; it stays 0 unless an inventory listing is supplied.
     */
    float opening_mandate=0;
    ProgressBar progress_dialog;
    TextInputLayout sp_layout,mrp_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlg_add_stock);
        utility = new utils();
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        opening_qty=(EditText)findViewById(R.id.opening_qty);
        opening_val=(EditText)findViewById(R.id.opening_val);
        mrp_layout=(TextInputLayout)findViewById(R.id.mrp_layout);
        sp_layout=(TextInputLayout)findViewById(R.id.sp_layout);
        cp=(EditText)findViewById(R.id.cp);
        sp_edit=(EditText)findViewById(R.id.sp);
        mrp=(EditText)findViewById(R.id.mrp);
        calculate=(Button)findViewById(R.id.calculate);
        refresh=(Button)findViewById(R.id.refresh);
        add=(Button)findViewById(R.id.add);
        cancel=(Button)findViewById(R.id.cancel);

        // The minimum is the listing's opening material minus its closing figure, e.g. 50 opening
        // and 20 closing require at least 30.
        if(inventoryListing!=null) {
            opening_mandate=inventoryListing.getOpening_material() - inventoryListing.getClosing();
        }

        // Prefills the fields only for an existing entry, which is recognised by a positive
        // quantity, selling price or cost price.
        if(openingStock.getOpening_qty()>0 || openingStock.getSp()>0 || openingStock.getCp()>0) {
            opening_qty.setText(String.valueOf(openingStock.getOpening_qty()));
            opening_val.setText(String.valueOf(openingStock.getOpening_val()));
            sp_edit.setText(String.valueOf(openingStock.getSp()));
            mrp.setText(String.valueOf(openingStock.getMrp()));
            cp.setText(String.valueOf(openingStock.getCp()));
        }

        String pricing_type = PreferenceManager.getDefaultSharedPreferences(c).getString(c.getResources().getString(R.string.key_sales_pricing_type), "");
        // Only the cost-price slab type fetches pricing data and shows Calculate, selling price
        // and MRP; every other type hides them.
        if(pricing_type.equals(constants.const_pricing_app_cp_slab)) {
            // This dialog is the callback target, so results arrive later through param_fetched,
            // slab_fetched or none_created. The flags are reset first so Calculate waits for both.
            fire_pricing pricing=new fire_pricing(this);
            param_fetched=false;
            slab_fetched=false;
            pricing.get_price_param(pricing_type);
            pricing.get_slab();
            calculate.setVisibility(View.VISIBLE);
            sp_layout.setVisibility(View.VISIBLE);
            mrp_layout.setVisibility(View.VISIBLE);
        } else {
            calculate.setVisibility(View.GONE);
            sp_layout.setVisibility(View.GONE);
            mrp_layout.setVisibility(View.GONE);
        }

        calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a cost price entered, selling price and MRP are derived from it; with only
                // a selling price, calculate_cp works backwards to the cost.
                if(param_fetched && slab_fetched) {
                    if(opening_qty.getText().length()>0) {
                        float cp_float=0,sp_float=0;
                        if(cp.getText().length()>0) {
                            cp_float = Float.parseFloat(cp.getText().toString());
                        }
                        if(sp_edit.getText().length()>0) {
                            sp_float = Float.parseFloat(sp_edit.getText().toString());
                        }
                        if(cp_float >0) {
                            int slab_index=-1;
                            Float cp_val=Float.parseFloat(cp.getText().toString());
                            // Takes the first slab whose inclusive from/to range contains the cost
                            // price.
                            for(int i=0;i<slabList.size();i++) {
                                struct_price_slab s=slabList.get(i);
                                if(cp_val>=s.getFrom() && cp_val<=s.getTo()) {
                                    slab_index=i;
                                    break;
                                }
                            }
                            if(slab_index>=0) {
                                // Marks cost up by the slab margin, grosses it up for the selling
                                // discount, then rounds up to the rounding step. E.g. margin 20,
                                // discount 0 and cost 103 give 123.6, which a step of 5 turns into
                                // 125. Without a positive step the field is left unchanged.
                                float price = ((float) slabList.get(slab_index).getMargin() + 100) * cp_val / (100 - pricingParams.getDiscount_sp());
                                if (pricingParams.getRounding_sp() > 0) {
                                    sp_edit.setText(String.valueOf((float) (Math.ceil(price / pricingParams.getRounding_sp()) * pricingParams.getRounding_sp())));
                                }
                            } else {
                                Toast.makeText(c,"No slab is created for the entered cost price.",Toast.LENGTH_SHORT).show();
                            }
                            // MRP is cost times the MRP ratio as a percentage, e.g. ratio 150 on
                            // cost 100 gives 150, rounded up to the step; it is written only when
                            // a rounding step is set.
                            float mrp_float=((cp_val*pricingParams.getMrp_ratio())/100);
                            if (pricingParams.getRounding_sp() > 0) {
                                mrp_float = (float) (Math.ceil(mrp_float / pricingParams.getRounding_sp()) * pricingParams.getRounding_sp());
                                mrp.setText(String.valueOf(mrp_float));
                            }
                        } else {
                            if(sp_float > 0) {
                                calculate_cp();
                            }
                        }
                    } else {
                        Toast.makeText(getContext(),"Opening Quantity Not Entered",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(),"Price Master Not Fetched",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Keeps opening value equal to cost times quantity, e.g. 12.5 times 4 gives 50.0. An empty
        // field gives "0", and an unparsable one leaves the product at 0.
        cp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0 && opening_qty.getText().length()>0) {
                    float mul = 0;
                    try {
                        mul = Float.valueOf(cp.getText().toString()) * Float.valueOf(opening_qty.getText().toString());
                    } catch (Exception ex) {

                    }
                    opening_val.setText(String.valueOf(mul));
                } else {
                    opening_val.setText("0");
                }
            }
        });

        // Clearing cp fires its watcher, which writes 0 into the opening value; the last line then
        // empties that field.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cp.setText("");
                sp_edit.setText("");
                opening_val.setText("");
            }
        });

        // Mirrors the cost-price watcher, so the opening value follows whichever of the two fields
        // changed last.
        opening_qty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0 && cp.getText().length()>0) {
                    float mul=0;
                    try {
                        mul = Float.valueOf(cp.getText().toString()) * Float.valueOf(opening_qty.getText().toString());
                    } catch (Exception ex) {

                    }
                    opening_val.setText(String.valueOf(mul));
                } else {
                    opening_val.setText("0");

                }
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: quantity present, cost present, quantity at least the
                // minimum, then no clash with another stock entry's cost. Each failure shows a
                // toast and returns, which keeps the dialog open.
                if(opening_qty.getText().length()>0) {
                    if(cp.getText().length()>0) {
                        if(Float.valueOf(opening_qty.getText().toString())>=opening_mandate) {
                            if(cp.getText().length()>0) {
                                if(sp.getSos_arr()!=null && sp.getSos_arr().size()>0) {
                                    for(struct_opening_stock o: sp.getSos_arr()) {
                                        // An entry with the same cost price blocks Add unless its
                                        // old cost price also matches, so an entry can be saved
                                        // again at its own price.
                                        if(o.getCp()==Float.parseFloat(cp.getText().toString())) {
                                            if(o.getOld_cp()==Float.parseFloat(cp.getText().toString())) {

                                            } else {
                                                Toast.makeText(c,"Stock already exists with the mentioned Cost Price",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            if(cp.getText().length()>0) {
                                // Cost is passed through the currency formatter and parsed back,
                                // so the stored value takes that format's precision.
                                String cp_new = utility.get_currency_format_new(Float.parseFloat(cp.getText().toString()));
                                openingStock.setCp(Float.parseFloat(cp_new));
                            }
                            if(sp_edit.getText().length()>0) {
                                openingStock.setSp(Float.parseFloat(sp_edit.getText().toString()));
                            }
                            if(opening_qty.getText().length()>0) {
                                openingStock.setOpening_qty(Float.parseFloat(opening_qty.getText().toString()));
                            }
                            if(opening_val.getText().length()>0) {
                                openingStock.setOpening_val(Float.parseFloat(opening_val.getText().toString()));
                            }
                            if(mrp.getText().length()>0) {
                                openingStock.setMrp(Float.parseFloat(mrp.getText().toString()));
                            }
                            openingStock.setOld_cp(openingStock.getOld_cp());

                            //Key for Individual sos
                            if(openingStock.getKey()==null) {
                                openingStock.setKey("SOS"+System.currentTimeMillis());
                            }

                            // The caller receives the very object this dialog holds; the dialog
                            // then closes below.
                            item_dlg.stock_created(openingStock);
                        } else {
                            Toast.makeText(getContext(),"Opening quantity can't be less than: "+opening_mandate,Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        Toast.makeText(getContext(),"Please enter Cost Price",Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    Toast.makeText(getContext(),"Please enter quantity",Toast.LENGTH_SHORT).show();
                    return;
                }

                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Inverts the slab formula: for each slab, cost = (100 - discount) * selling price / (100 +
     * margin), kept when that cost lies inside the slab's own range. The loop does not stop at a
     * match, so the last matching slab wins, and with no match the cost stays 0. E.g. selling 120,
     * margin 20 and discount 0 give cost 100.
     */
    private void calculate_cp() {
        float sp_val = Float.valueOf(sp_edit.getText().toString());
        float qty_val = Float.valueOf(opening_qty.getText().toString());
        float cp=0;
        for(int i=0;i<slabList.size();i++) {
            struct_price_slab s=slabList.get(i);
            float sp_from_cp=((100-pricingParams.getDiscount_sp())*sp_val/(s.getMargin()+100));
            if(sp_from_cp>=s.getFrom() && sp_from_cp<=s.getTo()) {
                cp=((100-pricingParams.getDiscount_sp())*sp_val/(s.getMargin()+100));
            }
        }

        // Rounds cost down to the step by removing the remainder, e.g. 103.5 with a step of 5
        // becomes 100.
        if(pricingParams.getRounding_sp()>0) {
            float mod=cp % pricingParams.getRounding_sp();
            if(mod>0) {
                cp=cp-mod;
            }
        }

        this.cp.setText(String.valueOf(cp));
        sp_edit.setText(String.valueOf(sp_edit.getText().toString()));

        // MRP uses the recalculated cost with the same ratio and round-up rule as Calculate, but
        // here it is written even without a rounding step.
        float mrp_float=((cp*pricingParams.getMrp_ratio())/100);
        if (pricingParams.getRounding_sp() > 0) {
            mrp_float = (float) (Math.ceil(mrp_float / pricingParams.getRounding_sp()) * pricingParams.getRounding_sp());
        }
        mrp.setText(String.valueOf(mrp_float));
    }

    /**
     * Appends to the held list, so each call adds its slabs to those already there.
     */
    @Override
    public void slab_fetched(ArrayList<struct_price_slab> slab_array) {
        slab_fetched=true;
        slabList.addAll(slab_array);
    }

    @Override
    public void param_fetched(pricing_param_struct pricing_param) {
        param_fetched=true;
        pricingParams=pricing_param;
    }

    /**
     * Called when no pricing master exists. It sets both flags so Calculate is no longer blocked,
     * and Calculate then works from whatever slabs and parameters are already held.
     */
    @Override
    public void none_created() {
        param_fetched=true;
        slab_fetched=true;
    }

    /**
     * Round-off values are not used by this dialog.
     */
    @Override
    public void roundoff_fetched(float roundoff_val) {

    }
}
