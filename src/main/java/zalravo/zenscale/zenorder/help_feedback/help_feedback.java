package zalravo.zenscale.zenorder.help_feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import zalravo.zenscale.zenorder.R;

/** Help and feedback: the help screens in content_frame, starting with the most viewed articles. */
public class help_feedback extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_faq);
        // After a recreation the fragment manager restores the fragment itself. Adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new frag_help_feedback()).commit();
        }
    }
}
