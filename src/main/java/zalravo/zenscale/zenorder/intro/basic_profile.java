/*
 * Fragment form for a company profile. On creation it binds the text fields and asks fire_profile
 * for the stored profile, which comes back through the i_profile callbacks: profile_fetched fills
 * sp and the fields, and none_exist leaves the form blank. Pressing save shows a non-cancelable
 * loader, copies the trimmed field texts into sp and passes sp to a new fire_profile. The
 * data_saved callback then shows a success alert and dismisses the loader. The state and country
 * selection callbacks do nothing here.
 */
package zalravo.zenscale.zenorder.intro;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.customize_alert;
import zalravo.zenscale.zenorder.profile.fire_profile;
import zalravo.zenscale.zenorder.profile.i_profile;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.profile.struct_state_master;

public class basic_profile extends Fragment implements i_profile {
    EditText companyName, email, phone, http, addLine1, addLine2, addLine3, city, State, zip,companyTag,companyNote;
    Button save;
    /**
     * Holds the profile that save sends. Once a fetch replaces it, any fetched fields that the
     * form does not show are sent back unchanged.
     */
    struct_profile sp = new struct_profile();
    /**
     * Shared by the save click and the fetch callbacks, which dismiss it.
     */
    ProgressDialog myloader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_profile_intro, container, false);
        //init widget
        myloader = new ProgressDialog(getActivity());
        companyName = (EditText) v.findViewById(R.id.companyName);
        email = (EditText) v.findViewById(R.id.email);
        phone = (EditText) v.findViewById(R.id.phone);
        http = (EditText) v.findViewById(R.id.http);
        addLine1 = (EditText) v.findViewById(R.id.addLine1);
        addLine2 = (EditText) v.findViewById(R.id.addLine2);
        addLine3 = (EditText) v.findViewById(R.id.addLine3);
        city = (EditText) v.findViewById(R.id.city);
        State = (EditText) v.findViewById(R.id.State);
        zip = (EditText) v.findViewById(R.id.zip);
        save = (Button) v.findViewById(R.id.save);
        // Asynchronous: the result arrives later in profile_fetched or none_exist, with this
        // fragment as the receiver.
        new fire_profile(this).get_profile();


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myloader.show();
                myloader.setCancelable(false);
                // The background is made transparent and the content is replaced with pb_bar after
                // show(), so only that layout is visible over the screen.
                myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                myloader.setContentView(R.layout.pb_bar);
                // Each value is trimmed, so a field holding only spaces is saved as an empty
                // string.
                sp.setCompanyName(companyName.getText().toString().trim());
                sp.setEmail(email.getText().toString().trim());
                sp.setPhone(phone.getText().toString().trim());
                sp.setHttp(http.getText().toString().trim());
                sp.setAddLine1(addLine1.getText().toString().trim());
                sp.setAddLine2(addLine2.getText().toString().trim());
                sp.setAddLine3(addLine3.getText().toString().trim());
                sp.setCity(city.getText().toString().trim());
                sp.setState(State.getText().toString().trim());
                sp.setZip(zip.getText().toString().trim());
                // A new fire_profile with this fragment as callback. Completion returns through
                // data_saved, which also dismisses the loader.
                new fire_profile(basic_profile.this).save_profile(sp);
            }
        });
        return v;
    }

    @Override
    public void state_selected(struct_state_master sp) {

    }

    @Override
    public void country_selected(String s) {

    }

    @Override
    public void data_saved(struct_profile sp) {
        customize_alert.showAlert_ok(getActivity(), "Success", "Profile saved Sucessfully");
        myloader.dismiss();

    }

    @Override
    public void profile_fetched(struct_profile sp) {
        // Replacing sp keeps the fetched object as the base that a later save updates.
        this.sp = sp;
        myloader.dismiss();
        companyName.setText(sp.getCompanyName());
        email.setText(sp.getEmail());
        phone.setText(sp.getPhone());
        http.setText(sp.getHttp());
        addLine1.setText(sp.getAddLine1());
        addLine2.setText(sp.getAddLine2());
        addLine3.setText(sp.getAddLine3());
        city.setText(sp.getCity());
        State.setText(sp.getState());
        zip.setText(sp.getZip());

    }

    @Override
    public void none_exist() {
        // No stored profile: the fields stay empty and the user can type a new profile.
        myloader.dismiss();

    }
}
