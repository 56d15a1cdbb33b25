/*
 * Lets the signed-in user send free-text feedback. It shows the sender's email from
 * constants.const_sa, and pressing send shows a non-cancellable loader, builds a struct_feedback
 * with company code, email, user name, text and current time, and hands it to fire_help_feedback.
 * When the write completes, save_done closes the loader and shows a thank-you alert; on failure
 * the data layer closes the loader instead.
 */
package zalravo.zenscale.zenorder.help_feedback;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.customize_alert;
import zalravo.zenscale.zenorder.assistance_tabs.FAQ;
import zalravo.zenscale.zenorder.utility.constants;

public class frag_feedback extends Fragment {
    EditText feedback;
    Button send;
    ProgressDialog myloader;
    TextView email;
    private ImageView back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_feedback, container, false);
        feedback = (EditText) view.findViewById(R.id.feedback);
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
        send = (Button) view.findViewById(R.id.send);
        email = (TextView) view.findViewById(R.id.from_email);
        // constants.const_sa must be set before this screen opens, since it supplies the email
        // here and the other user fields at send time.
        email.setText(constants.const_sa.getEmail());

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new loader is made on each press; because it cannot be cancelled, it stays up
                // until the write completes.
                myloader = new ProgressDialog(getActivity());
                myloader.show();
                myloader.setCancelable(false);
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);

                // A Calendar set to now gives the current epoch milliseconds, which are stored as
                // date_time.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date());
                long currentTime = calendar.getTimeInMillis();
                struct_feedback sf = new struct_feedback();
                sf.setCompany_code(constants.const_sa.getCompany_code());
                sf.setUser_email(constants.const_sa.getEmail());
                // The text is sent exactly as typed, including an empty string.
                sf.setRemarks(feedback.getText().toString());
                sf.setUser_name(constants.const_sa.getUser_name());
                sf.setDate_time(currentTime);

                // frag_feedback.this is needed because a plain this here is the click listener,
                // and send_feedback needs the frag_feedback constructor.
                fire_help_feedback fhs = new fire_help_feedback(frag_feedback.this);
                fhs.send_feedback(sf);
            }
        });

        return view;
    }

    /**
     * Called from the write completion once the feedback is saved.
     */
    public void save_done() {
        myloader.dismiss();
        // The alert is built on the fragment's activity, so it shows over the current screen.
        customize_alert.showAlert_ok(getActivity(), "Success", "Thank you for feedback");
    }
}
