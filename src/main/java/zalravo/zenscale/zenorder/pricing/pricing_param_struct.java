/*
 * Holds the pricing parameters edited by the pricing_param dialogs: a discount, a rounding value
 * and an MRP ratio, each starting at 0f. It also holds a struct_discount that stays null until it
 * is set. The three values are boxed Float, so a setter given null stores null in spite of the 0f
 * defaults.
 */
package zalravo.zenscale.zenorder.pricing;

import zalravo.zenscale.zenorder.discount.struct_discount;

public class pricing_param_struct {
    private Float discount_sp=0f,rounding_sp=0f,mrp_ratio=0f;
    private struct_discount sd_struct;
    public Float getDiscount_sp() {
        return discount_sp;
    }

    public void setDiscount_sp(Float discount_sp) {
        this.discount_sp = discount_sp;
    }

    public Float getRounding_sp() {
        return rounding_sp;
    }

    public void setRounding_sp(Float rounding_sp) {
        this.rounding_sp = rounding_sp;
    }

    public Float getMrp_ratio() {
        return mrp_ratio;
    }

    public void setMrp_ratio(Float mrp_ratio) {
        this.mrp_ratio = mrp_ratio;
    }

    public struct_discount getSd_struct() {
        return sd_struct;
    }

    public void setSd_struct(struct_discount sd_struct) {
        this.sd_struct = sd_struct;
    }

}
