/*
 * Bean of three int offsets, one per label column, stored inside a struct_margin printer setup.
 */
package zalravo.zenscale.zenorder.barcode;

/**
 * Left offsets of the label columns.
 */
public class struct_column {
    /**
     * Plain ints, so an offset missing from the stored node reads as 0.
     */
    private int col1_left, col2_left, col3_left;

    public int getCol1_left() {
        return col1_left;
    }

    public void setCol1_left(int col1_left) {
        this.col1_left = col1_left;
    }

    public int getCol2_left() {
        return col2_left;
    }

    public void setCol2_left(int col2_left) {
        this.col2_left = col2_left;
    }

    public int getCol3_left() {
        return col3_left;
    }

    public void setCol3_left(int col3_left) {
        this.col3_left = col3_left;
    }
}
