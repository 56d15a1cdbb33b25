/*
 * Keeps one index, pos, into the shared frag_faqs.array_list and redraws through show() each time
 * it changes; onCreate shows the first entry, and the Next and Back buttons share one click
 * handler.
 */
package zalravo.zenscale.zenorder.help_feedback;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.FirebaseStorage;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.control_panel.struct_visuals;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * The instructions of the article frag_faqs showed last (frag_faqs.array_list, in their order):
 * each image from storage help/<key>_<order>.jpg with its description, stepped through with Next
 * and Back.
 */
public class visual_instruction extends AppCompatActivity implements View.OnClickListener {
    /**
     * Starts at 0 and is kept inside 0..size-1 by onClick.
     */
    int pos;
    ImageView image;
    TextView desc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.visual_instruction);
        image = findViewById(R.id.image);
        desc = findViewById(R.id.desc);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        // Any view other than Next counts as Back.
        int to = pos + (v.getId() == R.id.next ? 1 : -1);
        // Steps past either end are ignored, so at the first or last image the button does
        // nothing.
        if (to >= 0 && to < frag_faqs.array_list.size()) {
            pos = to;
            show();
        }
    }

    void show() {
        // An empty list would make get(0) throw, so nothing is shown.
        if (frag_faqs.array_list.isEmpty()) return;
        struct_visuals sv = frag_faqs.array_list.get(pos);
        // The index is shown from 1: pos 0 of three items reads "1/3", then two spaces and the
        // description.
        desc.setText((pos + 1) + "/" + frag_faqs.array_list.size() + "  " + sv.getDesc());
        Glide.with(this).using(new FirebaseImageLoader()).load(FirebaseStorage.getInstance().getReference()
                .child(constants.const_help).child(sv.getKey() + "_" + sv.getOrder() + ".jpg")).into(image);
    }
}
