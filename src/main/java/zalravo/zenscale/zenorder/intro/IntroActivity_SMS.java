package zalravo.zenscale.zenorder.intro;

import android.support.v4.app.Fragment;

/**
 * The SMS build's intro: its three pages.
 */
public class IntroActivity_SMS extends IntroActivity {

    /**
     * Three pages instead of four; the pager's count follows this array.
     */
    @Override
    Fragment[] pages() {
        return new Fragment[]{new frag_intro_first_sms(), new frag_intro_second_sms(), new frag_intro_third_sms()};
    }
}
