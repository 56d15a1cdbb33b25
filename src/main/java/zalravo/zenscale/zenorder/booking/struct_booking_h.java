/*
 * Holds one booking header: dates, quantity and value, discount and coupon data, split payments,
 * stage, references to related documents and image data, plus nested customer, agent, vendor,
 * discount, coupon and stage objects. Every setter stores its argument and every getter returns
 * the field, with no checks or derived values, so callers must keep totals, rates and payments
 * consistent. Accessor pairs marked with Firebase's Exclude are skipped by the Firebase Realtime
 * Database mapper, so those values live only in memory. Any instance can also act as a Comparator
 * that orders headers by document number.
 */
package zalravo.zenscale.zenorder.booking;

import android.net.Uri;

import com.google.firebase.database.Exclude;

import java.io.Serializable;
import java.util.Comparator;

import zalravo.zenscale.zenorder.agent.struct_agent;
import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.discount.struct_discount;
import zalravo.zenscale.zenorder.discount_coupon.struct_discount_coupon;
import zalravo.zenscale.zenorder.status.struct_stages;
import zalravo.zenscale.zenorder.vendor.struct_vendor;

public class struct_booking_h implements Serializable,Comparator<struct_booking_h> {
   //booking header
    private String date,delivery_date,customer_id,agent_id,state,key_closure_remarks,discount_key;
    /**
     * No relation among qty, value and discount_value is enforced here; each holds whatever a
     * caller set, and each starts at 0.
     */
    private float qty,value,discount_value;
    /**
     * compare parses document as a long, so it must hold digits only whenever headers are sorted.
     * Its accessors are excluded, so it is not written by the mapper.
     */
    private String document;
    private String remarks;
    private int status;
    /**
     * dateinms and delivery_date_ms are mapped, while last_delivery_date_ms has excluded accessors
     * and stays in memory.
     */
    private long dateinms,delivery_date_ms,last_delivery_date_ms;
    /**
     * agent, customer and vendor start as empty objects, so their getters return non-null until a
     * setter stores something else. All three have excluded accessors, so only agent_id,
     * customer_id and vendor_id are mapped.
     */
    private struct_agent agent=new struct_agent();
    private struct_customer customer=new struct_customer();
    private struct_vendor vendor=new struct_vendor();
    /**
     * Starts null and is excluded; discount_key, discount_value and discount_rate carry the
     * discount in mapped form.
     */
    private struct_discount discount_struct;
    //offer
    private String discount_coupon_code,discount_coupon_key;
    /**
     * The payment fields are independent. Nothing here checks that cash, card, finance, bank and
     * cheque amounts add up to value, and rounding_value and value_before_rounding are not derived
     * from value.
     */
    private float discount_coupon_value,discount_rate,discount_coupon_rate,cash_payment,card_payment,rounding_value,value_before_rounding,finance_payment,bank_payment;
    /**
     * An int code that callers set; this class checks no range.
     */
    private int payment_mode;
    /**
     * Starts null and is excluded; the coupon's code, key, value and rate are kept as separate
     * mapped fields.
     */
    private struct_discount_coupon discount_coupon_struct;
    //stage
    private String stage,stage_key,stage_desc,vendor_id,original_doc,booking_ref,salesorder_ref,scale_doc,is_image,inventory_state,fire_doc,local_doc;
    private int id;
    private float cheque_payment;
    /**
     * Excluded from the mapper; stage, stage_key and stage_desc carry the stage in stored form.
     */
    private struct_stages struct_stages;
    /**
     * Both Uri fields and image_name have excluded accessors, so they exist only in memory.
     */
    private Uri imageuri,thumb_uri;
    private String image_name;

    /**
     * Exclude sits on both the getter and the setter of each local-only property, so the mapper
     * neither writes the value nor reads it back.
     */
    @Exclude
    public Uri getImageuri() {
        return imageuri;
    }
    @Exclude
    public void setImageuri(Uri imageuri) {
        this.imageuri = imageuri;
    }
    @Exclude
    public String getImage_name() {
        return image_name;
    }

    @Exclude
    public void setImage_name(String image_name) {
        this.image_name = image_name;
    }
    @Exclude
    public struct_customer getCustomer() {
        return customer;
    }

