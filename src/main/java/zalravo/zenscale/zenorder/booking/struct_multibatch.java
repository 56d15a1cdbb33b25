/*
 * One batch share of a sales line that is split over batches. It holds the batch name, its
 * quantity, the quantity being edited and an edited marker. It is Serializable so it can be
 * written along with the line that holds it.
 */
package zalravo.zenscale.zenorder.booking;

import java.io.Serializable;

/**
 * One batch of a sales line that is split over several batches (struct_booking_i.sm_arr).
 */
public class struct_multibatch implements Serializable {
    private String batch;
    /**
     * A boxed Float, so it may be null, whereas edit_qty defaults to 0.
     */
    private Float qty;
    private float edit_qty;
    /**
     * A String rather than a boolean, despite the is-style getter; callers compare its text and
     * must allow null.
     */
    private String isedited;

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public Float getQty() {
        return qty;
    }

    public void setQty(Float qty) {
        this.qty = qty;
    }

    public float getEdit_qty() {
        return edit_qty;
    }

    public void setEdit_qty(float edit_qty) {
        this.edit_qty = edit_qty;
    }

    public String isIsedited() {
        return isedited;
    }

    public void setIsedited(String isedited) {
        this.isedited = isedited;
    }
}
