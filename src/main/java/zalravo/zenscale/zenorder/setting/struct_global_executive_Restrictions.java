package zalravo.zenscale.zenorder.setting;

/**
 * Executive restrictions, each field 1 or 0 as a yes/no row writes it. Field names are the
 * settings keys, so setting_list.record can fill one field by key and leave the others 0.
 */
public class struct_global_executive_Restrictions {
    private int disallow_customer_creation, disallow_sales_channel_creation, disallow_price_change, disallow_discount;

    public int getDisallow_customer_creation() {
        return disallow_customer_creation;
    }

    public void setDisallow_customer_creation(int disallow_customer_creation) {
        this.disallow_customer_creation = disallow_customer_creation;
    }

    public int getDisallow_sales_channel_creation() {
        return disallow_sales_channel_creation;
    }

    public void setDisallow_sales_channel_creation(int disallow_sales_channel_creation) {
        this.disallow_sales_channel_creation = disallow_sales_channel_creation;
    }

    public int getDisallow_price_change() {
        return disallow_price_change;
    }

    public void setDisallow_price_change(int disallow_price_change) {
        this.disallow_price_change = disallow_price_change;
    }

    public int getDisallow_discount() {
        return disallow_discount;
    }

    public void setDisallow_discount(int disallow_discount) {
        this.disallow_discount = disallow_discount;
    }
}
