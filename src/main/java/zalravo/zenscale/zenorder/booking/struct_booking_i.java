/*
 * Holds one booking line item as a plain bean: a no-arg constructor plus one getter/setter pair
 * per field, with no logic of its own. Firebase Realtime Database maps it through those accessors,
 * so a field is stored only when its accessors lack @Exclude. The excluded ones live only in
 * memory and come back as defaults when an item is read from the database: UI state, batch
 * selection, the product and discount objects, and values such as tax_rate, item_id and stock.
 * @Exclude has no effect on Java serialization, which the class also implements.
 */
package zalravo.zenscale.zenorder.booking;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;

@SuppressWarnings("WeakerAccess")
public class struct_booking_i implements Serializable {
    private String id;
    /**
     * Stored as a float, so fractional quantities fit; edit_old_qty is a separate excluded float,
     * so only qty survives a round trip through the database.
     */
    private float qty;
    private float price;
    private float mrp;
    private String ptype; //discount,tax,additional....
    private String item_remarks;
    /**
     * item_id has excluded accessors while id is stored, so an item read back from the database
     * has only id set and item_id is null.
     */
    private String item_id;
    /**
     * stock is excluded too, so a reloaded item reports 0 stock until something sets it again.
     */
    private float stock;

    //tax elements
    private String tax_code;
    private float tax;
    private String hsn_code;
    /**
     * tax_rate is the only excluded tax element; tax_code, tax, hsn_code, value, tax_struct and
     * tax_entries are all stored, so a reloaded item keeps its tax amounts but has tax_rate 0.
     */
    private float tax_rate;
    private float value;
    /**
     * Stored as a nested object, so Firebase maps struct_tax_code through its own accessors and
     * that class decides which of its parts are kept.
     */
    private struct_tax_code tax_struct;
    private ArrayList<struct_tax_entries> tax_entries;

    private float map;
    private boolean is_batch_assigned;
    private String batch;
    private float edit_old_qty;
    /**
     * The discount object is excluded while discount_key, discount_value and discount_rate are
     * stored, so after a read the key and the two numbers remain and discount is null.
     */
    private struct_discount discount;
    private String discount_key;
    private float discount_value;
    private float discount_rate;

    // 1 optional attributes
    private String size;
    /**
     * Despite the optional-attributes label, size and attr1 both have excluded accessors and are
     * never stored.
     */
    private String attr1;

    // 2 transients for UI
    private String name;
    private int position;
    private int edit_position;
    private boolean selected;
    private boolean is_editing;
    private String unit;
    private String article;
    //
    private float cess;
    private struct_product mat_struct;//not for adding to firebase
    private float net_value;
    private float roundoff;

    private ArrayList<struct_inventory_listing> batch_list;//not to add to firebase
    private boolean select_batch;//not to add to firebase

    private float base_price;

    /**
     * Read through isNon_stock_item, which Firebase maps to the key non_stock_item, so unlike the
     * other boolean flags here it is stored.
     */
    private boolean non_stock_item;
    private boolean select_to_add; //not to add to firebase
    private int head_id;
    /**
     * multiple_batch is excluded while sm_arr is stored, so an item read back has multiple_batch
     * false even when sm_arr holds entries.
     */
    private boolean multiple_batch;
    private ArrayList<struct_multibatch> sm_arr;
    private struct_multibatch struct_multibatch;//temp for batch select before adding to sm_arr

    private String item_imei;

    /**
     * Firebase needs this no-arg constructor to build instances when reading; every field starts
     * at 0, false or null, so tax_entries and sm_arr stay null until their setters run.
     */
    public struct_booking_i() {
    }

    // transient for UI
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
    public String getSize() {
        return size;
    }

    @Exclude
    public void setSize(String size) {
        this.size = size;
    }

    @Exclude
    public String getAttr1() {
        return attr1;
    }

    @Exclude
    public void setAttr1(String attr1) {
        this.attr1 = attr1;
    }

    @Exclude
    public int getPosition() {
        return position;
    }

    @Exclude
    public void setPosition(int position) {
        this.position = position;
    }

    public float getMrp() {
        return mrp;
    }

    public void setMrp(float mrp) {
        this.mrp = mrp;
    }

    public String getPtype() {
        return ptype;
    }

    public void setPtype(String ptype) {
        this.ptype = ptype;
    }

