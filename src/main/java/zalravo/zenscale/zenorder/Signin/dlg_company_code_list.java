/*
 * Lists the accounts in a dialog the user can't back out of, so a pick is the only way on. A pick
 * writes that company's code and name into the shared constants.const_sa. It then fixes the
 * database name and hands the signin screen to fire_billing for its status check.
 */
package zalravo.zenscale.zenorder.Signin;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.billing.fire_billing;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * The companies of a user with more than one: the one picked is entered as signin does for a
 * single company.
 */
public class dlg_company_code_list extends Dialog {
    ArrayList<? extends struct_global_account> accounts;
    signin log;
    /**
     * Filled by show_accounts in the same order as accounts, so a row position indexes both.
     */
    ArrayAdapter<String> adapter;

    public dlg_company_code_list(Context c, ArrayList<? extends struct_global_account> accounts, signin log) {
        super(c);
        this.accounts = accounts;
        this.log = log;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back and outside taps don't close the dialog; only onItemClick dismisses it.
        setCancelable(false);
        ListView list = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        // The rows are added before the adapter is attached, so the list shows full at once.
        show_accounts();
        list.setAdapter(adapter);
        setContentView(list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row at position 2 is accounts.get(2), because show_accounts adds one row per
                // account in list order.
                struct_global_account account = accounts.get(position);
                constants.const_sa.setCompany_code(account.getCompany_code());
                constants.const_sa.setCompany_name(account.getCompany_name());
                // Every pick sets "database1", whichever company it is, and stores it in the
                // "database" preference.
                Dashboard.DATABASE_NAME = "database1";
                new utils().setString("database", Dashboard.DATABASE_NAME);
                dismiss();
                new fire_billing(log).signin_status();
            }
        });
    }

    /**
     * Clears first, so a second call doesn't duplicate rows; a company "Stores" with code "S01"
     * shows as "Stores (S01)".
     */
    void show_accounts() {
        adapter.clear();
        for (struct_global_account a : accounts) adapter.add(a.getCompany_name() + " (" + a.getCompany_code() + ")");
    }
}
