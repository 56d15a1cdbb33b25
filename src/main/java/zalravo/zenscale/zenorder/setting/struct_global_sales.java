/*
 * Holds the global sales settings as eighteen int fields, each with a plain getter and setter.
 * Nothing in the class links or validates them, so every combination of values can be stored and
 * read back.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_sales {
    /**
     * Every field is a primitive int, so any field never set reads 0, not null.
     */
    private int hide_price, headerwise_remarks, itemwise_remarks, delivery_date, delivery_date_mandate, agent, headerwise_discount, itemwise_discount, discount_coupon, stages, headerwise_discount_value, inclusive_tax, restrict_sale_return, customer_contact, change_doc, rounding, mat_with_color_size, article_sorting;

    public int getHide_price() {
        return hide_price;
    }

    /**
     * The setter takes any int, negatives included, with no check; the same holds for every setter
     * below.
     */
    public void setHide_price(int hide_price) {
        this.hide_price = hide_price;
    }

    public int getHeaderwise_remarks() {
        return headerwise_remarks;
    }

    public void setHeaderwise_remarks(int headerwise_remarks) {
        this.headerwise_remarks = headerwise_remarks;
    }

    public int getItemwise_remarks() {
        return itemwise_remarks;
    }

    public void setItemwise_remarks(int itemwise_remarks) {
        this.itemwise_remarks = itemwise_remarks;
    }

    public int getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(int delivery_date) {
        this.delivery_date = delivery_date;
    }

    /**
     * delivery_date_mandate is stored apart from delivery_date, and setting it leaves
     * delivery_date unchanged, so callers that need both must set both.
     */
    public int getDelivery_date_mandate() {
        return delivery_date_mandate;
    }

    public void setDelivery_date_mandate(int delivery_date_mandate) {
        this.delivery_date_mandate = delivery_date_mandate;
    }

    public int getAgent() {
        return agent;
    }

    public void setAgent(int agent) {
        this.agent = agent;
    }

    /**
     * headerwise_discount and headerwise_discount_value are two independent ints, and this class
     * keeps no rule between them.
     */
    public int getHeaderwise_discount() {
        return headerwise_discount;
    }

    public void setHeaderwise_discount(int headerwise_discount) {
        this.headerwise_discount = headerwise_discount;
    }

    public int getItemwise_discount() {
        return itemwise_discount;
    }

    public void setItemwise_discount(int itemwise_discount) {
        this.itemwise_discount = itemwise_discount;
    }

    public int getDiscount_coupon() {
        return discount_coupon;
    }

    public void setDiscount_coupon(int discount_coupon) {
        this.discount_coupon = discount_coupon;
    }

    public int getStages() {
        return stages;
    }

    public void setStages(int stages) {
        this.stages = stages;
    }

    /**
     * Stored as an int, so a fractional discount value cannot be held here, and a caller with a
     * computed double must cast it before passing it in.
     */
    public int getHeaderwise_discount_value() {
        return headerwise_discount_value;
    }

    public void setHeaderwise_discount_value(int headerwise_discount_value) {
        this.headerwise_discount_value = headerwise_discount_value;
    }

    public int getInclusive_tax() {
        return inclusive_tax;
    }

    public void setInclusive_tax(int inclusive_tax) {
        this.inclusive_tax = inclusive_tax;
    }

    /**
     * restrict_sale_return is another plain int that this class stores without any check.
     */
    public int getRestrict_sale_return() {
        return restrict_sale_return;
    }

    public void setRestrict_sale_return(int restrict_sale_return) {
        this.restrict_sale_return = restrict_sale_return;
    }

    public int getCustomer_contact() {
        return customer_contact;
    }

    public void setCustomer_contact(int customer_contact) {
        this.customer_contact = customer_contact;
    }

    public int getChange_doc() {
        return change_doc;
    }

    public void setChange_doc(int change_doc) {
        this.change_doc = change_doc;
    }

    /**
     * Like every field here, rounding is taken as given, and no range is checked.
     */
    public int getRounding() {
        return rounding;
    }

    public void setRounding(int rounding) {
        this.rounding = rounding;
    }

    public int getMat_with_color_size() {
        return mat_with_color_size;
    }

    public void setMat_with_color_size(int mat_with_color_size) {
        this.mat_with_color_size = mat_with_color_size;
    }

    public int getArticle_sorting() {
        return article_sorting;
    }

    public void setArticle_sorting(int article_sorting) {
        this.article_sorting = article_sorting;
    }
}
