/*
 * Shows one help article. It takes the article from its help_list argument, reloads it by key,
 * fills in the question and answer, then looks up the article's visuals and, if any exist, offers
 * a link to the visual instruction screen. The loader shown on creation is closed by whichever of
 * data_fetched, none_created or fetch_images runs. sh and array_list are static, so their contents
 * are shared by all instances and remain in memory after the screen closes.
 */
package zalravo.zenscale.zenorder.help_feedback;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.control_panel.struct_visuals;

public class frag_faqs extends Fragment implements i_help {
    TextView ques, ans, visuals;
    static struct_help sh;
    ProgressDialog myloader;
    static ArrayList<struct_visuals> array_list = new ArrayList<>();
    private ImageView back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_faqs, container, false);
        back = (ImageView) view.findViewById(R.id.back_icon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment newFragment = new Fragment();
                newFragment = new FAQ();
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.content_frame, newFragment, "hi");
                transaction.addToBackStack(null);
                transaction.commit();
            }
        });
        ques = (TextView) view.findViewById(R.id.ques);
        ans = (TextView) view.findViewById(R.id.ans);
        visuals = (TextView) view.findViewById(R.id.visuals);
        sh = new struct_help();
        // The arguments must hold a struct_help under help_list, as both list screens put there;
        // only its key is used here, since the text comes from the fresh read.
        sh = (struct_help) getArguments().getSerializable("help_list");
        myloader = new ProgressDialog(getActivity());
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);

        fire_help_feedback fhs = new fire_help_feedback(this);
        fhs.get_faq(sh.getKey());
        // Cleared before the asynchronous read returns, so fetch_images adds only this article's
        // visuals.
        array_list.clear();
        visuals.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras.
                Intent browse = new Intent(getActivity(), visual_instruction.class);
                getActivity().startActivity(browse);
            }
        });
        return view;
    }

    @Override
    public void data_fetched(struct_help sh) {
        // The loader is dismissed here and again in fetch_images; the second dismiss has no
        // visible effect.
        myloader.dismiss();
        ques.setText(sh.getP());
        ans.setText(sh.getS());
        fire_help_feedback fhfs = new fire_help_feedback(this);
        // Chains the second read, so visuals are requested only after the article itself arrives.
        fhfs.get_visuals(sh.getKey());
    }

    @Override
    public void none_created() {
        myloader.dismiss();

    }

    @Override
    public void fetch_images(ArrayList<struct_visuals> array_list5) {
        myloader.dismiss();
        array_list.addAll(array_list5);
        // The link text appears only when at least one visual exists; otherwise the field is
        // blanked.
        if (array_list5.size() > 0) {
            visuals.setText("Click to see the instructions");
        }
        else
            visuals.setText("");
    }
}
