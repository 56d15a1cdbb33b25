/*
 * Help editor activity built around one struct_help, sh. sh starts empty and without a key, or is
 * replaced by an article picked in dlg_help_list through data_fetched, which fills and locks both
 * text fields. Adding an image copies the typed question and answer into an unkeyed article, opens
 * dlg_add_image and keeps it in dai. onActivityResult can then hand the picked photo to that
 * dialog. The horizontal image list is rebuilt from sh's visuals whenever sh changes.
 */
package zalravo.zenscale.zenorder.control_panel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.help_feedback.struct_help;

/**
 * The help editor: an article picked from dlg_help_list, or a new one typed here, and its images;
 * Add Image uploads one through dlg_add_image (which saves a new article first), a tap on an
 * image shows it in dlg_image_show, which can delete it.
 */
public class help extends AppCompatActivity implements View.OnClickListener, adapter_images_list.ItemClickListener {
    /**
     * Request code checked in onActivityResult; this method ignores a result that carries any
     * other code.
     */
    public static int PHOTO_PICK = 1;
    struct_help sh = new struct_help();
    EditText ques, ans;
    RecyclerView images;
    adapter_images_list adapter;
    dlg_add_image dai;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        ques = findViewById(R.id.ques);
        ans = findViewById(R.id.ans);
        images = findViewById(R.id.list);
        images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.articles).setOnClickListener(this);
        findViewById(R.id.add_image).setOnClickListener(this);
        show_images();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.articles) {
            new dlg_help_list(this, this).show();
        } else {
            // Only an article without a key takes the typed text; a keyed article came from
            // data_fetched with its fields locked.
            if (sh.getKey() == null) {
                sh.setP(ques.getText().toString());
                sh.setS(ans.getText().toString());
            }
            dai = new dlg_add_image(this, this, sh);
            dai.show();
        }
    }

    /** The article picked in dlg_help_list. */
    public void data_fetched(struct_help sh) {
        this.sh = sh;
        ques.setText(sh.getP());
        ans.setText(sh.getS());
        ques.setEnabled(false);
        ans.setEnabled(false);
        show_images();
    }

    public void image_captured(struct_visuals sv, struct_help sh) {
        // The visual itself is not used; refreshing from sh shows the article with its current
        // image list and locks the fields.
        data_fetched(sh);
    }

    /** Answer of dlg_image_show once the image is deleted from storage. */
    public void image_deletion_initiate(int pos) {
        // The item is read before delete_item, so its order is still at hand for
        // remove_help_image.
        struct_visuals sv = adapter.getItem(pos);
        adapter.delete_item(pos);
        new fire_help().remove_help_image(sh, sv);
    }

    void show_images() {
        // Creates an empty list when the article has none, so the adapter is never given null.
        if (sh.getVisuals() == null) sh.setVisuals(new ArrayList<struct_visuals>());
        adapter = new adapter_images_list(this, sh.getVisuals());
        adapter.setClickListener(this);
        images.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        new dlg_image_show(this, adapter.getItem(position), position, this).show();
    }

    /** The image picked for dlg_add_image. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // dai is set only in onClick, and without it the picked image is dropped. The Uri from
        // data is kept in memory only, because struct_visuals excludes it from the database.
        if (requestCode == PHOTO_PICK && resultCode == RESULT_OK && dai != null) {
            struct_visuals sv = new struct_visuals();
            sv.setImageuri(data.getData());
            dai.image_clicked(sv);
        }
    }
}
