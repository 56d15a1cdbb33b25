/*
 * Drives the sign-in screen for both the ZenTrade and ZenSMS builds, telling them apart by
 * comparing the package name with constants.const_package_sms, and then loads a company's settings
 * onto the device before opening the next screen. A login starts from the email form, a Google
 * account, or a Firebase user already signed in at startup. The startup and email-button paths
 * call login_email_verified_done directly, while the form and Google paths hand off to profile.
 * The methods marked @Override are the callbacks of login and i_login_v2, and profile,
 * fire_billing, fire_middleware and the dialogs all receive this activity. Most callbacks write
 * default SharedPreferences and then call check_completion, which counts finished steps in
 * succeeded_process and calls get_set_go when the count reaches max_process; constants.const_sa
 * holds the signed-in account and is shared by every step.
 */
package zalravo.zenscale.zenorder.Signin;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

import zalravo.zenscale.zenorder.R;
import zalravo.zenscale.zenorder.ResetPassword;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.billing.fire_billing;
import zalravo.zenscale.zenorder.common_fire.profile;
import zalravo.zenscale.zenorder.dashboard.Dashboard;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.interfaces.login;
import zalravo.zenscale.zenorder.intro.IntroActivity;
import zalravo.zenscale.zenorder.intro.IntroActivity_SMS;
import zalravo.zenscale.zenorder.pricing.struct_sales_channel;
import zalravo.zenscale.zenorder.profile.struct_profile;
import zalravo.zenscale.zenorder.registration.register;
import zalravo.zenscale.zenorder.registration.struct_global_account;
import zalravo.zenscale.zenorder.registration.struct_register;
import zalravo.zenscale.zenorder.setting.struct_global_executive_Restrictions;
import zalravo.zenscale.zenorder.setting.struct_global_inventory;
import zalravo.zenscale.zenorder.setting.struct_global_modules;
import zalravo.zenscale.zenorder.setting.struct_global_number_range;
import zalravo.zenscale.zenorder.setting.struct_global_pricing;
import zalravo.zenscale.zenorder.setting.struct_global_purchase;
import zalravo.zenscale.zenorder.setting.struct_global_sales;
import zalravo.zenscale.zenorder.setting.struct_printing;
import zalravo.zenscale.zenorder.setting.struct_sms;
import zalravo.zenscale.zenorder.structures.cat_struct;
import zalravo.zenscale.zenorder.structures.struct_account;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.sync.material;
import zalravo.zenscale.zenorder.transfer.transfer_docs;
import zalravo.zenscale.zenorder.unit.unit_struct;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Implements both login interfaces, so one instance serves as the listener for every object it
 * creates during sign-in and settings download.
 */
public class signin extends Activity implements login, i_login_v2 {

    Button signin_2;
    EditText username, getpassword;
    TextView forgot, register, bt_email, welcome_text;
    CheckBox remember;
    ScrollView scrollView;
    LinearLayout ll_signup;
    /**
     * Holds the phone number delivered through number_fetched. is_number_added becomes true at the
     * same moment and decides whether the experience link opens ExperienceActivity or asks for a
     * number first.
     */
    String email_number;
    boolean is_number_added = false;
    /**
     * Replaced by a fresh fire_billing in onCreate and again in login_email_verified_done.
     * companycode_list_fetched and setting_change_log_fetched use whichever instance was assigned
     * last.
     */
    fire_billing billing;
    TextView experiece;
    TextView orLabel;
    ProgressDialog dialog;
    /**
     * Default SharedPreferences. prefsEditor is one editor kept on it so that clear() followed by
     * apply() wipes every stored key. Most callbacks instead open their own editor with
     * prefs.edit() and commit it synchronously.
     */
    SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    LinearLayout back;
    RelativeLayout layout,rl_layout;
    ProgressBar myloader;
    ImageView logo_img;
    TextView google;

    GoogleSignInClient mGoogleSignInClient;
    GoogleSignInAccount account;
    /**
     * Request code for the Google sign-in intent; onActivityResult handles only results carrying
     * this same code.
     */
    private static final int RC_SIGN_IN = 234;
    private static final String TAG = "simplifiedcoding";
    String source;
    /**
     * Number of check_completion calls needed before get_set_go runs. 21 equals the callbacks in
     * this class that call check_completion: payment status, role, sales, modules, executive
     * restrictions, purchase, inventory, global pricing, sales pricing, profile, plan, three SMS
     * texts, number range, users and five printing profiles. Adding or removing such a callback
     * means changing this value.
     */
    int max_process = 21;
    /**
     * Changed only by check_completion, which increments it, and by the SMS path in
     * setting_change_log_fetched, which sets it to 20. Nothing in this class resets it.
     */
    int succeeded_process = 0;
    /**
     * Set from the password field when the sign-in button is pressed, and passed to profile again
     * when the verification mail is resent from login_failed.
     */
    String password;

