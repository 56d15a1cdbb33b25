/*
 * Second page of the three-page SMS intro. It draws three dots with index 1 highlighted, and its
 * next button moves IntroActivity_SMS.viewPager to index 2.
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

public class frag_intro_second_sms extends Fragment {
    ImageView next;
    LinearLayout frag_dots;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_intro2_sms,container,false);
        next = (ImageView) v.findViewById(R.id.btn_next);
        frag_dots = (LinearLayout) v.findViewById(R.id.layoutDots);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Index 2 is the third and last position of this three-dot flow.
                IntroActivity_SMS.viewPager.setCurrentItem(2);
            }
        });
        addBottomDots(1);


        return v;
    }
    /**
     * Clears the container and adds three white dots, then highlights the dot at currentPage. The
     * valid range is 0 to 2, and this page passes 1.
     */
    private void addBottomDots(int currentPage) {
        ImageView[] dots = new ImageView[3];

        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        frag_dots.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(getActivity());
            dots[i].setBackgroundResource(R.drawable.white_icon);
            frag_dots.addView(dots[i]);
        }

        if (dots.length > 0){
            // Uses active_one for the highlight, the same drawable as the first SMS page.
            dots[currentPage].setBackgroundResource(R.drawable.active_one);
        }
    }

}
