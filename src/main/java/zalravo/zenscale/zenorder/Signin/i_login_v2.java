/*
 * Callback contract for a sign-in screen. It covers the profile, number range, plan, role, eleven
 * settings results, three SMS templates and payment status, with the same signatures as
 * i_signin_middleware. It adds printing profiles for five document kinds, a user list and
 * get_set_go. It has none of i_signin_middleware's sync timestamps, sync_complete or scale flag.
 * No implementer is shown here.
 */
package zalravo.zenscale.zenorder.Signin;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.setting.struct_global_executive_Restrictions;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.setting.struct_global_modules;
import zalravo.zenscale.zenorder.setting.struct_global_number_range;
import zalravo.zenscale.zenorder.setting.struct_global_pricing;
import zalravo.zenscale.zenorder.setting.struct_global_purchase;
import zalravo.zenscale.zenorder.setting.struct_global_sales;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.struct_plan;

public interface i_login_v2 {
   void profile_fetched(struct_profile profile);
   void update_number_range(ArrayList<struct_global_number_range> data);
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
    * Takes no data. It is the only member that carries no fetched result.
    */
   void get_set_go();

    /**
     * One callback per document kind: booking, sales order, sales invoice, sales return and
     * transfer out. Each receives a struct_printing.
     */
    void booking_printing_profile_fetched(struct_printing printing);
    void salesorder_printing_profile_fetched(struct_printing printing);
    void salesinvoice_printing_profile_fetched(struct_printing printing);
    void salesreturn_printing_profile_fetched(struct_printing printing);
    void transfer_out_printing_profile_fetched(struct_printing printing);
   /**
    * Receives struct_register entries, unlike i_dlg_admin_user, whose list holds
    * struct_admin_user.
    */
   void users_fetched(ArrayList<struct_register> data);

   void sms_booking_fetched(struct_sms sms);
   void sms_salesorder_fetched(struct_sms sms);
   void sms_salesinvoice_fetched(struct_sms sms);
   void payment_status_fetched(long days,long end_date,String status,int users);

}