    /**
     * True while a sign-in started from the google text view is in progress. login_failed uses it
     * to choose between returning a result and showing the form again.
     */
    boolean google_signup = false;
    /**
     * Resets shared login state and wires every button. It then either sends a first-time user to
     * the intro or, unless started with mode equal to constants.const_sync, signs an existing
     * Firebase user straight in. Click handlers are attached before the intent extras at the end
     * simulate a click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_new);
        // Static Dashboard flags, the material list and the shared account object are reset before
        // any login step writes to them, so nothing from an earlier session in this process
        // carries over.
        Dashboard.key_multi_booking=false;
        Dashboard.key_show_default_qty=false;
        Dashboard.key_hide_price=false;
        Dashboard.materiallist=new ArrayList<>();
        constants.const_sa=new struct_account();
        new utils().hidekeyboard_focus(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // firstStart stays false until intro_executed is stored as true, which
        // companycode_list_fetched and the admin branch of login_email_verified_done do.
        boolean firstStart = prefs.getBoolean("intro_executed", false);
        boolean experience_executes = prefs.getBoolean("experience_executed", false);
        // These extras pick one button to click automatically at the end of onCreate. If more than
        // one is true, google wins, then register, then email.
        boolean fromgoogle = getIntent().getBooleanExtra("performgoogle",false);
        boolean fromregister = getIntent().getBooleanExtra("performregister",false);
        boolean fromemail = getIntent().getBooleanExtra("performemail",false);
        layout = (RelativeLayout)findViewById(R.id.layout);
        bt_email = (TextView)findViewById(R.id.bt_email);

        scrollView = (ScrollView)findViewById(R.id.myscroll);
        //Progress bar handle
        myloader = (ProgressBar)findViewById(R.id.loader);
        experiece = (TextView) findViewById(R.id.experience);
        orLabel = (TextView) findViewById(R.id.ortext);
        myloader.setVisibility(View.GONE);
        signin_2 =(Button)findViewById(R.id.signin);
        username = (EditText)findViewById(R.id.uname);
        getpassword = (EditText)findViewById(R.id.password);

        forgot = (TextView)findViewById(R.id.forgot);
        remember = (CheckBox)findViewById(R.id.remember);
        // Blocking progress dialog shown with the pb_bar layout on the auto-login paths;
        // login_failed and sync_complete dismiss it.
        dialog = new ProgressDialog(this);


        // Prefills the form from stored credentials, with empty strings when nothing is stored,
        // and places the cursor after the prefilled email.
        username.setText(prefs.getString("email", ""));
        getpassword.setText(prefs.getString("password", ""));

        username.setSelection(username.getText().length());

        google = (TextView) findViewById(R.id.google);
        register = (TextView)findViewById(R.id.signup);
        back = (LinearLayout)findViewById(R.id.go_back);
        welcome_text = (TextView)findViewById(R.id.welcome_text);
        logo_img = (ImageView)findViewById(R.id.logo_img);
        rl_layout = (RelativeLayout)findViewById(R.id.rl_layout);
        ll_signup =(LinearLayout)findViewById(R.id.ll_signup);
        prefsEditor = prefs.edit();

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Requesting the ID token with the web client id configures the client whose account
        // onActivityResult passes to profile.firebaseAuthWithGoogle.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // For the SMS build firstStart is forced to true, so the intro screen is never started
        // there, whatever intro_executed holds.
        if(getApplication().getPackageName().equals(constants.const_package_sms)){
            firstStart = true;
            welcome_text.setText("Welcome to ZenSMS");
            logo_img.setImageResource(R.drawable.logo_sms);
        }else{
            welcome_text.setText("Welcome to ZenTrade");
            logo_img.setImageResource(R.drawable.logo);
        }

        //signup
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(signin.this, register.class);
                startActivity(intent);
                finish();
            }
        });

        // Email button: if a Firebase user is signed in and a password is stored, it skips the
        // form and runs the same verified-login step as the startup path behind the progress
        // dialog. Otherwise it only reveals the form. google_signup is cleared, so a later failure
        // shows the form again.
        bt_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_layout.setVisibility(View.GONE);
                google_signup = false;
                if (FirebaseAuth.getInstance().getCurrentUser() != null) {
                    if(!prefs.getString("password","").equals(""))
                    {
                        dialog.show();
                        dialog.setCancelable(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        dialog.setContentView(R.layout.pb_bar);
                        if(getApplication().getPackageName().equals(constants.const_package_sms)){
                            layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen_sms));
                        }else {
                            layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen));
                        }

                        // The shared account is filled from the Firebase user plus the stored
                        // password before login_email_verified_done reads it. The username field
                        // is left untouched here, so it still holds the prefilled stored email
                        // that the wipe check compares against.
                        FirebaseUser currentuser = FirebaseAuth.getInstance().getCurrentUser();
                        constants.const_sa.setUid(currentuser.getUid());
                        constants.const_sa.setEmail(currentuser.getEmail());
                        constants.const_sa.setPassword(prefs.getString("password",""));
                        login_email_verified_done();

                    }
                    else{
                        scrollView.setVisibility(View.VISIBLE);
                    }
                }else {
                    scrollView.setVisibility(View.VISIBLE);
                }
            }

        });


        //signup
        ll_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(signin.this, register.class);
                startActivity(intent);
                finish();
            }
        });
        // A first fire_billing for this activity; login_email_verified_done replaces it before
        // fetching company codes.
        billing=new fire_billing(this);
        experiece.setVisibility(View.GONE);
        orLabel.setVisibility(View.GONE);
        //to start introactivity
        if (!firstStart) {
            // First run opens the intro for the build in use. finish() does not end onCreate, so
            // the listeners and the auto-login check below still run for this instance.
            Intent intent = null;
            if(getApplication().getPackageName().equals(constants.const_package_sms)){
                intent = new Intent(this, IntroActivity_SMS.class);
            }else {
                intent = new Intent(this, IntroActivity.class);
            }

            startActivity(intent);
            finish();

        } else {
            // Intro already done: all three panels start hidden, and the auto-login check or a
            // button click decides what shows next.
            rl_layout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            myloader.setVisibility(View.GONE);
        }

        google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before signIn() so that a failure reported to login_failed goes to its
                // result-returning branch.
                google_signup = true;
                signIn();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back hides the form, the rl_layout panel and the loader, returning to the hidden
                // state set above.
                rl_layout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                myloader.setVisibility(View.GONE);
            }
        });

        // Auto-login is skipped only when mode equals constants.const_sync. getStringExtra gives
        // null when the extra is absent, and equals then returns false, so a plain launch does try
        // auto-login for an existing Firebase user.
        if(!constants.const_sync.equals(this.getIntent().getStringExtra("mode"))) {
            if ((FirebaseAuth.getInstance().getCurrentUser() != null)) {
                // With a stored password the account receives it as well. The username field is
                // set to the Firebase email, so login_email_verified_done compares that email with
                // the stored one.
                if(!prefs.getString("password","").equals(""))
                {
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(R.layout.pb_bar);
                    if(getApplication().getPackageName().equals(constants.const_package_sms)){
                        layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen_sms));
                    }else {
                        layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen));
                    }
                    FirebaseUser currentuser = FirebaseAuth.getInstance().getCurrentUser();
                    constants.const_sa.setUid(currentuser.getUid());
                    constants.const_sa.setEmail(currentuser.getEmail());
                    constants.const_sa.setPassword(prefs.getString("password",""));
                    constants.const_sa.setUid(currentuser.getUid());
                    username.setText(constants.const_sa.getEmail());
                    Log.e("xxxx-0033",Calendar.getInstance().getTimeInMillis()+"/");
                    login_email_verified_done();

                }else{
                    // Without a stored password the same step runs, but the shared account,
                    // created fresh at the top of onCreate, holds no password.
                    dialog.show();
                    dialog.setCancelable(false);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    dialog.setContentView(R.layout.pb_bar);
                    if(getApplication().getPackageName().equals(constants.const_package_sms)){
                        layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen_sms));
                    }else {
                        layout.setBackground(getResources().getDrawable(R.drawable.welcome_screen));
                    }
                    FirebaseUser currentuser = FirebaseAuth.getInstance().getCurrentUser();
                    constants.const_sa.setUid(currentuser.getUid());
                    constants.const_sa.setEmail(currentuser.getEmail());
                    username.setText(constants.const_sa.getEmail());
                    constants.const_sa.setUid(currentuser.getUid());
                    login_email_verified_done();
                }

            } else {
                // No signed-in Firebase user: everything stays hidden until a button is pressed.
                rl_layout.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                myloader.setVisibility(View.GONE);
            }
        }

        // The first tap without a number opens dlg_add_number. number_fetched then clicks this
        // view again, and with is_number_added now true ExperienceActivity opens.
        experiece.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(is_number_added){
                    Intent browserIntent = new Intent(signin.this, ExperienceActivity.class);
                    startActivity(browserIntent);
                }else{
                    new dlg_add_number(signin.this,signin.this).show();
                }
            }
        });

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // This SignInButton starts the same Google flow but leaves google_signup unchanged, so
        // login_failed branches on whatever value the flag already has.
        SignInButton signInButton = findViewById(R.id.login_with_google);
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });


        forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ResetPassword is opened on top without finishing, so back returns to this
                // screen.
                Intent intent = new Intent(signin.this, ResetPassword.class);
                startActivity(intent);
            }
        });


        signin_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email sign-in: checks connectivity and non-empty fields, shows the inline
                // loader, stores the credentials in the shared account and hands the password to
                // profile.start_login.
                Log.e("xxxx--01",Calendar.getInstance().getTimeInMillis()+"/");
                if(isOnline()) {
                    final String email = username.getText().toString();
                    password = getpassword.getText().toString();
                    // An empty email or password stops here with a toast; nothing is stored and
                    // the loader stays hidden.
                    if(TextUtils.isEmpty(email)){
                        Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if(TextUtils.isEmpty(password)){
                        Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    myloader.setVisibility(View.VISIBLE);

                    constants.const_sa.setEmail(email);
                    constants.const_sa.setPassword(password);
                    // start_login receives the password directly, while the email reaches it only
                    // through constants.const_sa set just above.
                    new profile(signin.this).start_login(password);
                }else{
                    Toast.makeText(getApplicationContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Runs last so the listener each click triggers is already attached; performClick on a
        // view with no listener does nothing.
        if(fromgoogle){
            google.performClick();
        }else if(fromregister){
            register.performClick();
        }else if(fromemail){
            Log.d("xxsignin","from email:55 "+fromgoogle+fromemail+fromregister);
            bt_email.performClick();
        }
    }

    /**
     * Returns false when there is no active network, because getActiveNetworkInfo then gives null,
     * and true while a network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Common step after a verified login. It decides whether local data belongs to another account
     * and must be wiped, and sends the admin email to dlg_admin_user. Every other account goes on
     * to ask fire_billing for its company codes.
     */
    @Override
    public void login_email_verified_done() {
        // Despite its name, company_code holds the email stored at the last login; an empty value
        // marks a device with no earlier stored login.
        String company_code = prefs.getString("email", "");
        new utils().setString("uid",constants.const_sa.getUid());

        boolean is_first_data = false;
        if(company_code.length() <= 0){
            is_first_data = true;
        }
        // The database name comes from the stored database key, with database1 as the default, so
        // dbhelper1 opens the database last in use.
        Dashboard.DATABASE_NAME = new utils().getString("database", "database1");
        dbhelper dbhelper1 = new dbhelper(this);
        db_startup d1 = new db_startup(dbhelper1);
        if(company_code.length() > 0 || is_first_data) {
            // Wipes when no email was stored, or when the stored email differs from the trimmed
            // username field. For example, stored A with A plus a trailing space in the field
            // keeps the data, while stored A with B typed wipes it.
            if (is_first_data || !company_code.equals(username.getText().toString().trim())) {
                // Clears every default preference, then empties the database last in use and also
                // database1, and sets material_first_run_executed. This leaves nothing from the
                // previous account on either database.
                prefsEditor.clear();
                prefsEditor.apply();
                d1.trash_startup();
                dbhelper1.trash_data();
                Dashboard.material_first_run_executed = true;
                Dashboard.DATABASE_NAME = "database1";
                dbhelper dbhelper = new dbhelper(this);
                new db_startup(dbhelper).trash_startup();
                dbhelper.trash_data();

                // Restores DATABASE_NAME from the stored database key after it was forced to
                // database1 for the second wipe.
                Dashboard.DATABASE_NAME = new utils().getString("database", "database1");
            }
        }

        // The admin email always gets a full wipe, whatever the check above decided. Its
        // credentials are stored and intro_executed is set, and it continues in dlg_admin_user
        // instead of the company-code lookup.
        if(username.getText().toString().trim().equals(constants.const_admin_email)){
            prefsEditor.clear();
            prefsEditor.apply();
            d1.trash_startup();
            dbhelper1.trash_data();

            new utils().setString("email", constants.const_sa.getEmail());
            new utils().setString("password", constants.const_sa.getPassword());

            // Written after the clear above, so the intro is still skipped on the next start.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("intro_executed", true);
            editor.commit();

            new dlg_admin_user(this,this).show();
        }else {
            // A new fire_billing replaces the one from onCreate; companycode_list_fetched later
            // calls signin_status on this same field.
            billing = new fire_billing(this);
            billing.fetch_company_codes();
        }
    }

