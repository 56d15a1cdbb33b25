/*
 * Holds one stock line for an inventory report: opening quantities and values, the period's
 * movements (purchases, sales, returns, transfers in and out), the closing quantity and value, and
 * a physical count, all as float. It is a plain bean that Firebase Realtime Database maps to and
 * from through its getters and setters, and it is Serializable so it can be passed whole between
 * Android components. Accessors marked @Exclude keep their fields out of that mapping, so id,
 * name, year, batch, sp and mrp live only on the in-memory object.
 */
package zalravo.zenscale.zenorder.purchase;

import com.google.firebase.database.Exclude;

import java.io.Serializable;

public class struct_inventory_listing implements Serializable {

    private String id;

    /**
     * opening_cf, opening_cf_qty and opening_cf_val are three separately stored properties;
     * nothing in the class derives one from another.
     */
    private float opening_cf;

    private float opening_cf_qty;
    private float opening_cf_val;

    /**
     * Movement figures are stored exactly as given; the class computes no balance, so closing and
     * closing_value stay consistent only if whoever fills them keeps them so.
     */
    private float opening_material;
    private float purchase;
    private float sales;
    private float closing;
    private float closing_value;
    private float opening_material_value;
    private float map;

    /**
     * Unlike the sp and mrp of struct_purchase_i, these two are excluded here and are lost on a
     * database round trip.
     */
    private float sp;

    private float mrp;

    private String name;

    private String year;

    private String batch;

    private float purchase_return;
    private float sale_return;
    private float transfer_out;
    private float transfer_in;

    /**
     * Kept beside closing rather than overwriting it, so both figures survive a round trip.
     */
    private float physical_inventory;

    @Exclude
    public String getId() {
        return id;
    }

    @Exclude
    public void setId(String id) {
        this.id = id;
    }


    /**
     * Firebase names each stored child after its getter, so renaming getOpening_cf would change
     * the key "opening_cf", and data already stored under the old key would no longer map onto it.
     */
    public float getOpening_cf() {
        return opening_cf;
    }

    public void setOpening_cf(float opening_cf) {
        this.opening_cf = opening_cf;
    }

    public float getOpening_material() {
        return opening_material;
    }

    public void setOpening_material(float opening_material) {
        this.opening_material = opening_material;
    }

    public float getPurchase() {
        return purchase;
    }

    public void setPurchase(float purchase) {
        this.purchase = purchase;
    }

    public float getSales() {
        return sales;
    }

    public void setSales(float sales) {
        this.sales = sales;
    }

    public float getClosing() {
        return closing;
    }

    public void setClosing(float closing) {
        this.closing = closing;
    }

    @Exclude
    public String getName() {
        return name;
    }

    @Exclude
    public void setName(String name) {
        this.name = name;
    }

    public float getClosing_value() {
        return closing_value;
    }

    public void setClosing_value(float closing_value) {
        this.closing_value = closing_value;
    }

    @Exclude
    public String getYear() {
        return year;
    }


    @Exclude
    public void setYear(String year) {
        this.year = year;
    }

    public float getMap() {
        return map;
    }

    public void setMap(float map) {
        this.map = map;
    }

    @Exclude
    public String getBatch() {
        return batch;
    }

    @Exclude
    public void setBatch(String batch) {
        this.batch = batch;
    }


    public float getOpening_material_value() {
        return opening_material_value;
    }

    public void setOpening_material_value(float opening_material_value) {
        this.opening_material_value = opening_material_value;
    }

    @Exclude
    public float getSp() {
        return sp;
    }

    @Exclude
    public void setSp(float sp) {
        this.sp = sp;
    }

    @Exclude
    public float getMrp() {
        return mrp;
    }

    @Exclude
    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public float getPurchase_return() {
        return purchase_return;
    }

    public void setPurchase_return(float purchase_return) {
        this.purchase_return = purchase_return;
    }

    public float getSale_return() {
        return sale_return;
    }

    public void setSale_return(float sale_return) {
        this.sale_return = sale_return;
    }

    public float getTransfer_out() {
        return transfer_out;
    }

    public void setTransfer_out(float transfer_out) {
        this.transfer_out = transfer_out;
    }

    public float getTransfer_in() {
        return transfer_in;
    }

    public void setTransfer_in(float transfer_in) {
        this.transfer_in = transfer_in;
    }

    public float getOpening_cf_qty() {
        return opening_cf_qty;
    }

    public void setOpening_cf_qty(float opening_cf_qty) {
        this.opening_cf_qty = opening_cf_qty;
    }

    public float getOpening_cf_val() {
        return opening_cf_val;
    }

    public void setOpening_cf_val(float opening_cf_val) {
        this.opening_cf_val = opening_cf_val;
    }

    public float getPhysical_inventory() {
        return physical_inventory;
    }

    public void setPhysical_inventory(float physical_inventory) {
        this.physical_inventory = physical_inventory;
    }
}
