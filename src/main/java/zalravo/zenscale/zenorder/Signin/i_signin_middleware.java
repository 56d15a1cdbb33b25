/*
 * Result callbacks with the same names and signatures as those fire_signin_middleware calls on its
 * middleware field. The order in which they fire follows that class's read chain: payment status
 * first, then the profile, plan, role and settings in sequence, with number range and the scale
 * flag arriving independently.
 */
package zalravo.zenscale.zenorder.Signin;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.setting.struct_global_executive_Restrictions;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.setting.struct_global_modules;
import zalravo.zenscale.zenorder.setting.struct_global_number_range;
import zalravo.zenscale.zenorder.setting.struct_global_pricing;
import zalravo.zenscale.zenorder.setting.struct_global_purchase;
import zalravo.zenscale.zenorder.setting.struct_global_sales;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.struct_plan;

public interface i_signin_middleware {
      void update_number_range(ArrayList<struct_global_number_range> data);
      void profile_fetched(struct_profile profile);
      void company_plan_fetched(struct_plan plan);
      void role_fetched(String role);
      void sales_settings_fetched(struct_global_sales sales);
      void global_modules_fetched(struct_global_modules modules);
      void global_executive_restrictions_fetched(struct_global_executive_Restrictions restrictions);
      void purchase_settings_fetched(struct_global_purchase purchase);
      void global_inventory_fetched(struct_global_inventory inventory);
      void global_prcing_fetched(struct_global_pricing pricing);
      void sales_pricing_fetched(String pricing);
      /**
       * fire_signin_middleware reports these five timestamps in order (material, category, unit,
       * HSN, tax), and a step arrives only if each earlier one existed.
       */
      void material_last_sync(long time);
      void category_last_sync(long time);
      void unit_last_sync(long time);
      void hsn_last_sync(long time);
      void tax_last_sync(long time);
      void sms_booking_fetched(struct_sms sms);
      void sms_salesorder_fetched(struct_sms sms);
      void sms_salesinvoice_fetched(struct_sms sms);
      /**
       * fire_signin_middleware never calls this one.
       */
      void sync_complete();
    /**
     * days comes from utils.calculate_days, end_date is the stored end in milliseconds, and users
     * is the stored user count.
     */
    void payment_status_fetched(long days,long end_date,String status,int users);
    /**
     * true when any data exists under const_zenscale for the company, otherwise false.
     */
    void data_pushed_scale(boolean flag);

}