    public String getTax_code() {
        return tax_code;
    }

    public void setTax_code(String tax_code) {
        this.tax_code = tax_code;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public String getHsn_code() {
        return hsn_code;
    }

    public void setHsn_code(String hsn_code) {
        this.hsn_code = hsn_code;
    }

    /**
     * Returns the list the item holds, not a copy, so a caller that adds to it changes this item's
     * tax entries.
     */
    public ArrayList<struct_tax_entries> getTax_entries() {
        return tax_entries;
    }

    public void setTax_entries(ArrayList<struct_tax_entries> tax_entries) {
        this.tax_entries = tax_entries;
    }

    @Exclude
    public String getUnit() {
        return unit;
    }

    @Exclude
    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Exclude
    public float getTax_rate() {
        return tax_rate;
    }

    @Exclude
    public void setTax_rate(float tax_rate) {
        this.tax_rate = tax_rate;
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

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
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

    @Exclude
    public boolean isIs_batch_assigned() {
        return is_batch_assigned;
    }

    @Exclude
    public void setIs_batch_assigned(boolean is_batch_assigned) {
        this.is_batch_assigned = is_batch_assigned;
    }

    @Exclude
    public struct_discount getDiscount() {
        return discount;
    }

    @Exclude
    public void setDiscount(struct_discount discount) {
        this.discount = discount;
    }

    public String getDiscount_key() {
        return discount_key;
    }

    public void setDiscount_key(String discount_key) {
        this.discount_key = discount_key;
    }

    public float getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(float discount_value) {
        this.discount_value = discount_value;
    }

    public float getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    @Exclude
    public String getItem_id() {
        return item_id;
    }

    @Exclude
    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    @Exclude
    public float getStock() {
        return stock;
    }

    @Exclude
    public void setStock(float stock) {
        this.stock = stock;
    }

    public float getCess() {
        return cess;
    }

    public void setCess(float cess) {
        this.cess = cess;
    }


    @Exclude
    public struct_product getMat_struct() {
        return mat_struct;
    }

    @Exclude
    public void setMat_struct(struct_product mat_struct) {
        this.mat_struct = mat_struct;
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
    public ArrayList<struct_inventory_listing> getBatch_list() {
        return batch_list;
    }

    @Exclude
    public void setBatch_list(ArrayList<struct_inventory_listing> batch_list) {
        this.batch_list = batch_list;
    }

    @Exclude
    public boolean isSelect_batch() {
        return select_batch;
    }

    @Exclude
    public void setSelect_batch(boolean select_batch) {
        this.select_batch = select_batch;
    }

    public float getBase_price() {
        return base_price;
    }

    public void setBase_price(float base_price) {
        this.base_price = base_price;
    }

    public boolean isNon_stock_item() {
        return non_stock_item;
    }

    public void setNon_stock_item(boolean non_stock_item) {
        this.non_stock_item = non_stock_item;
    }

    @Exclude
    public boolean isSelect_to_add() {
        return select_to_add;
    }

    @Exclude
    public void setSelect_to_add(boolean select_to_add) {
        this.select_to_add = select_to_add;
    }

    public int getHead_id() {
        return head_id;
    }

    public void setHead_id(int head_id) {
        this.head_id = head_id;
    }

    @Exclude
    public boolean isMultiple_batch() {
        return multiple_batch;
    }

    @Exclude
    public void setMultiple_batch(boolean multiple_batch) {
        this.multiple_batch = multiple_batch;
    }

    /**
     * Like getTax_entries, this hands out the held list itself, which is null until setSm_arr is
     * called.
     */
    public ArrayList<struct_multibatch> getSm_arr() {
        return sm_arr;
    }

    public void setSm_arr(ArrayList<struct_multibatch> sm_arr) {
        this.sm_arr = sm_arr;
    }

    @Exclude
    public struct_multibatch getStruct_multibatch() {
        return struct_multibatch;
    }

    @Exclude
    public void setStruct_multibatch(struct_multibatch struct_multibatch) {
        this.struct_multibatch = struct_multibatch;
    }

    @Exclude
    public String getArticle() {
        return article;
    }

    @Exclude
    public void setArticle(String article) {
        this.article = article;
    }

    public String getItem_imei() {
        return item_imei;
    }

    public void setItem_imei(String item_imei) {
        this.item_imei = item_imei;
    }


}
