/*
 * Holds one dated stock movement of a material: its document, type, quantity, value and time in
 * milliseconds. Sorting a list of these with Collections.sort puts it oldest first.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import zalravo.zenscale.zenorder.utility.utils;

/**
 * A dated movement of a material: document, type, quantity and value.
 */
public class struct_inevntory_date_report implements Comparable<struct_inevntory_date_report> {
    private String document, type;
    private float qty, value;
    private long dateinms;

    /**
     * Oldest first.
     */
    @Override
    public int compareTo(struct_inevntory_date_report o) {
        // Long.compare avoids the overflow that subtracting two long times and casting the result
        // to int could cause.
        return Long.compare(dateinms, o.dateinms);
    }

    public String getDate() {
        // Formats dateinms through utils on each call; no formatted date is stored.
        return new utils().get_date_from_ms(dateinms);
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public long getDateinms() {
        return dateinms;
    }

    public void setDateinms(long dateinms) {
        this.dateinms = dateinms;
    }
}
