/*
 * Plain holder of eight int top offsets, one per label row numbered 1 to 8, each with its own
 * getter and setter; nothing here derives, checks or orders them.
 */
package zalravo.zenscale.zenorder.barcode;

/**
 * Top offsets of the label rows.
 */
public class struct_row {
    /**
     * All eight start at 0, so a row that is never set reads as offset 0. The class names no unit
     * and does not check that the offsets grow from row 1 to row 8.
     */
    private int row1_top, row2_top, row3_top, row4_top, row5_top, row6_top, row7_top, row8_top;

    public int getRow1_top() {
        return row1_top;
    }

    public void setRow1_top(int row1_top) {
        this.row1_top = row1_top;
    }

    public int getRow2_top() {
        return row2_top;
    }

    public void setRow2_top(int row2_top) {
        this.row2_top = row2_top;
    }

    public int getRow3_top() {
        return row3_top;
    }

    public void setRow3_top(int row3_top) {
        this.row3_top = row3_top;
    }

    public int getRow4_top() {
        return row4_top;
    }

    public void setRow4_top(int row4_top) {
        this.row4_top = row4_top;
    }

    public int getRow5_top() {
        return row5_top;
    }

    public void setRow5_top(int row5_top) {
        this.row5_top = row5_top;
    }

    public int getRow6_top() {
        return row6_top;
    }

    public void setRow6_top(int row6_top) {
        this.row6_top = row6_top;
    }

    public int getRow7_top() {
        return row7_top;
    }

    public void setRow7_top(int row7_top) {
        this.row7_top = row7_top;
    }

    public int getRow8_top() {
        return row8_top;
    }

    public void setRow8_top(int row8_top) {
        this.row8_top = row8_top;
    }
}
