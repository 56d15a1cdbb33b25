/*
 * Plain holder of the global purchase settings: four ints for header-wise remarks, item-wise
 * remarks, stages and bill reference.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_purchase {
    /**
     * All four start at 0 and the setters take any int, so what each value means rests on the code
     * that reads them.
     */
    private int headerwise_remarks, itemwise_remarks, stages, bill_reference;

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

    public int getStages() {
        return stages;
    }

    public void setStages(int stages) {
        this.stages = stages;
    }

    public int getBill_reference() {
        return bill_reference;
    }

    public void setBill_reference(int bill_reference) {
        this.bill_reference = bill_reference;
    }
}