    /**
     * Reports a failed login. A Google sign-in closes this activity with RESULT_OK and the message
     * in the result extra. Any other failure shows the form again with either the verification
     * dialog or a plain alert.
     */
    @Override
    public void login_failed(String msg) {
        if(google_signup){
            scrollView.setVisibility(View.GONE);
            rl_layout.setVisibility(View.GONE);
            new utils().setBoolean("intro_executed", true);
            Intent returnIntent = new Intent();
            returnIntent.putExtra("result", msg);
            setResult(RESULT_OK, returnIntent);
            finish();
        }else {
            scrollView.setVisibility(View.VISIBLE);
            layout.setBackground(null);
            rl_layout.setVisibility(View.GONE);
            // Whichever indicator is up goes away: the progress dialog if it is showing, otherwise
            // the inline loader used by the form and Google paths.
            if (dialog.isShowing()) {
                dialog.dismiss();
            } else {
                myloader.setVisibility(View.GONE);
            }

            // Only a message exactly equal to constants.const_verification_email_check gets the
            // two-button dialog. The local dialog declared here shadows the progress-dialog field
            // of the same name.
            if (msg.equals(constants.const_verification_email_check)) {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.infodlg);

                TextView info_msg = (TextView) dialog.findViewById(R.id.infomsg);
                info_msg.setText(msg);

                TextView bt = (TextView) dialog.findViewById(R.id.info_ok);
                bt.setText("ok");
                dialog.show();

                bt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The cancel button is relabelled to resend the verification mail. Pressing it
                // dismisses the dialog, shows the loader and passes the password saved from the
                // form to profile.resend_verification.
                TextView bt_cancel = (TextView) dialog.findViewById(R.id.info_cancel);
                bt_cancel.setText("Resend Verification Mail");
                dialog.show();

                bt_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        myloader.setVisibility(View.VISIBLE);
                        new profile(signin.this).resend_verification(password);
                    }
                });

            } else {
                Alert.showAlert1(this, msg);
            }
        }
    }

    @Override
    public void number_fetched(String number) {
        this.email_number = number;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("signupnumber", number);
        editor.commit();
        is_number_added = true;
        experiece.performClick();
    }

    @Override
    public void companycode_list_fetched(ArrayList<struct_global_account> accounts) {
        if(accounts.size() == 1) {
            struct_global_account account = accounts.get(0);
            constants.const_sa.setCompany_code(account.getCompany_code());
            constants.const_sa.setCompany_name(account.getCompany_name());
            Dashboard.DATABASE_NAME = "database1";
            new utils().setString("database", Dashboard.DATABASE_NAME);
            billing.signin_status();
        }else {
            prefsEditor.clear();
            prefsEditor.apply();
            new dlg_company_code_list(this,accounts,this).show();
        }

        // Runs after either branch. With remember unchecked, empty strings are stored through
        // utils for email, password and companycode; with it checked, the shared account's
        // credentials are stored.
        if (remember.isChecked()) {
            new utils().setString("email", constants.const_sa.getEmail());
            new utils().setString("password", constants.const_sa.getPassword());
        }else{
            new utils().setString("email", "");
            new utils().setString("password", "");

            new utils().setString("companycode", "");
        }
        new utils().setString("uid",constants.const_sa.getUid());

        // Written after the clear in the multi-account branch so the intro stays skipped.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("intro_executed", true);
        editor.commit();
    }

    @Override
    public void run_signin_middleware() {
        // Leaves for signin_middleware and finishes this activity, so back does not return here.
        Intent intent = new Intent(signin.this, signin_middleware.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void run_home() {
        // Opens Dashboard, or Implementation_Assistance when the assistance flag is stored as
        // true. global_inventory_fetched sets that flag to true when no inventory settings exist.
        boolean is_assistance = prefs.getBoolean(constants.const_key_assistance, false);
        if (!is_assistance) {
            Intent intent = new Intent(signin.this, Dashboard.class);
            intent.putExtra("fromdash",false);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(signin.this, Implementation_Assistance.class);
            intent.putExtra("fromnav","false");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void unit_fetched(unit_struct units) {
        // Stores the unit structure as Gson JSON under unit, committed synchronously;
        // category_fetched below does the same under category. Neither is counted by
        // check_completion.
        String json_unit_json = new Gson().toJson(units);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("unit", json_unit_json);
        editor.commit();
    }

    @Override
    public void category_fetched(cat_struct category) {
        String json_category = new Gson().toJson(category);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("category", json_category);
        editor.commit();
    }

    @Override
    public void setting_change_log_fetched(long ts) {
        new utils().setString("company_code",constants.const_sa.getCompany_code());
        fire_middleware fire_midleware = new fire_middleware(this);

        billing.update_access_log(constants.const_sa.getCompany_code());

        // SMS build: the counter is set to 20 and check_completion raises it to 21, equal to
        // max_process, so get_set_go runs immediately.
        if(getApplicationContext().getPackageName().equals(constants.const_package_sms)){
            succeeded_process = 20;
            check_completion();
        }else {
            fire_midleware.check_status();
            fire_midleware.get_profile();
            fire_midleware.get_number_range();
            fire_midleware.get_compny_plan();
            // The admin email gets role A straight through role_fetched, which also counts one
            // step, instead of asking fire_middleware.
            if (constants.const_sa.getEmail().equals(constants.const_admin_email)) {
                role_fetched("A");
            } else {
                fire_midleware.get_role();
            }
            fire_midleware.get_users();
            fire_midleware.get_sales_settings();
            fire_midleware.get_module_settings();
            fire_midleware.get_executive_restriction_settings();
            fire_midleware.get_purchase_settings();
            fire_midleware.get_inventory_settings();
            fire_midleware.get_global_pricing_setting();
            fire_midleware.get_sales_pricing();
            fire_midleware.sms_booking();
            fire_midleware.sms_salesorder();
            fire_midleware.sms_salesinvoice();

            // Five printing profiles are requested by number, and each of the five printing
            // callbacks below counts one step.
            fire_midleware.get_printing_profile(1);
            fire_midleware.get_printing_profile(2);
            fire_midleware.get_printing_profile(3);
            fire_midleware.get_printing_profile(13);
            fire_midleware.get_printing_profile(10);

        }
    }

    @Override
    public void material_last_sync(long time) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_materials_recent_sync), time);
        prefs.commit();
    }

    @Override
    public void category_last_sync(long time) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_category_recent_sync), time);
        prefs.commit();
    }

    @Override
    public void unit_last_sync(long time) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_unit_recent_sync), time);
        prefs.commit();
    }

    @Override
    public void hsn_last_sync(long time) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_hsn_recent_sync), time);
        prefs.commit();
    }

    @Override
    public void tax_last_sync(long time) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_tax_recent_sync), time);
        prefs.commit();
    }

    @Override
    public void start_signup() {
        // Hands over to register with start_google_signup set, and finishes this activity.
        Intent intent = new Intent(signin.this, register.class);
        intent.putExtra("start_google_signup",true);
        startActivity(intent);
        finish();

    }

    @Override
    public void sync_complete() {
        // Dismisses the progress dialog and opens the same destination as run_home, chosen by the
        // assistance flag.
        dialog.dismiss();
        boolean is_assistance = prefs.getBoolean(constants.const_key_assistance, false);
        Log.e("is_assiatance", is_assistance + "/");
        if (!is_assistance) {
            Intent intent = new Intent(signin.this, Dashboard.class);
            intent.putExtra("fromdash",false);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(signin.this, Implementation_Assistance.class);
            intent.putExtra("fromnav","false");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void sales_channel_fetched(struct_sales_channel salesChannel) {
        // Stores the sales channel as Gson JSON under constants.const_sales_channel; not counted
        // by check_completion.
        String json_unit_json = new Gson().toJson(salesChannel);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_sales_channel, json_unit_json);
        editor.commit();
    }
    @Override
    public void  get_set_go(){
        if(getApplication().getPackageName().equals(constants.const_package_sms)){
            Intent intent = new Intent(signin.this, material.class);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(signin.this, transfer_docs.class);
            intent.putExtra("mode", constants.const_sync);
            startActivity(intent);
        }
    }

    @Override
    public void payment_status_fetched(long sync_days_left, long sync_end_date, String payment_status, int sync_users) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putLong(getResources().getString(R.string.key_sync_days_left), sync_days_left);
        prefs.putLong(getResources().getString(R.string.key_sync_end_date), sync_end_date);
        prefs.putString(getResources().getString(R.string.key_sync_payment_status), payment_status);
        prefs.putInt(getResources().getString(R.string.key_sync_users), sync_users);
        prefs.commit();
        check_completion();
    }

    @Override
    public void role_fetched(String role) {
        constants.const_sa.setRole(role);
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putString(getResources().getString(R.string.key_sync_role), role);
        prefs.commit();
        check_completion();
    }

    @Override
    public void sales_settings_fetched(struct_global_sales gs) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if(gs != null) {
            if(gs.getHide_price() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_hide_prices), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_hide_prices), false);
            }

            if(gs.getHeaderwise_remarks() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_head_remarks), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_head_remarks), false);
            }
            if(gs.getItemwise_remarks() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_item_remarks), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_item_remarks), false);
            }
            if(gs.getDelivery_date() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date), false);
            }

            if(gs.getDelivery_date_mandate() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date_mandatory), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date_mandatory), false);
            }

            if(gs.getAgent() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_booking_agent), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_booking_agent), false);
            }

            if(gs.getHeaderwise_discount() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount), false);
            }
            if(gs.getItemwise_discount() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_itemwise), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_itemwise), false);
            }
            if(gs.getHeaderwise_discount_value() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_value), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_value), false);
            }

            if(gs.getStages() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_stages), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_stages), false);
            }

            if(gs.getDiscount_coupon() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_coupon), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_discount_coupon), false);
            }

            if(gs.getInclusive_tax() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_sales_inclusive_tax), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
            }

            if(gs.getRestrict_sale_return() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_restrict_sale_return), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_restrict_sale_return), false);
            }

            if(gs.getCustomer_contact() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_customer_contact), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_customer_contact), false);
            }

            if(gs.getChange_doc() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_change_document_number), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_change_document_number), false);
            }

            if(gs.getRounding() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_rounding_nearest), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_rounding_nearest), false);
            }
            if(gs.getMat_with_color_size() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_mat_color_size), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_mat_color_size), false);
            }


            if(gs.getArticle_sorting() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_article_sorting), true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_article_sorting), false);
            }
        }
        else {
            // No sales settings: fixed defaults turn head and item remarks, delivery date, agent,
            // stages and discount value on, and everything else off.
            prefs.putBoolean(getResources().getString(R.string.key_booking_hide_prices), false);
            prefs.putBoolean(getResources().getString(R.string.key_booking_head_remarks), true);
            prefs.putBoolean(getResources().getString(R.string.key_booking_item_remarks), true);
            prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date), true);
            prefs.putBoolean(getResources().getString(R.string.key_booking_delivery_date_mandatory), false);
            prefs.putBoolean(getResources().getString(R.string.key_booking_agent), true);
            prefs.putBoolean(getResources().getString(R.string.key_sales_discount), false);
            prefs.putBoolean(getResources().getString(R.string.key_sales_discount_itemwise), false);
            prefs.putBoolean(getResources().getString(R.string.key_sales_discount_coupon), false);
            prefs.putBoolean(getResources().getString(R.string.key_sales_stages), true);
            prefs.putBoolean(getResources().getString(R.string.key_sales_discount_value), true);
            prefs.putBoolean(getResources().getString(R.string.key_sales_inclusive_tax), false);
            prefs.putBoolean(getResources().getString(R.string.key_restrict_sale_return), false);
            prefs.putBoolean(getResources().getString(R.string.key_customer_contact), false);
            prefs.putBoolean(getResources().getString(R.string.key_change_document_number), false);
            prefs.putBoolean(getResources().getString(R.string.key_rounding_nearest), false);
            prefs.putBoolean(getResources().getString(R.string.key_mat_color_size), false);
            prefs.putBoolean(getResources().getString(R.string.key_article_sorting), false);

        }
        prefs.commit();
        // The sales_setting marker is set on both branches before the step is counted.
        new utils().setBoolean("sales_setting", true);
        check_completion();
    }

    @Override
    public void global_modules_fetched(struct_global_modules gm) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if( gm != null) {
            if(gm.getBooking() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_module_booking), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_module_booking), false);
            }
            if(gm.getSalesorder() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_module_salesorder), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_module_salesorder), false);
            }

            if(gm.getSalesinvoice() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_module_salesinvoice), false);
            }
            if(gm.getPurchase() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_module_purchase), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_module_purchase), false);
            }
            if(gm.getMaterial() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_module_material), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_module_material), false);
            }
        }
        else{
            // No module settings: booking, sales order, sales invoice and purchase are on, and
            // material is off.
            prefs.putBoolean(getResources().getString(R.string.key_module_booking), true);
            prefs.putBoolean(getResources().getString(R.string.key_module_salesorder), true);
            prefs.putBoolean(getResources().getString(R.string.key_module_salesinvoice), true);
            prefs.putBoolean(getResources().getString(R.string.key_module_purchase), true);
            prefs.putBoolean(getResources().getString(R.string.key_module_material), false);
        }
        prefs.commit();
        new utils().setBoolean("modules_setting", true);
        check_completion();
    }


    @Override
    public void global_executive_restrictions_fetched(struct_global_executive_Restrictions  er) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if( er != null) {
            if(er.getDisallow_customer_creation() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_disallow_customer_creation), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_disallow_customer_creation), false);
            }
            if(er.getDisallow_sales_channel_creation() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_disallow_sales_channel_creation), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_disallow_sales_channel_creation), false);
            }

            if(er.getDisallow_price_change() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_disallow_price_change), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_disallow_price_change), false);
            }
            if(er.getDisallow_discount() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_disallow_discount), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_disallow_discount), false);
            }

        }
        else{
            prefs.putBoolean(getResources().getString(R.string.key_disallow_customer_creation), false);
            prefs.putBoolean(getResources().getString(R.string.key_disallow_sales_channel_creation), false);
            prefs.putBoolean(getResources().getString(R.string.key_disallow_price_change), false);
            prefs.putBoolean(getResources().getString(R.string.key_disallow_discount), false);
        }
        prefs.commit();
        new utils().setBoolean("executive_restriction", true);
        check_completion();
    }

    @Override
    public void purchase_settings_fetched(struct_global_purchase gp) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if(gp != null) {
            if(gp.getHeaderwise_remarks() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_purchase_head_remarks), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_purchase_head_remarks), false);
            }
            if(gp.getItemwise_remarks() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_purchase_item_remarks), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_purchase_item_remarks), false);
            }

            if(gp.getStages() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_purchase_stages), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_purchase_stages), false);
            }

            if(gp.getBill_reference() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_purchase_bill_reference), true);
            }else {
                prefs.putBoolean(getResources().getString(R.string.key_purchase_bill_reference), false);
            }
        }
        else{
            prefs.putBoolean(getResources().getString(R.string.key_purchase_head_remarks), true);
            prefs.putBoolean(getResources().getString(R.string.key_purchase_item_remarks), true);
            prefs.putBoolean(getResources().getString(R.string.key_purchase_stages), true);
            prefs.putBoolean(getResources().getString(R.string.key_purchase_bill_reference), false);
        }
        prefs.commit();
        new utils().setBoolean("purchase_setting", true);
        check_completion();
    }

    @Override
    public void global_inventory_fetched(struct_global_inventory ginv) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if(ginv != null) {
            prefs.putBoolean(constants.const_key_assistance, false);
            if(ginv.getManage_inventory() == 1){
                prefs.putBoolean(getResources().getString(R.string.key_inventory_negative),false);
                prefs.putBoolean(constants.const_maintain_inventory, true);
            }else{
                prefs.putBoolean(getResources().getString(R.string.key_inventory_negative),true);
                prefs.putBoolean(constants.const_maintain_inventory, false);
            }

        }
        else{
            // No inventory record: the assistance flag is set true, which makes run_home and
            // sync_complete open Implementation_Assistance. const_maintain_inventory is not
            // written on this branch.
            prefs.putBoolean(constants.const_key_assistance, true);
            prefs.putBoolean(getResources().getString(R.string.key_inventory_negative), true);

        }
        prefs.commit();
        new utils().setBoolean("inventory_setting", true);
        check_completion();
    }

    @Override
    public void global_prcing_fetched(struct_global_pricing pricing) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if(pricing != null) {
            prefs.putString(getResources().getString(R.string.key_pricing_selection), String.valueOf(pricing.getPricing()));

        }
        else{
            prefs.putString(getResources().getString(R.string.key_pricing_selection), "0");
        }
        prefs.commit();
        new utils().setBoolean("global_pricing", true);
        check_completion();
    }

    @Override
    public void sales_pricing_fetched(String pricingType) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if(pricingType.equals("app")){
            String pricing = this.prefs.getString(getResources().getString(R.string.key_pricing_selection), "0");
            if(pricing.equals("0")) {
                prefs.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_manual );
            }else if(pricing.equals("2")){
                prefs.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_cp_slab);
            }else if(pricing.equals("1")){
                prefs.putString(getResources().getString(R.string.key_sales_pricing_type), constants.const_pricing_app_sc_mrp);
            }
        }else{
            // Any type other than app is stored exactly as received.
            prefs.putString(getResources().getString(R.string.key_sales_pricing_type), pricingType);
        }
        prefs.commit();
        check_completion();
    }

    @Override
    public void profile_fetched(struct_profile p) {
        if(p.getType() == null){
            constants.const_sa.setType("N");
        }else {
            constants.const_sa.setType(p.getType());
        }
        String json_profile = new Gson().toJson(p);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("profile", json_profile);
        editor.putString(getResources().getString(R.string.key_company_type), constants.const_sa.getType());
        editor.commit();
        
        SharedPreferences.Editor prefs = this.prefs.edit();
        // State code and state are written only when the code is non-empty, so an existing stored
        // value is otherwise left as it was. Country is always written.
        if(p.getState_code() != null  && p.getState_code().length() > 0) {
            constants.const_sa.setState_code(p.getState_code());
            prefs.putString(getResources().getString(R.string.key_sync_state_code), p.getState_code());
            prefs.putString(getResources().getString(R.string.key_state), p.getState());
        }
        constants.const_sa.setCountry(p.getCountry());
        prefs.putString(getResources().getString(R.string.key_sync_country), p.getCountry());
        // The creation date key is always reset to 0 here.
        prefs.putLong(getResources().getString(R.string.key_sync_creation_date), 0);
        prefs.commit();
        check_completion();
    }

    @Override
    public void company_plan_fetched(struct_plan plan) {
        SharedPreferences.Editor editor = prefs.edit();
        String json_plan = new Gson().toJson(plan);
        editor.putString("company_plan", json_plan);
        editor.commit();
        check_completion();

    }

    @Override
    public void sms_booking_fetched(struct_sms sms) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if( sms != null) {
            prefs.putString(getResources().getString(R.string.key_booking_sms), sms.getText());
        }
        else{
            prefs.putString(getResources().getString(R.string.key_booking_sms), "");
        }
        prefs.commit();
        check_completion();
    }

    @Override
    public void sms_salesorder_fetched(struct_sms sms) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if( sms != null) {
            prefs.putString(getResources().getString(R.string.key_salesorder_sms), sms.getText());
        }
        else{
            prefs.putString(getResources().getString(R.string.key_salesorder_sms), "");
        }
        prefs.commit();
        check_completion();
    }

    @Override
    public void sms_salesinvoice_fetched(struct_sms sms) {
        SharedPreferences.Editor prefs = this.prefs.edit();
        if( sms != null) {
            prefs.putString(getResources().getString(R.string.key_salesinvoice_sms), sms.getText());
        }
        else{
            prefs.putString(getResources().getString(R.string.key_salesinvoice_sms), "");
        }
        prefs.commit();
        check_completion();
    }

    @Override
    public void update_number_range(ArrayList<struct_global_number_range> number_range) {
        utils u =  new utils();
        for (struct_global_number_range s : number_range) {
            if (s.getType().equals(constants.const_fb_booking)) {
                u.setLong(getResources().getString(R.string.key_booking_number_range), s.getRange());
            } else if (s.getType().equals(constants.const_fb_saleorder)) {
                u.setLong(getResources().getString(R.string.key_salesorder_number_range), s.getRange());
            } else if (s.getType().equals(constants.const_fb_invoicing)) {
                u.setLong(getResources().getString(R.string.key_salesinvoice_number_range), s.getRange());
                // Sales invoices also store the digit length of their number range.
                u.setLong(getResources().getString(R.string.key_salesinvoice_number_range_digit_length), s.getNumber_range_length());
            }else if(s.getType().equals(constants.const_fb_sale_return)) {
                u.setLong(getResources().getString(R.string.key_salesreturn_number_range), s.getRange());
            }else if(s.getType().equals(constants.const_pur_invoicing)) {
                u.setLong(getResources().getString(R.string.key_purchase_number_range), s.getRange());
            }else if(s.getType().equals(constants.const_purchase_return)) {
                u.setLong(getResources().getString(R.string.key_purchasereturn_number_range), s.getRange());
            }
        }
        u.setBoolean("number_range", true);
        check_completion();
    }

    @Override
    public void users_fetched(ArrayList<struct_register>  users) {
        dbhelper dbhelper = new dbhelper(this);
        db_startup dbStartup = new db_startup(dbhelper);
        dbStartup.insert_user(users);

        check_completion();
    }

    @Override
    public void booking_printing_profile_fetched(struct_printing s) {
        String json = new Gson().toJson(s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_booking_printing_config, json);
        editor.commit();
        check_completion();
    }
    @Override
    public void salesorder_printing_profile_fetched(struct_printing s) {
        String json = new Gson().toJson(s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_salesorder_printing_config, json);
        editor.commit();
        check_completion();
    }
    @Override
    public void salesinvoice_printing_profile_fetched(struct_printing s) {
        String json = new Gson().toJson(s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_salesinvoice_printing_config, json);
        editor.commit();
        check_completion();
    }
    @Override
    public void salesreturn_printing_profile_fetched(struct_printing s) {
        String json = new Gson().toJson(s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_salesreturn_printing_config, json);
        editor.commit();
        check_completion();
    }
    @Override
    public void transfer_out_printing_profile_fetched(struct_printing s) {
        String json = new Gson().toJson(s);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(constants.const_transfer_out_printing_config, json);
        editor.commit();
        check_completion();
    }

    /**
     * Counts one finished step and calls get_set_go when the count equals max_process. Because the
     * test is equality, it fires once at exactly 21; later calls move past 21 without firing
     * again.
     */
    public void check_completion(){
        succeeded_process++;
        if(succeeded_process == max_process){
            get_set_go();
        }
    }


    @Override
    public void data_pushed_scale(boolean flag) {
        new utils().setBoolean(getResources().getString(R.string.key_data_pushed_scale),flag );
    }

    /**
     * Launches the Google account picker; its result returns to onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Result returned from launching the Google sign-in intent
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // The local account shadows the field of the same name, which is never assigned
                // here.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                myloader.setVisibility(View.VISIBLE);
                new profile(signin.this).firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
