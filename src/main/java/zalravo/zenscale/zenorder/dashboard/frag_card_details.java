/*
 * Shows payment details in a ListView, one row per struct_payment_detail, with an empty view when
 * there are none. The adapter reads the list passed to the constructor directly.
 */
package zalravo.zenscale.zenorder.dashboard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Card tab of the payment details: one row per payment, with its document, date and amount. The
 * cash and cheque tabs are the same list over their own payments.
 */
@SuppressLint("ValidFragment")
public class frag_card_details extends Fragment {
    ArrayList<struct_payment_detail> list;

    /**
     * This is the form Android uses when it recreates the fragment. It starts with an empty list,
     * so the empty view shows.
     */
    public frag_card_details() {
        this.list = new ArrayList<>();
    }

    @SuppressLint("ValidFragment")
    public frag_card_details(ArrayList<struct_payment_detail> list) {
        this.list = list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_payment_list, container, false);
        ListView lv = v.findViewById(R.id.list);
        // The empty view appears whenever the adapter has no rows.
        lv.setEmptyView(v.findViewById(R.id.empty));
        lv.setAdapter(new ArrayAdapter<struct_payment_detail>(getActivity(), R.layout.row_payment_detail, list) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A recycled row is reused and only its three texts are replaced.
                if (row == null) row = getLayoutInflater().inflate(R.layout.row_payment_detail, parent, false);
                struct_payment_detail pd = getItem(position);
                ((TextView) row.findViewById(R.id.txt_document)).setText(pd.getDocument_no());
                ((TextView) row.findViewById(R.id.txt_date)).setText(new utils().get_date_from_ms(pd.getDate()));
                ((TextView) row.findViewById(R.id.txt_payment)).setText(String.valueOf(pd.getPayment()));
                return row;
            }
        });
        return v;
    }
}
