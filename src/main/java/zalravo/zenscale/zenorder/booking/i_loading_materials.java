/*
 * Declares the callbacks of the master-data load into SQLite. fetching_materials and
 * total_materials report progress, and none_material_created or material_fetching_done end the
 * load. Each db_update_ method brings one record of a master type: material, category, customer,
 * HSN code, sales channel, tax code or unit. Each db_delete_ method removes such a record by its
 * key.
 */
package zalravo.zenscale.zenorder.booking;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.customer.struct_customer;
import zalravo.zenscale.zenorder.hsn_code.struct_hsn_code;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_product;
import zalravo.zenscale.zenorder.tax_code.struct_tax_code;
import zalravo.zenscale.zenorder.unit.unit_struct;

/**
 * Callbacks from fire_material and fire_dump while masters are loaded into SQLite.
 */
public interface i_loading_materials {
    void fetching_materials(ArrayList<struct_product> list);
    /**
     * count is the total number of materials, against which progress from fetching_materials can
     * be measured.
     */
    void total_materials(long count);
    void none_material_created();
    void material_fetching_done();
    void materials_fetched_db(ArrayList<struct_product> list);
    /**
     * module names which master's values were fetched.
     */
    void values_fetched(String module);
    void fetching_customers(struct_customer customer);
    void db_update(struct_product product);
    void db_update_category(cat_struct category);
    void db_update_customer(struct_customer customer);
    void db_update_hsn(struct_hsn_code hsn);
    void db_update_sc(struct_sales_channel sc);
    void db_update_tax(struct_tax_code tax);
    void db_update_unit(unit_struct unit);
    void db_delete_category(String key);
    void db_delete_customer(String key);
    void db_delete_hsn(String key);
    void db_delete_material(String key);
    void db_delete_sc(String key);
    void db_delete_tax(String key);
    void db_delete_unit(String key);
}
