/*
 * Holds two global inventory settings, negative_inventory and manage_inventory, as plain ints that
 * start at 0 and change only through setters that accept any value.
 */
package zalravo.zenscale.zenorder.setting;

public class struct_global_inventory {
    private int negative_inventory, manage_inventory;

    public int getNegative_inventory() {
        return negative_inventory;
    }

    public void setNegative_inventory(int negative_inventory) {
        this.negative_inventory = negative_inventory;
    }

    public int getManage_inventory() {
        return manage_inventory;
    }

    public void setManage_inventory(int manage_inventory) {
        this.manage_inventory = manage_inventory;
    }
}
