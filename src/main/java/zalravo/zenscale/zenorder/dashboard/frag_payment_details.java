/*
 * Shows payment details split by method across three tabs: Card, Cash and Cheque. newInstance
 * packs the payment logs and a search type into the arguments bundle. onCreateView unpacks them
 * and turns each log into one detail row for each method whose amount is positive. The nested
 * pager adapter builds each tab's fragment from the matching list field when the pager asks for
 * the page, so those lists must be filled in by then. The host must be frag_activity because of
 * the action bar casts.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;

/**
 * Payment Details
 */

public class frag_payment_details extends Fragment {

    TabLayout pay_tablayout;
    ViewPager pay_pager;
    /**
     * Filled in onCreateView, one list for each payment method, in the same order as the tabs.
     */
    ArrayList<struct_payment_detail> card_list, cash_list, cheque_list;
    @Nullable
    ArrayList<struct_payment_dashboard_log> spdl_list;
    String searchtype;
    /**
     * putSerializable needs a serializable value, so the list goes in as an ArrayList of
     * serializable log entries.
     */
    public static frag_payment_details newInstance(ArrayList<struct_payment_dashboard_log> spdl_list, String searchtype) {
        frag_payment_details fragment = new frag_payment_details();
        Bundle args = new Bundle();
        args.putSerializable("spdl_list", spdl_list);
        args.putString("searchtype", searchtype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstance) {

        View v = inflater.inflate(R.layout.frag_payment_details, container, false);

        pay_pager = v.findViewById(R.id.payment_viewpager);
        // The adapter is attached before the lists are built; it reads the fields only when it
        // creates a page.
        pay_pager.setAdapter(buildAdapter());

        card_list = new ArrayList<>();
        cash_list = new ArrayList<>();
        cheque_list = new ArrayList<>();

        // The unchecked cast matches the type stored by newInstance; a fragment created without
        // those arguments has no list here.
        spdl_list = (ArrayList<struct_payment_dashboard_log>) getArguments().getSerializable("spdl_list");
        searchtype = getArguments().getString("searchtype");
        // Each log can give up to three rows. For example, card 100, cash 0 and cheque 50 give a
        // card row and a cheque row, but no cash row.
        for (struct_payment_dashboard_log pay : spdl_list){
            Log.d("getdate", "onCreateView: "+pay.getDate());
            // The test is strictly greater than zero, so zero and negative amounts make no row.
            if (pay.getPay_card() > 0){
                struct_payment_detail cd = new struct_payment_detail();

                cd.setDate(pay.getDate());
                cd.setDay(pay.getDay());
                // The row type comes from the log's own search type, not from the searchtype
                // argument.
                cd.setType(pay.getSearchtype());
                cd.setDocument_no(pay.getDocument_no());
                cd.setPayment(pay.getPay_card());
                card_list.add(cd);
            }

            if (pay.getPay_cash() > 0){
                struct_payment_detail cd = new struct_payment_detail();
                cd.setDate(pay.getDate());
                cd.setDay(pay.getDay());
                cd.setType(pay.getSearchtype());
                cd.setDocument_no(pay.getDocument_no());
                cd.setPayment(pay.getPay_cash());
                cash_list.add(cd);
            }

            if (pay.getPay_cheque() > 0){
                struct_payment_detail cd = new struct_payment_detail();
                cd.setDate(pay.getDate());
                cd.setDay(pay.getDay());
                cd.setDocument_no(pay.getDocument_no());
                cd.setType(pay.getSearchtype());
                cd.setPayment(pay.getPay_cheque());
                cheque_list.add(cd);
            }

        }


        ((frag_activity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        ((frag_activity)getActivity()).getSupportActionBar().setTitle("Payment Detail");

        pay_tablayout = v.findViewById(R.id.payment_tabs);

        // The tab labels come from the adapter's getPageTitle, in the order Card, Cash, Cheque.
        pay_tablayout.setupWithViewPager(pay_pager);

        return v;
    }

    @NonNull
    private FragmentPagerAdapter buildAdapter() {
        return(new MyViewPagerAdapter(getActivity(), getChildFragmentManager()));
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        private Context context;

        public MyViewPagerAdapter(Context ctxt, FragmentManager mgr) {
            super(mgr);

            context=ctxt;
        }

        @Override
        public int getCount() {
            // The count is fixed at three, one page for each payment method.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0, 1 and 2 match the titles below; each call builds a new fragment from
            // the current list.
            switch (position){
                case 0:
                    return new frag_card_details(card_list);

                case 1:
                    return new frag_cash_details(cash_list);

                case 2:
                    return new frag_cheque_details(cheque_list);
            }
            // ViewPager only asks for positions below getCount, so the card fallback covers only
            // other callers.
            return new frag_card_details(card_list);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                case 0:
                    return "Card";

                case 1:
                    return "Cash";

                case 2:
                    return "Cheque";

            }
            // Falls back to the card label for any position outside 0–2.
            return "Card";
        }
    }

}
