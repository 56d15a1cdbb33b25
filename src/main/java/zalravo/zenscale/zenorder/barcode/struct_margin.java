/*
 * Bean stored whole by fire_barcode under barcode/printer/<printer>. The printer field is also its
 * child key, so a setup saved under a changed name lands in a new entry and the old one stays.
 */
package zalravo.zenscale.zenorder.barcode;

import com.google.firebase.database.Exclude;

/**
 * A label printer with its paper layout and the row and column offsets of the labels.
 */
public class struct_margin {
    /**
     * Must be set before save_margin or get_data, because both use it as the child key.
     */
    private String printer;
    private struct_paper_layout paper_layout;
    private struct_row row;
    private struct_column column;
    private boolean edit;

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public struct_paper_layout getPaper_layout() {
        return paper_layout;
    }

    public void setPaper_layout(struct_paper_layout paper_layout) {
        this.paper_layout = paper_layout;
    }

    public struct_row getRow() {
        return row;
    }

    public void setRow(struct_row row) {
        this.row = row;
    }

    public struct_column getColumn() {
        return column;
    }

    public void setColumn(struct_column column) {
        this.column = column;
    }

    @Exclude
    public boolean isEdit() {
        return edit;
    }

    @Exclude
    public void setEdit(boolean edit) {
        this.edit = edit;
    }
}
