/*
 * Builds the shared list screen of the master reports. onCreateView sets up the list, search box
 * and empty-text view, then calls the subclass's load(), whose callback hands the rows to show().
 * show() stores them in list, and filter() copies the rows whose text() contains the search text
 * into shown, building a new adapter each time. The Excel menu item requests storage permission
 * and opens the subclass's mail dialog; send_email_initiated stores the mail in se before export()
 * writes the file. Subclasses then either mail the file through a multipart dialog or use upload()
 * to put it in Firebase Storage and mail a link.
 */
package zalravo.zenscale.zenorder.reports;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;
import java.util.ArrayList;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.booking.i_email;
import zalravo.zenscale.zenorder.booking.struct_email;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;

/**
 * Common part of the master list reports: the list with a text search, and the menu's Excel export:
 * dlg_send_email, then the report's create_excel_*, then the mail of the file.
 */
public abstract class frag_list_report<T> extends Fragment implements i_email {
    /**
     * Every row from the last fetch; the subclasses' export() writes this one, not the filtered
     * subset.
     */
    ArrayList<T> list = new ArrayList<>();
    /** The rows the adapter shows (the search result); positions of clicks point into it. */
    ArrayList<T> shown = new ArrayList<>();
    /**
     * Null until onCreateView runs; filter() reads rv, search and none, so it needs the view to
     * exist first.
     */
    RecyclerView rv;
    EditText search;
    TextView none;
    /**
     * Mail details from dlg_send_email, set in send_email_initiated and read by the subclasses'
     * file_generated and by upload().
     */
    struct_email se;

    abstract String title();

    /** Starts the fetch; the result comes back through show(). */
    abstract void load();

    /**
     * The text the search is matched against; it is lowercased before matching.
     */
    abstract String text(T row);

    /**
     * Called on every filter() with the freshly built shown list.
     */
    abstract RecyclerView.Adapter adapter(ArrayList<T> rows);

    /** Opens dlg_send_email for this report. */
    abstract void send_email();

    /** Writes the .xls of list; the writer calls file_generated. */
    abstract void export();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not called for the fragment, and the Excel item
        // does not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_list_report, container, false);
        // The host must be an AppCompatActivity; any other activity makes this cast throw.
        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) ab.setTitle(title());
        rv = v.findViewById(R.id.list);
        none = v.findViewById(R.id.none);
        search = v.findViewById(R.id.edt_search_cus);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {}

            public void onTextChanged(CharSequence s, int a, int b, int c) {}

            public void afterTextChanged(Editable e) {
                // Every edit reruns the search over the full list.
                filter();
            }
        });
        // load() comes last, after rv, search and none exist, because its result goes through
        // show() into filter().
        load();
        return v;
    }

    void filter() {
        // For example, "  Pen " becomes "pen". An empty query matches every row, since every
        // string contains the empty string.
        String q = search.getText().toString().trim().toLowerCase();
        shown = new ArrayList<>();
        // String.valueOf turns a null text into "null", so a null text() result does not throw
        // here.
        for (T t : list) if (String.valueOf(text(t)).toLowerCase().contains(q)) shown.add(t);
        // A new list and a new adapter are made on each search, so click positions always match
        // what the adapter shows.
        rv.setAdapter(adapter(shown));
        // The empty-text view shows when nothing matches, which includes an empty fetch.
        none.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    void show(ArrayList<T> rows) {
        // The caller's list is kept as it is, not copied, so later changes to it show up at the
        // next filter().
        list = rows;
        filter();
    }

    public void none_created() {
        // An empty fetch still goes through show(), clearing any earlier rows and showing the
        // empty text.
        show(new ArrayList<T>());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.report, menu);
        // The shared menu's own search item is hidden, since this screen has its own search field.
        menu.findItem(R.id.action_search).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_email_excel) return super.onOptionsItemSelected(item);
        get_permission(getActivity());
        send_email();
        return true;
    }

    @Override
    public void send_email_initiated(struct_email email) {
        // se must be set before export(), because the file_generated callback reads it.
        se = email;
        export();
    }

    @Override
    public void send_email_canceled() {
    }

    @Override
    public void email_sent(String data) {
        Toast.makeText(getActivity(), data, Toast.LENGTH_SHORT).show();
    }

    /** Asks for the storage the .xls is written to; the export goes on meanwhile. */
    public static void get_permission(Activity a) {
        // Asks only when the permission is not yet granted; 100 is the request code the answer
        // comes back with.
        if (ActivityCompat.checkSelfPermission(a, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(a, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
    }

    /**
     * For the reports without a multipart mail: puts the file in Storage under
     * excel_invoice/<company>_<file>, writes its name and link into se, then runs mail
     * (send_email_async to the mail backend).
     */
    void upload(Uri uri, File file, final Runnable mail) {
        // For example, company code C1 and file tax.xls give the name C1_tax.xls, stored at
        // excel_invoice/C1_tax.xls.
        final String name = constants.const_sa.getCompany_code() + "_" + file.getName();
        final StorageReference ref = FirebaseStorage.getInstance().getReference().child("excel_invoice/" + name);
        // The link is requested only after the upload succeeds, and mail runs only after the link
        // arrives. Only success listeners are attached, so a failed step ends the chain with no
        // mail and no message.
        ref.putFile(uri).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot s) {
                ref.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri link) {
                        // se already holds the mail from send_email_initiated; the name and link
                        // are added to it before mail reads it.
                        se.setFilename(name);
                        se.setDownload_url(link.toString());
                        mail.run();
                    }
                });
            }
        });
    }
}
