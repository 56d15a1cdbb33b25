/*
 * Activity that lists the company's team members, adds users and removes inactive ones. onCreate
 * reads the subscription state from the default SharedPreferences, shows a trial banner when it
 * applies, and starts fire_team.get_users, whose callbacks fill the data list with the newest
 * entry first. Adding goes dlg_add_team → team_creation_initiate → fire_register, which answers
 * with team_creation_done or team_creation_failed. A successful add bumps the stored user count
 * and posts the credentials through the emailCred task. Removing goes long press → confirmation →
 * fire_team.delete_users → user_deleted. myloader is one progress dialog field: each operation
 * replaces it, and the callback that ends that operation dismisses it.
 */
package zalravo.zenscale.zenorder.team;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.billing.billing;
import zalravo.zenscale.zenorder.dialogs.activate_users_dialog;
import zalravo.zenscale.zenorder.registration.dlg_enter_password;
import zalravo.zenscale.zenorder.registration.fire_register;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.utility.DividerItemDecoration;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

public class team extends AppCompatActivity implements i_team,adapter_team.ItemClickListener, adapter_team.ItemLongClickListener   {
    public static RecyclerView rv;
    /**
     * Backing list shared with the adapter. team_creation_initiate also scans it for duplicate
     * emails.
     */
    ArrayList<struct_team>  data=new ArrayList<>();
    adapter_team adapter;
    struct_register sr;
    ProgressDialog myloader;
    SharedPreferences sp;
    Button activate;
    /**
     * When the preference keys are missing, these default to -1 and 0.
     */
    long days_left,end_date_ms;
    String status,end_date_val;
    /**
     * Defaults to 1 when unset. team_creation_done adds one for each created user and saves it
     * back.
     */
    int users_val;
    LinearLayout layoutt;
    TextView account,paynow;
    /**
     * Set from the is_billing intent extra. It makes back navigation reopen billing instead of the
     * previous screen.
     */
    boolean is_billing=false;
    /**
     * Adapter position of the row awaiting deletion. It stays -1 until a delete is confirmed, and
     * user_deleted removes that row.
     */
    int pos=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.users);
        sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        is_billing=getIntent().getBooleanExtra("is_billing",false);
        // A missing key falls back to "T", so the trial banner shows unless another status was
        // saved.
        status=sp.getString(getResources().getString(R.string.key_sync_payment_status),"T");
        users_val= sp.getInt(getResources().getString(R.string.key_sync_users),1);
        days_left=sp.getLong(getResources().getString(R.string.key_sync_days_left),-1);
        end_date_ms=sp.getLong(getResources().getString(R.string.key_sync_end_date),0);
        end_date_val=new utils().get_date_from_ms(end_date_ms);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutt=(LinearLayout)findViewById(R.id.trailText);
        if(status.equals("T")) {
            layoutt.setVisibility(View.VISIBLE);
            paynow=(TextView)findViewById(R.id.paynow);
            paynow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i=new Intent(team.this,billing.class);
                    startActivity(i);
                    // Finishing here means going back from billing does not return to this screen.
                    finish();
                }
            });
            TextView val=(TextView)findViewById(R.id.tdetail);
            // Example: days_left 5 shows "5 days pending" with the formatted end date. 0 shows the
            // expiry-today text. A negative value, including the default -1, leaves the layout's
            // own text.
            if (days_left > 0) {
                val.setText("Trial mode On: '"+days_left+"' days pending, It will expire on '"+end_date_val+"'");
            }
            else if (days_left == 0)
            {
                val.setText("Trail mode will expire Today ");
            }
        }
        else{
            layoutt.setVisibility(View.GONE);
        }

        activate=(Button)findViewById(R.id.activate);
        // Hidden at first. users_fetched reveals it when a non-trial account has a member with
        // active equal to 0.
        activate.setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.users_title);
        FloatingActionButton fabt=(FloatingActionButton)findViewById(R.id.fabt);
        fabt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the role "E" is blocked. Any other role string opens the add dialog.
                if(constants.const_sa.getRole().equals("E"))
                {
                    Toast.makeText(getApplicationContext(),"Not Authorized to Create Users", Toast.LENGTH_SHORT).show();
                }
                else {

                    new dlg_add_team(team.this, team.this).show();
                }
            }
        });
        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new activate_users_dialog(team.this).show();
            }
        });
        // Shown before the fetch and made non-cancelable. none_created or the first users_fetched
        // dismisses it.
        myloader=new ProgressDialog(team.this);
        myloader.show();
        myloader.setCancelable(false);
        myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        myloader.setContentView(R.layout.pb_bar);
        // Firebase callbacks run on the main thread after onCreate returns, so rv and the adapter
        // set up below already exist when results arrive.
        new fire_team(team.this).get_users();

        rv=(RecyclerView)findViewById(R.id.listteam);
        rv.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dv=new DividerItemDecoration(this,LinearLayout.VERTICAL);
        rv.addItemDecoration(dv);
        adapter=new adapter_team(team.this,data);
        rv.setAdapter(adapter);
        adapter.setClickListener(this);
        adapter.setLongClickListener(this);

    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


    @Override
    public void onBackPressed() {
        if(is_billing){
           Intent i=new Intent(team.this,billing.class);
            startActivity(i);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Before registering, compares the new email with each loaded member's user field using
     * case-sensitive equals. On a match the loader is dismissed and registration is skipped.
     */
    @Override
    public void team_creation_initiate(final struct_register sr) {

        boolean emailmatch=false;
        for(struct_team t:data){
            if(sr.getEmail().equals(t.getUser())){
                emailmatch=true;
                break;
            }
        }
        if(emailmatch){
            myloader.dismiss();
            Alert.showAlert1(team.this,"User already exists!");
        }
        else {
            // Kept so team_creation_failed can reopen dlg_enter_password with the same
            // registration.
            this.sr = sr;
            myloader = new ProgressDialog(team.this);
            myloader.show();
            myloader.setCancelable(false);
            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            myloader.setContentView(R.layout.pb_bar);
            new fire_register(team.this).update_registration(sr);
        }

    }

    /**
     * Raises the stored user count, e.g. 3 to 4, and commits it synchronously. It then starts the
     * credential mail task, whose onPostExecute dismisses the loader that is still showing.
     */
    @Override
    public void team_creation_done(final struct_register s) {
        sp=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        users_val++;
        editor.putInt(getResources().getString(R.string.key_sync_users), users_val);
        editor.commit();

        new emailCred(s).execute(constants.backend("https://portal.example/mm/track_registration_mail"));



    }

    /**
     * For const_auth_failed, asks whether to continue. "Yes" opens the password dialog with the
     * saved sr and leaves the loader up. "No" dismisses it. Any other value is shown directly as
     * the alert message.
     */
    @Override
    public void team_creation_failed(String val) {
        if(val.equals(constants.const_auth_failed)){
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            new dlg_enter_password(team.this,team.this,sr).show();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            myloader.dismiss();
                            dialog.cancel();
                            break;
                    }
                }
            };
            AlertDialog.Builder builder = new AlertDialog.Builder(team.this);
            builder.setMessage("The email address is already in use by another account, Do you want to continue?").setPositiveButton("Yes", listener)
                    .setNegativeButton("No", listener).show();
        }
        else {
            myloader.dismiss();
            Alert.showAlert1(team.this, val);
        }


    }

    @Override
    public void none_created() {
        myloader.dismiss();
    }

    /**
     * Runs once per member, so the loader is dismissed on each call. Inserting at index 0 and
     * scrolling to 0 puts the latest callback on top. In non-trial mode the activate button is
     * only ever made visible here, never hidden again.
     */
    @Override
    public void users_fetched(struct_team r) {
        myloader.dismiss();
        if(status.equals("T")){
            activate.setVisibility(View.GONE);
        }
        else {
            if (r.getActive() == 0) {
                activate.setVisibility(View.VISIBLE);
            }
        }
        data.add(0, r);
        rv.smoothScrollToPosition(0);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void add_team_for_multi_user(final struct_register sr) {
        new fire_register(team.this).add_team(sr);
    }

    /**
     * Relies on pos having been set by the confirmed long press that started this deletion.
     */
    @Override
    public void user_deleted() {
        myloader.dismiss();
        Toast.makeText(team.this,"User deleted successfully.",Toast.LENGTH_SHORT).show();
        adapter.delete(pos);

    }

    /**
     * Asks for confirmation before deleting. On "Yes" the row is read and its position recorded.
     * Members with active equal to 1 are refused, and any other value goes on to delete_users.
     * Returning true consumes the long press.
     */
    @Override
    public boolean onItemLongClicked(final int position) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        final struct_team sr=adapter.getdata(position);
                        pos=position;
                        if(sr.getActive()==1){
                            Toast.makeText(team.this,"Already an active user, deletion disallowed!",Toast.LENGTH_SHORT).show();
                            dialog.cancel();
                        }
                        else {

                            myloader = new ProgressDialog(team.this);
                            myloader.show();
                            myloader.setCancelable(false);
                            myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            myloader.setContentView(R.layout.pb_bar);
                            new fire_team(team.this).delete_users(sr);
                        }
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.cancel();
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(team.this);
        builder.setMessage("Do you want to Remove this user ?").setPositiveButton("Yes", listener)
                .setNegativeButton("No", listener).show();
        return true;
    }

    /**
     * Background task that posts company code, email and password as a form to the URL given as
     * its first argument. The io flag records a network IOException on the worker thread so
     * onPostExecute can report it on the main thread.
     */
    public  class emailCred extends AsyncTask<String, Integer, String> {
        struct_register sr;
        boolean io=false;
        public emailCred( struct_register sr) {
            this.sr = sr;
        }

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... arg0) {
            System.out.println("2");
            // Only the first argument is used, and execute passes exactly one URL.
            return GetDataFromURL(arg0[0]);
        }

        /**
         * Dismisses the loader, warns on connection failure, then parses the response as JSON and
         * toasts its msg field. A failed or non-200 request leaves the result empty, so the
         * JSONObject constructor throws and the catch just prints the error.
         */
        protected void onPostExecute(String result) {
            System.out.println("3");

            super.onPostExecute(result);
            myloader.dismiss();
            if(io){
                Alert.show(team.this,"Check internet connection");
            }
            try {
                Log.e("result",result);
                JSONObject jobj = new JSONObject(result);

                Toast.makeText( team.this, jobj.getString("msg") , Toast.LENGTH_SHORT).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * Builds a client for HTTP/1.1 with UTF-8 content and http and https schemes on ports 80
         * and 443, then posts the form. Only a 200 response body is kept, read line by line.
         * Otherwise, or on an exception, it returns whatever text has been collected, possibly
         * empty.
         */
        public String GetDataFromURL(String dataURL) {
            StringBuilder text = new StringBuilder();
            HttpClient httpclient = new DefaultHttpClient();

            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "utf-8");

            // Send the request body without waiting for a 100-continue response.
            params.setBooleanParameter("http.protocol.expect-continue", false);

            // Create and initialize scheme registry
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(
                    new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            SSLSocketFactory factory;
            factory = SSLSocketFactory.getSocketFactory();
            factory.setHostnameVerifier(
                    SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            schemeRegistry.register(new Scheme("https", factory, 443));

            // Create an HttpClient with the ThreadSafeClientConnManager.
            // This connection manager must be used if more than one thread will
            // be using the HttpClient.
            ClientConnectionManager cm = new ThreadSafeClientConnManager(params, schemeRegistry);
            DefaultHttpClient client = new DefaultHttpClient(cm, params);

            HttpPost httppost = new HttpPost(dataURL);
            // Capacity 3 matches the three form fields added below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("ccode",constants.const_sa.getCompany_code()));
            nameValuePairs.add(new BasicNameValuePair("email",sr.getEmail()));
            nameValuePairs.add(new BasicNameValuePair("pass",sr.getPassword()));
            System.out.println("4");

            try {
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                HttpResponse response = client.execute(httppost);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    // readLine drops line terminators, so the lines are joined with no separator,
                    // which still leaves a single JSON object parseable.
                    while ((line = reader.readLine()) != null){
                        text.append(line);
                    }
                    content.close();
                    Log.e("output",text.toString());

                } else {
                    Log.d("JSONsignin", "Failed to download file");
                }
            } catch (IOException e) {
                // Connection and read failures land here. Other exceptions are only logged,
                // without setting io.
                io=true;
            } catch (Exception e) {
                Log.d("new",String.valueOf(e.getLocalizedMessage()));
                String error=e.toString();
                System.out.println("error="+error);
            }
            return text.toString();
        }


    }


}
