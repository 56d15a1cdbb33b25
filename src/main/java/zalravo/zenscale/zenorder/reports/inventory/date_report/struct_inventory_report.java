/*
 * Holds a material's inventory figures for a year as plain quantity and value pairs: opening,
 * purchase, purchase_r, sales, sales_r, transfer in and out, physical inventory and closing. It
 * also holds map and the batch listings in sil_arr. The class only stores these values and
 * computes none of them from the others.
 */
package zalravo.zenscale.zenorder.reports.inventory.date_report;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.purchase.struct_inventory_listing;

/**
 * Inventory of a material for a year: quantities and values by movement, and its batches.
 */
public class struct_inventory_report {
    private String id, name, year;
    /**
     * All floats start at 0 and keep about seven significant digits: 16,777,217 stored here reads
     * back as 16,777,216, so large quantities or values lose whole units.
     */
    private float opening, opening_value, purchase, purchase_value, purchase_r_qty, purchase_r_value, sales, sale_value, sales_r_qty, sales_r_value, transfer_in, transfer_in_value, transfer_out, transfer_out_value, physical_inventory, physical_inventory_value, closing, closing_value, map;
    /**
     * Null until setSil_arr; the getter returns this list itself, so edits through it change the
     * report.
     */
    private ArrayList<struct_inventory_listing> sil_arr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getYear() {
        return year;
    }

    public float getOpening() {
        return opening;
    }

    public void setOpening(float opening) {
        this.opening = opening;
    }

    public float getOpening_value() {
        return opening_value;
    }

    public void setOpening_value(float opening_value) {
        this.opening_value = opening_value;
    }

    /**
     * Each movement has a quantity field and a separate value field, and setting one leaves the
     * other as it was.
     */
    public float getPurchase() {
        return purchase;
    }

    public void setPurchase(float purchase) {
        this.purchase = purchase;
    }

    public float getPurchase_value() {
        return purchase_value;
    }

    public void setPurchase_value(float purchase_value) {
        this.purchase_value = purchase_value;
    }

    public float getPurchase_r_qty() {
        return purchase_r_qty;
    }

    public void setPurchase_r_qty(float purchase_r_qty) {
        this.purchase_r_qty = purchase_r_qty;
    }

    public float getPurchase_r_value() {
        return purchase_r_value;
    }

    public void setPurchase_r_value(float purchase_r_value) {
        this.purchase_r_value = purchase_r_value;
    }

    public float getSales() {
        return sales;
    }

    public void setSales(float sales) {
        this.sales = sales;
    }

    public float getSale_value() {
        return sale_value;
    }

    public void setSale_value(float sale_value) {
        this.sale_value = sale_value;
    }

    public float getSales_r_qty() {
        return sales_r_qty;
    }

    public void setSales_r_qty(float sales_r_qty) {
        this.sales_r_qty = sales_r_qty;
    }

    public float getSales_r_value() {
        return sales_r_value;
    }

    public void setSales_r_value(float sales_r_value) {
        this.sales_r_value = sales_r_value;
    }

    public float getTransfer_in() {
        return transfer_in;
    }

    public void setTransfer_in(float transfer_in) {
        this.transfer_in = transfer_in;
    }

    public float getTransfer_in_value() {
        return transfer_in_value;
    }

    public void setTransfer_in_value(float transfer_in_value) {
        this.transfer_in_value = transfer_in_value;
    }

    public float getTransfer_out() {
        return transfer_out;
    }

    public void setTransfer_out(float transfer_out) {
        this.transfer_out = transfer_out;
    }

    public float getTransfer_out_value() {
        return transfer_out_value;
    }

    public void setTransfer_out_value(float transfer_out_value) {
        this.transfer_out_value = transfer_out_value;
    }

    public float getPhysical_inventory() {
        return physical_inventory;
    }

    public void setPhysical_inventory(float physical_inventory) {
        this.physical_inventory = physical_inventory;
    }

    public float getPhysical_inventory_value() {
        return physical_inventory_value;
    }

    public void setPhysical_inventory_value(float physical_inventory_value) {
        this.physical_inventory_value = physical_inventory_value;
    }

    /**
     * closing is stored as set; nothing here checks it against opening and the movements, so the
     * code that fills the report keeps them consistent.
     */
    public float getClosing() {
        return closing;
    }

    public void setClosing(float closing) {
        this.closing = closing;
    }

    public float getClosing_value() {
        return closing_value;
    }

    public void setClosing_value(float closing_value) {
        this.closing_value = closing_value;
    }

    /**
     * map is stored as given and is not derived here from any quantity and value pair.
     */
    public float getMap() {
        return map;
    }

    public void setMap(float map) {
        this.map = map;
    }

    public ArrayList<struct_inventory_listing> getSil_arr() {
        return sil_arr;
    }

    public void setSil_arr(ArrayList<struct_inventory_listing> sil_arr) {
        this.sil_arr = sil_arr;
    }
}
