/*
 * Reports one purchase item and whether it is selected.
 */
package zalravo.zenscale.zenorder.purchase;

public interface i_dlg_pur_intermediate_list {
    void get_item(struct_purchase_i pi, boolean selected);

}
