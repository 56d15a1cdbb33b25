/*
 * First page of the four-page intro. It inflates its layout and draws four dots with the first one
 * highlighted. Its next button moves the static IntroActivity.viewPager to index 1.
 */
package zalravo.zenscale.zenorder.intro;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import zalravo.zenscale.zenorder.R;

public class frag_intro_first extends Fragment {
    ImageView next;
    LinearLayout frag_dots;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro1, container, false);
        next = (ImageView) v.findViewById(R.id.btn_next);
        frag_dots = (LinearLayout) v.findViewById(R.id.layoutDots);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Index 1 is the second page. The pager is a static field, so no activity
                // reference is needed.
                IntroActivity.viewPager.setCurrentItem(1);
            }
        });
        addBottomDots(0);



        return v;
    }
    /**
     * Rebuilds the dot row: it clears the container, adds four white dots, then gives the dot at
     * currentPage the active_one background. currentPage must be from 0 to 3, or the array index
     * throws.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[4];

         int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
         int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        frag_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.white_icon);
             // The dots are added in order, so index 0 is the leftmost dot.
             frag_dots.addView(dots[i]);
        }

        if (dots.length > 0){
            dots[currentPage].setBackgroundResource(R.drawable.active_one);
        }
    }

}
