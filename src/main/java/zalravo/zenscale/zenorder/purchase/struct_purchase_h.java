/*
 * Holds a purchase document head for Firebase mapping: the stored properties are the time, the
 * vendor and customer ids, the totals, state, stage data and references. The @Exclude getters and
 * setters keep the linked vendor, customer and struct_stages objects, the document and the date
 * string in memory only, so a reader fills them after loading. No method checks or computes a
 * value.
 */
package zalravo.zenscale.zenorder.purchase;

import com.google.firebase.database.Exclude;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

/**
 * Purchase document head. vendor, customer and struct_stages are looked up by id, so they
 * are not stored with the head, nor are the document (the node key) and the display date.
 */
public class struct_purchase_h {
    private String document, date;
    /**
     * dateinms is the stored time and defaults to 0. The date string is never written, so it must
     * be derived again after each load.
     */
    private long dateinms;
    private String vendor_id;
    /**
     * vendor starts as an empty object, so getVendor is non-null until setVendor(null) is called.
     */
    private struct_vendor vendor = new struct_vendor();
    /**
     * The stored key comes from the getter name, so renaming getCutomer_id changes the key and
     * existing records would no longer map onto it.
     */
    private String cutomer_id;
    /**
     * customer also starts as an empty object, so getCustomer returns non-null by default.
     */
    private struct_customer customer = new struct_customer();
    /**
     * qty and value are floats that default to 0. Nothing here sums them from item rows.
     */
    private float qty, value;
    /**
     * The stage fields are stored as plain strings alongside the excluded struct_stages object,
     * and nothing keeps the two in step.
     */
    private String uid, state, stage, stage_key, stage_desc;
    /**
     * Unlike vendor and customer, struct_stages starts null, so callers must check for null before
     * using it.
     */
    private struct_stages struct_stages;
    private String remarks, bill_reference, original_doc, scale_doc;

    @Exclude
    public String getDocument() {
        return document;
    }

    @Exclude
    public void setDocument(String document) {
        this.document = document;
    }

    @Exclude
    public String getDate() {
        return date;
    }

    @Exclude
    public void setDate(String date) {
        this.date = date;
    }

    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    @Exclude
    public struct_vendor getVendor() {
        return vendor;
    }

    @Exclude
    public void setVendor(struct_vendor vendor) {
        this.vendor = vendor;
    }

    public String getCutomer_id() {
        return cutomer_id;
    }

    public void setCutomer_id(String cutomer_id) {
        this.cutomer_id = cutomer_id;
    }

    @Exclude
    public struct_customer getCustomer() {
        return customer;
    }

    @Exclude
    public void setCustomer(struct_customer customer) {
        this.customer = customer;
    }

    public float getQty() {
        return qty;
    }

    public void setQty(float qty) {
        this.qty = qty;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getStage_key() {
        return stage_key;
    }

    public void setStage_key(String stage_key) {
        this.stage_key = stage_key;
    }

    public String getStage_desc() {
        return stage_desc;
    }

    public void setStage_desc(String stage_desc) {
        this.stage_desc = stage_desc;
    }

    /**
     * Excluded from mapping, so this returns null after a load until setStruct_stages is called.
     */
    @Exclude
    public struct_stages getStruct_stages() {
        return struct_stages;
    }

    @Exclude
    public void setStruct_stages(struct_stages struct_stages) {
        this.struct_stages = struct_stages;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getBill_reference() {
        return bill_reference;
    }

    public void setBill_reference(String bill_reference) {
        this.bill_reference = bill_reference;
    }

    public String getOriginal_doc() {
        return original_doc;
    }

    public void setOriginal_doc(String original_doc) {
        this.original_doc = original_doc;
    }

    public String getScale_doc() {
        return scale_doc;
    }

    public void setScale_doc(String scale_doc) {
        this.scale_doc = scale_doc;
    }
}
