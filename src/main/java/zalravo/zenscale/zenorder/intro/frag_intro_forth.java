/*
 * Last page of the four-page intro. It draws four dots with the one at index 3 highlighted. Its
 * button stores intro_executed as true in the default shared preferences, starts signin_initial
 * and finishes the hosting activity.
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

public class frag_intro_forth extends Fragment {
    ImageView next;
    LinearLayout frag_dots;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro4,container,false);
        next = (ImageView) v.findViewById(R.id.btn_next);
        frag_dots = (LinearLayout) v.findViewById(R.id.layoutDots);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchHomeScreen();
            }
        });
        addBottomDots(3);




        return v;

    }
    /**
     * Same dot row as the other pages, except that each dot gets a minimum width of 20 pixels and
     * the active dot uses active_four.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[4];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        frag_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.white_icon);
            dots[i].setMinimumWidth(20);

            frag_dots.addView(dots[i]);
        }

        // currentPage 3 is the last valid index of the four-element array.
        if (dots.length > 0){
            dots[currentPage].setBackgroundResource(R.drawable.active_four);
        }
        dots[currentPage].setMinimumWidth(20);
    }

    private void launchHomeScreen(){
        // Default shared preferences are app-wide, so any screen can read the flag without a
        // custom file name.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("intro_executed", true);
        // commit() writes synchronously, so the flag is stored before the next activity starts.
        editor.commit();
        Intent intent = new Intent(getActivity(), signin_initial.class);
        startActivity(intent);
        // Finishing removes the intro from the back stack, so pressing Back on the sign-in screen
        // does not return here.
        getActivity().finish();
    }

}
