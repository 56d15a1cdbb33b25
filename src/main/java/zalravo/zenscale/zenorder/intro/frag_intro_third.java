/*
 * Third page of the four-page intro. It draws four dots with index 2 highlighted using
 * active_three, and its next button moves IntroActivity.viewPager to index 3, the last page.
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

public class frag_intro_third extends Fragment {
    ImageView next;
    LinearLayout frag_dots;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro3,container,false);
        next = (ImageView) v.findViewById(R.id.btn_next);
        frag_dots = (LinearLayout) v.findViewById(R.id.layoutDots);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Index 3 is frag_intro_forth, whose button ends the intro.
                IntroActivity.viewPager.setCurrentItem(3);
            }
        });
        addBottomDots(2);


        return v;
    }
    /**
     * Clears the container and adds four white dots, then highlights the dot at currentPage. This
     * page passes 2, within the valid range of 0 to 3.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[4];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        frag_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.white_icon);
            frag_dots.addView(dots[i]);
        }

        if (dots.length > 0){
            // The highlight drawable differs per page, and here it is active_three.
            dots[currentPage].setBackgroundResource(R.drawable.active_three);
        }
    }

}