    @Exclude
    public void setCustomer(struct_customer customer) {
        this.customer = customer;
    }

    /**
     * Mapped as dateinms, unlike date, so this value survives a round trip through the database.
     */
    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }

    @Exclude
    public String getDate() {
        return date;
    }
    @Exclude
    public void setDate(String date) {
        this.date = date;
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

    @Exclude
    public String getDocument() {
        return document;
    }
    @Exclude
    public void setDocument(String document) {
        this.document = document;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    @Exclude
    public String getDelivery_date() {
        return delivery_date;
    }
    @Exclude
    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public long getDelivery_date_ms() {
        return delivery_date_ms;
    }

    public void setDelivery_date_ms(long delivery_date_ms) {
        this.delivery_date_ms = delivery_date_ms;
    }

    /**
     * The uid field is declared below these accessors. Java allows members in any order, and the
     * mapper reaches the field through these public methods.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private String uid;

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Exclude
    public String getKey_closure_remarks() {
        return key_closure_remarks;
    }
    @Exclude
    public void setKey_closure_remarks(String key_closure_remarks) {
        this.key_closure_remarks = key_closure_remarks;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }
    @Exclude
    public struct_agent getAgent() {
        return agent;
    }
    @Exclude
    public void setAgent(struct_agent agent) {
        this.agent = agent;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * A plain stored amount; nothing here computes it from discount_rate or value.
     */
    public float getDiscount_value() {
        return discount_value;
    }

    public void setDiscount_value(float discount_value) {
        this.discount_value = discount_value;
    }

    public String getDiscount_key() {
        return discount_key;
    }

    public void setDiscount_key(String discount_key) {
        this.discount_key = discount_key;
    }

    @Exclude
    public struct_discount getDiscount_struct() {
        return discount_struct;
    }
    @Exclude
    public void setDiscount_struct(struct_discount discount_struct) {
        this.discount_struct = discount_struct;
    }

    public float getDiscount_coupon_value() {
        return discount_coupon_value;
    }

    public void setDiscount_coupon_value(float discount_coupon_value) {
        this.discount_coupon_value = discount_coupon_value;
    }

    public String getDiscount_coupon_key() {
        return discount_coupon_key;
    }

    public void setDiscount_coupon_key(String discount_coupon_key) {
        this.discount_coupon_key = discount_coupon_key;
    }

    @Exclude
    public struct_discount_coupon getDiscount_coupon_struct() {
        return discount_coupon_struct;
    }

    @Exclude
    public void setDiscount_coupon_struct(struct_discount_coupon discount_coupon_struct) {
        this.discount_coupon_struct = discount_coupon_struct;
    }

    /**
     * Stored as given; whatever the code means is decided by callers.
     */
    public int getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(int payment_mode) {
        this.payment_mode = payment_mode;
    }

    public float getCash_payment() {
        return cash_payment;
    }

    public void setCash_payment(float cash_payment) {
        this.cash_payment = cash_payment;
    }

    public float getCard_payment() {
        return card_payment;
    }

    public void setCard_payment(float card_payment) {
        this.card_payment = card_payment;
    }
    public float getDiscount_rate() {
        return discount_rate;
    }

    public void setDiscount_rate(float discount_rate) {
        this.discount_rate = discount_rate;
    }

    public float getDiscount_coupon_rate() {
        return discount_coupon_rate;
    }

    public void setDiscount_coupon_rate(float discount_coupon_rate) {
        this.discount_coupon_rate = discount_coupon_rate;
    }

    public String getDiscount_coupon_code() {
        return discount_coupon_code;
    }

    public void setDiscount_coupon_code(String discount_coupon_code) {
        this.discount_coupon_code = discount_coupon_code;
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
    @Exclude
    public struct_stages getStruct_stages() {
        return struct_stages;
    }
    @Exclude
    public void setStruct_stages(struct_stages struct_stages) {
        this.struct_stages = struct_stages;
    }

    public String getStage_desc() {
        return stage_desc;
    }

    public void setStage_desc(String stage_desc) {
        this.stage_desc = stage_desc;
    }
    /**
     * Excluded, unlike delivery_date_ms, so this comes back as 0 when a header is rebuilt from
     * database data.
     */
    @Exclude
    public long getLast_delivery_date_ms() {
        return last_delivery_date_ms;
    }
    @Exclude
    public void setLast_delivery_date_ms(long last_delivery_date_ms) {
        this.last_delivery_date_ms = last_delivery_date_ms;
    }
    @Exclude
    public struct_vendor getVendor() {
        return vendor;
    }
    @Exclude
    public void setVendor(struct_vendor vendor) {
        this.vendor = vendor;
    }

    public String getVendor_id() {
        return vendor_id;
    }

    public void setVendor_id(String vendor_id) {
        this.vendor_id = vendor_id;
    }

    public String getOriginal_doc() {
        return original_doc;
    }

    public void setOriginal_doc(String original_doc) {
        this.original_doc = original_doc;
    }

    public float getCheque_payment() {
        return cheque_payment;
    }

    public void setCheque_payment(float cheque_payment) {
        this.cheque_payment = cheque_payment;
    }

    /**
     * Orders by document read as a whole number, not as text: documents "9" and "10" give 9 < 10,
     * so "9" sorts first, whereas String comparison would put "10" first. Long.parseLong throws
     * NumberFormatException on a null, empty, non-digit or out-of-range document, which aborts the
     * sort. The method uses only o1 and o2, never this instance, so any header can serve as the
     * Comparator.
     */
    @Override
    public int compare(struct_booking_h o1, struct_booking_h o2) {
        String st11 = o1.getDocument();
        String st22 = o2.getDocument();

        long x1=Long.parseLong(st11);
        long x2=Long.parseLong(st22);

        return Long.compare(x1,x2);
    }

    public String getBooking_ref() {
        return booking_ref;
    }

    public void setBooking_ref(String booking_ref) {
        this.booking_ref = booking_ref;
    }

    public String getSalesorder_ref() {
        return salesorder_ref;
    }

    public void setSalesorder_ref(String salesorder_ref) {
        this.salesorder_ref = salesorder_ref;
    }

    public String getScale_doc() {
        return scale_doc;
    }

    public void setScale_doc(String scale_doc) {
        this.scale_doc = scale_doc;
    }

    public String getIs_image() {
        return is_image;
    }

    public void setIs_image(String is_image) {
        this.is_image = is_image;
    }
    @Exclude
    public Uri getThumb_uri() {
        return thumb_uri;
    }
    @Exclude
    public void setThumb_uri(Uri thumb_uri) {
        this.thumb_uri = thumb_uri;
    }

    public String getInventory_state() {
        return inventory_state;
    }

    public void setInventory_state(String inventory_state) {
        this.inventory_state = inventory_state;
    }

    /**
     * fire_doc, local_doc and original_doc are plain mapped strings; nothing here ties them to
     * document or to each other.
     */
    public String getFire_doc() {
        return fire_doc;
    }

    public void setFire_doc(String fire_doc) {
        this.fire_doc = fire_doc;
    }

    public String getLocal_doc() {
        return local_doc;
    }

    public void setLocal_doc(String local_doc) {
        this.local_doc = local_doc;
    }

    /**
     * Mapped int that stays 0 until a caller sets it.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Stored as given; the class does not check that value_before_rounding plus rounding_value
     * equals value.
     */
    public float getRounding_value() {
        return rounding_value;
    }

    public void setRounding_value(float rounding_value) {
        this.rounding_value = rounding_value;
    }

    public float getValue_before_rounding() {
        return value_before_rounding;
    }

    public void setValue_before_rounding(float value_before_rounding) {
        this.value_before_rounding = value_before_rounding;
    }

    /**
     * Finance and bank amounts are plain mapped floats that default to 0, and no total of the
     * payment fields is kept here.
     */
    public float getFinance_payment() {
        return finance_payment;
    }

    public void setFinance_payment(float finance_payment) {
        this.finance_payment = finance_payment;
    }

    public float getBank_payment() {
        return bank_payment;
    }

    public void setBank_payment(float bank_payment) {
        this.bank_payment = bank_payment;
    }
}
