/*
 * Third page of the intro pager, one of three: it inflates its layout, draws three page dots with
 * the third marked active, and wires the next button so a tap stores intro_executed as true,
 * starts signin_initial and finishes the host activity.
 */
package zalravo.zenscale.zenorder.intro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.Signin.signin_initial;

public class frag_intro_third_sms extends Fragment {
    ImageView next;
    LinearLayout frag_dots;

    public frag_intro_third_sms() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_intro3_sms, container, false);

        next = (ImageView) view.findViewById(R.id.btn_next);
        frag_dots = (LinearLayout) view.findViewById(R.id.layoutDots);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });

        // Index 2 is the last of the three dots built in addBottomDots, so this page shows the
        // third dot as active; 3 or more would throw ArrayIndexOutOfBoundsException.
        addBottomDots(2);

        return view;
    }

    private void launchHomeScreen() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("intro_executed", true);
        // commit writes synchronously, so the flag is stored before the activity is replaced
        // below.
        edit.commit();


        startActivity(new Intent(getActivity(),signin_initial.class));
        // Finishing the host removes it from the back stack, so Back from signin_initial does not
        // return to this page.
        getActivity().finish();
    }

    /**
     * Rebuilds the dot row on each call: clearing first stops repeated calls from stacking extra
     * dots, then every dot gets white_icon and only the one at currentPage is switched to
     * active_one.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[3];

        int colorsActive[] = getResources().getIntArray(R.array.array_dot_active);
        int colorsInactive[] = getResources().getIntArray(R.array.array_dot_inactive);

        frag_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.white_icon);
            frag_dots.addView(dots[i]);
        }

        if (dots.length > 0)
            dots[currentPage].setBackgroundResource(R.drawable.active_one);
    }
}
