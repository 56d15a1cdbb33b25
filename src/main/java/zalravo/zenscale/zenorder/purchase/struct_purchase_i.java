/*
 * Holds one line item of a purchase document: identifiers and references, batch and IMEI,
 * quantity, price, and the tax and value figures. It is persisted through Firebase Realtime
 * Database's bean mapping and is Serializable so it can be passed between screens. Accessors
 * marked @Exclude cover the list position, selection and edit flags, the printed flag, the name,
 * item_id and the attached product; these are neither written nor read back. tax_struct and
 * tax_entries are stored as nested data. The class does no arithmetic, so every amount is kept
 * exactly as the caller sets it.
 */
package zalravo.zenscale.zenorder.purchase;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.booking.struct_tax_entries;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

public class struct_purchase_i implements Serializable {


    /**
     * mblnr, serial, pop_posnr and pop_vbeln are plain stored strings; the class neither fills nor
     * cross-checks them.
     */
    private String mblnr;
    private String serial;
    private String pop_posnr;
    private String pop_vbeln;

    private String head_id;
    private String item_remarks;

    /**
     * Excluded, so an item read back from the database always has position 0, the int default,
     * until the caller sets it again.
     */
    private int position;

    private String id;

    /**
     * Excluded even though it is a plain identifier, so after a read it is null unless the caller
     * restores it from elsewhere.
     */
    private String item_id;
    /**
     * value, tax, cess, roundoff and net_value are stored independently, and no method keeps
     * net_value equal to any combination of the others; a change to qty or price needs the caller
     * to update them together.
     */
    private float value;

    private String batch;

    private float qty;
    private float price;
    private float sp;
    private float mrp;
    private float roundoff;
    private float tax;
    private float cess;
    private float net_value;
    private float map;

    private String unit;

    /**
     * tax_code, tax_rate, tax_struct and tax_entries are all persisted; tax_struct has public
     * accessors, so it is written as a nested object, and changes to struct_tax_code's accessors
     * change the stored shape of every item.
     */
    private String tax_code;
    private float tax_rate;
    private String hsn_code;//hsn code of the item /product

    /**
     * Stored as a nested list; a null list is simply absent from the stored item.
     */
    private ArrayList<struct_tax_entries> tax_entries;

    private struct_tax_code tax_struct;

    private String item_imei;

    /**
     * Excluded, so they survive Java serialization between screens but come back as 0 after a
     * database read.
     */
    private float edit_old_qty;
    private int edit_position;

    /**
     * All three flags are excluded, so a reloaded item has each one false.
     */
    private boolean selected;
    private boolean is_editing;
    private boolean is_printed;

    private String name;

    public String getMblnr() {
        return mblnr;
    }

    public void setMblnr(String mblnr) {
        this.mblnr = mblnr;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getPop_posnr() {
        return pop_posnr;
    }

    public void setPop_posnr(String pop_posnr) {
        this.pop_posnr = pop_posnr;
    }

    public String getPop_vbeln() {
        return pop_vbeln;
    }

    public void setPop_vbeln(String pop_vbeln) {
        this.pop_vbeln = pop_vbeln;
    }

    @Exclude
    public String getName() {
        return name;
    }

    @Exclude
    public void setName(String name) {
        this.name = name;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    @Exclude
    public int getEdit_position() {
        return edit_position;
    }

    @Exclude
    public void setEdit_position(int edit_position) {
        this.edit_position = edit_position;
    }

    @Exclude
    public boolean isSelected() {
        return selected;
    }

    @Exclude
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Exclude
    public boolean isIs_editing() {
        return is_editing;
    }

    @Exclude
    public void setIs_editing(boolean is_editing) {
        this.is_editing = is_editing;
    }

    /**
     * Both excluded; after a database read mat_struct is null and select_to_add is false, so the
     * product has to be attached again before anything relies on it.
     */
    private struct_product mat_struct;

    private boolean select_to_add;

    public String getItem_remarks() {
        return item_remarks;
    }

    public void setItem_remarks(String item_remarks) {
        this.item_remarks = item_remarks;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Exclude
    public int getPosition() {
        return position;
    }

    @Exclude
    public void setPosition(int position) {
        this.position = position;
    }


    public float getSp() {
        return sp;
    }

    public void setSp(float sp) {
        this.sp = sp;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public float getMap() {
        return map;
    }

    public void setMap(float map) {
        this.map = map;
    }

    @Exclude
    public float getEdit_old_qty() {
        return edit_old_qty;
    }

    @Exclude
    public void setEdit_old_qty(float edit_old_qty) {
        this.edit_old_qty = edit_old_qty;
    }

    @Exclude
    public boolean isIs_printed() {
        return is_printed;
    }

    @Exclude
    public void setIs_printed(boolean is_printed) {
        this.is_printed = is_printed;
    }


    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    @Exclude
    public String getItem_id() {
        return item_id;
    }

    @Exclude
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }


    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public struct_tax_code getTax_struct() {
        return tax_struct;
    }

    public void setTax_struct(struct_tax_code tax_struct) {
        this.tax_struct = tax_struct;
    }

    public String getTax_code() {
        return tax_code;
    }

    public void setTax_code(String tax_code) {
        this.tax_code = tax_code;
    }

    public float getTax_rate() {
        return tax_rate;
    }

    public void setTax_rate(float tax_rate) {
        this.tax_rate = tax_rate;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }


    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public ArrayList<struct_tax_entries> getTax_entries() {
        return tax_entries;
    }

    public void setTax_entries(ArrayList<struct_tax_entries> tax_entries) {
        this.tax_entries = tax_entries;
    }

    public float getCess() {
        return cess;
    }

    public void setCess(float cess) {
        this.cess = cess;
    }

    public float getNet_value() {
        return net_value;
    }

    public void setNet_value(float net_value) {
        this.net_value = net_value;
    }

    public float getRoundoff() {
        return roundoff;
    }

    public void setRoundoff(float roundoff) {
        this.roundoff = roundoff;
    }

    @Exclude
    public struct_product getMat_struct() {
        return mat_struct;
    }

    @Exclude
    public void setMat_struct(struct_product mat_struct) {
        this.mat_struct = mat_struct;
    }

    @Exclude
    public boolean isSelect_to_add() {
        return select_to_add;
    }

    @Exclude
    public void setSelect_to_add(boolean select_to_add) {
        this.select_to_add = select_to_add;
    }

    public String getHead_id() {
        return head_id;
    }

    public void setHead_id(String head_id) {
        this.head_id = head_id;
    }

    /**
     * Stored as-is; the class applies no format or length rule to the IMEI.
     */
    public String getItem_imei() {
        return item_imei;
    }

    public void setItem_imei(String item_imei) {
        this.item_imei = item_imei;
    }
}
