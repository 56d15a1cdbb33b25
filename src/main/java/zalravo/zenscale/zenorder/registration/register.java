/*
 * Runs the sign-up screen for a new company account, by email and password or by Google sign-in,
 * and collects the company name, country and state. onCreate starts fetching the global plan, and
 * fetching_global_parameters blocks every sign-up button until global_plan_fetched stores that
 * plan, because the trial length is read from it. Each path fills the shared struct_register sr
 * and hands it to fire_register. The i_register callbacks then continue the flow: add_number
 * collects a mobile number, GetCompanyCode posts to the backend for a company code, and the
 * success branch writes profile, billing, install and email records. signup_complete clears local
 * data and routes the user to the next screen, with myloader shown across these steps.
 */
package zalravo.zenscale.zenorder.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.firebase.auth.FirebaseUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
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
import zalravo.zenscale.zenorder.Signin.signin;
import zalravo.zenscale.zenorder.Signin.signin_initial;
import zalravo.zenscale.zenorder.alerts.Alert;
import zalravo.zenscale.zenorder.billing.fire_billing;
import zalravo.zenscale.zenorder.billing.struct_check_status;
import zalravo.zenscale.zenorder.billing.struct_zensms_plan;
import zalravo.zenscale.zenorder.database.db_startup;
import zalravo.zenscale.zenorder.database.dbhelper;
import zalravo.zenscale.zenorder.home.Home;
import zalravo.zenscale.zenorder.intro.fire_install_status;
import zalravo.zenscale.zenorder.intro.struct_install_status;
import zalravo.zenscale.zenorder.profile.dlg_country_list;
import zalravo.zenscale.zenorder.profile.dlg_state_list;
import zalravo.zenscale.zenorder.profile.struct_state_master;
import zalravo.zenscale.zenorder.structures.struct_plan;
import zalravo.zenscale.zenorder.utility.constants;
import zalravo.zenscale.zenorder.utility.utils;

/**
 * Implements the i_register callbacks that fire_register, fire_billing and the list dialogs call
 * back into. It also acts as the click listener for the country and state fields.
 */
public class register extends AppCompatActivity implements i_register,View.OnClickListener {
	private Button btnSignUp;
	private EditText inputEmail, inputPassword, company, cpassword, state, country;
	/**
	 * One progress dialog is shared by both sign-up paths. It is shown when a network flow starts
	 * and dismissed on failure paths or in signup_complete.
	 */
	ProgressDialog myloader;
	/**
	 * Collects registration data across every step of the flow. get_company_code_for_multiuser
	 * replaces the whole object.
	 */
	struct_register sr = new struct_register();
	private static final String TAG = "simplifiedcoding";
	/**
	 * Lets onActivityResult tell the Google sign-in result apart from the add_number result, which
	 * uses register_with_number.
	 */
	private static final int RC_SIGN_IN = 234;
	TextView bt_email, google, login, existing_scale, welcome_text;
	ScrollView myscroll;
	RelativeLayout rl_layout;
	GoogleSignInAccount account;
	SharedPreferences sp;
	/**
	 * multiuse_signup is set when the user continues with an email that is already in use.
	 * fetching_global_parameters is true from onCreate until global_plan_fetched. google_signup
	 * picks the Google or email branch in start_signin and the message shown in signup_complete.
	 */
	boolean multiuse_signup = false, fetching_global_parameters = false, google_signup = false;
	String number;
	GoogleSignInClient mGoogleSignInClient;
	InputMethodManager imm;
	String status;
	private static final int register_with_number = 1112;
	LinearLayout ll_login;
	/**
	 * Rebuilt on every sign-up attempt with a fresh trial end date, then attached to sr.
	 */
	struct_check_status scs;
	ImageView logo_image;
	/**
	 * Read from the intent extra "start_google_signup". When true, global_plan_fetched launches
	 * Google sign-in as soon as the plan arrives.
	 */
	boolean start_google_Signin = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("ZenSMS");
		bt_email = (TextView) findViewById(R.id.bt_email);
		google = (TextView) findViewById(R.id.google);
		logo_image = (ImageView) findViewById(R.id.logo_image);
		welcome_text = (TextView) findViewById(R.id.welcome_text);
		myscroll = (ScrollView) findViewById(R.id.myscroll);
		rl_layout = (RelativeLayout) findViewById(R.id.rl_layout);
		ll_login = (LinearLayout) findViewById(R.id.ll_login);
		// The email form starts visible, while the alternative layout and the toolbar stay hidden.
		myscroll.setVisibility(View.VISIBLE);
		rl_layout.setVisibility(View.GONE);
		toolbar.setVisibility(View.GONE);

		fire_billing fb = new fire_billing(this);
		// Set before the fetch starts, so any tap on a sign-up button shows "Please wait..." until
		// global_plan_fetched clears the flag. This guarantees constants.const_sa holds a plan
		// before trial days are read.
		fetching_global_parameters = true;
		fb.get_global_pricing();
		// The app's package name selects the welcome text and logo for the two app flavours.
		if(getApplication().getPackageName().equals(constants.const_package_sms)){
			welcome_text.setText("Welcome to ZenSMS");
			logo_image.setImageResource(R.drawable.logo_sms);
		}else{
			welcome_text.setText("Welcome to ZenTrade");
			logo_image.setImageResource(R.drawable.logo);
		}
		start_google_Signin = getIntent().getBooleanExtra("start_google_signup",false);

		// Asks for an ID token for the configured web client id and for the email address, so the
		// returned account carries both for firebaseAuthWithGoogle.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(getString(R.string.default_web_client_id))
				.requestEmail()
				.build();

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        utils u = new utils();
        u.hidekeyboard_focus(this);

		existing_scale = (TextView) findViewById(R.id.existing_scale);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		number = sp.getString("signupnumber", "");
		status = sp.getString(getResources().getString(R.string.key_sync_payment_status), "T");

		btnSignUp = (Button) findViewById(R.id.signup);
		inputEmail = (EditText) findViewById(R.id.email);
		inputPassword = (EditText) findViewById(R.id.password);
		company = (EditText) findViewById(R.id.company);
		cpassword = (EditText) findViewById(R.id.cpassword);
		country = (EditText) findViewById(R.id.country);
		state = (EditText) findViewById(R.id.state);
		login = (TextView) findViewById(R.id.login);
		// The country and state fields cannot take focus. A tap reaches onClick and opens a list
		// dialog instead of the keyboard. The default "India" matches the state-list behaviour in
		// country_selected.
		country.setFocusable(false);
		state.setFocusable(false);
		country.setText("India");
		country.setOnClickListener(this);
		state.setOnClickListener(this);


		// Switches back to the email form and clears google_signup, so start_signin and
		// signup_complete take the email branch.
		bt_email.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				myscroll.setVisibility(View.VISIBLE);
				rl_layout.setVisibility(View.GONE);
				toolbar.setVisibility(View.GONE);
				google_signup = false;

			}
		});

		SignInButton signInButton = (SignInButton) findViewById(R.id.login_with_google);
		signInButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("Called google","perform called google");
				// Unlike the google text view, this button leaves google_signup unchanged.
				// start_signin and signup_complete then follow whatever value the flag already
				// holds.
				if(fetching_global_parameters){
					Toast.makeText(getApplicationContext(),"Please wait...",Toast.LENGTH_SHORT).show();
				}else{
					signIn();
				}


			}
		});

		google.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Log.e("Called","perform called");
				if(fetching_global_parameters){
					Toast.makeText(getApplicationContext(),"Please wait...",Toast.LENGTH_SHORT).show();
				}else{
					signIn();
					// signIn only launches the sign-in activity. The flag is therefore set before
					// its result reaches onActivityResult.
					google_signup = true;
				}


			}
		});

		myloader = new ProgressDialog(this);


		// The whole row forwards to the login link's handler.
		ll_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login.performClick();
			}
		});
		// Opens a dialog that edits a registration code saved in default preferences.
		// GetDataFromURL later posts it as registration_code.
		existing_scale.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Dialog dialoginfo = new Dialog(register.this);
				EditText registration_code;
				dialoginfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialoginfo.setContentView(R.layout.registration_code);
				registration_code = (EditText) dialoginfo.findViewById(R.id.registration_code);
				registration_code.setText(sp.getString("registration_code", ""));
				TextView addButton = (TextView) dialoginfo.findViewById(R.id.add);
				dialoginfo.show();
				android.widget.TextView cancelButton = (android.widget.TextView) dialoginfo.findViewById(R.id.cancel);
				addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The toast only warns. The code is still saved and the dialog still
						// closes.
						if (existing_scale.getText().length() <= 10) {
							Toast.makeText(getApplicationContext(), "Please Specify 10 Digit Registration Code", Toast.LENGTH_SHORT).show();
						}
						SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
						editor.putString("registration_code", registration_code.getText().toString());
						// commit writes synchronously, so the code is readable as soon as the
						// dialog closes.
						editor.commit();
						dialoginfo.dismiss();
					}
				});

				cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialoginfo.dismiss();
					}
				});
			}
		});

		//Sign in Activity
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opens the sign-in screen. finish removes this screen from the back stack.
				Intent intent = new Intent(register.this, signin_initial.class);
				startActivity(intent);
				finish();
			}
		});

		//Sign up
		btnSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				final String email = inputEmail.getText().toString().trim();
				final String password = inputPassword.getText().toString().trim();
				final String company_name = company.getText().toString().trim();
				final String cpass = cpassword.getText().toString().trim();

				// The checks run in order and only the first failure is reported. For example,
				// with an empty email and a four-character password, only "Enter email address!"
				// is shown.
				if(fetching_global_parameters){
					Toast.makeText(getApplicationContext(),"Please wait...",Toast.LENGTH_SHORT).show();
				}else{
					if (!isOnline()) {
						Toast.makeText(getApplicationContext(), "Check your internet connection!", Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isEmpty(email)) {
						Toast.makeText(getApplicationContext(), "Enter email address!", Toast.LENGTH_SHORT).show();
						return;
					}else if (TextUtils.isEmpty(company_name)) {
						Toast.makeText(getApplicationContext(), "Enter email company name!", Toast.LENGTH_SHORT).show();
						return;
					} else if (TextUtils.isEmpty(password)) {
						Toast.makeText(getApplicationContext(), "Enter password!", Toast.LENGTH_SHORT).show();
						return;
					} else if (TextUtils.isEmpty(cpass)) {
						Toast.makeText(getApplicationContext(), "Enter confirm password!", Toast.LENGTH_SHORT).show();
						return;
					} else if (password.length() < 6) {
						Toast.makeText(getApplicationContext(), "Password too short, enter minimum 6 characters!", Toast.LENGTH_SHORT).show();
						return;
					} else if (!password.equals(cpass)) {
						Toast.makeText(getApplicationContext(), "Both the passwords are not same, please check!", Toast.LENGTH_SHORT).show();
						return;
					}else {

						// The loader cannot be cancelled. It stays until a callback or a failure
						// branch dismisses it.
						myloader.show();
						myloader.setCancelable(false);
						myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						myloader.setContentView(R.layout.pb_bar);

						sr.setEmail(email);
						sr.setCompany_name(company_name);
						sr.setPassword(password);
						sr.setSource("FSR");

						Calendar cal = Calendar.getInstance();
						scs = new struct_check_status();
						// The trial ends trial_days after now, at the same time of day. For
						// example, with trial_days 15 it ends fifteen days from this moment. The
						// fetching_global_parameters gate above ensures getSp() is already set.
						cal.add(Calendar.DATE, constants.const_sa.getSp().getTrial_days());
						scs.setEnd_date_ms(cal.getTimeInMillis());
						scs.setStatus("T");
						scs.setUsers(1);

						sr.setPayment_status(scs);

						// Country and state are copied only when non-empty. A blank field leaves
						// the value sr already holds.
						if(country.getText().toString().trim().length() > 0)
							sr.setCountry(country.getText().toString().trim());
						if(state.getText().toString().trim().length() > 0)
							sr.setState(state.getText().toString().trim());


						// fire_register is given this activity, and the flow continues in the
						// i_register callbacks below.
						fire_register fr = new fire_register(register.this);
						fr.update_registration(sr);
					}
				}



			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void signup_firebase_done() {
		Intent intent = new Intent(register.this, add_number.class);
		startActivityForResult(intent, register_with_number);

	}

	@Override
	public void signup_firebase_failed(String reason) {
		// Only const_auth_failed offers to continue. "Yes" marks the sign-up as multiuse and opens
		// dlg_enter_password with sr, and "No" drops the loader. Any other reason dismisses the
		// loader and shows the reason in an alert.
		if (reason.equals(constants.const_auth_failed)) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							multiuse_signup = true;
							new dlg_enter_password(register.this,register.this,sr).show();
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							myloader.dismiss();
							dialog.cancel();
							break;
					}
				}

			};

			AlertDialog.Builder builder = new AlertDialog.Builder(register.this);
			// The dialog cannot be dismissed by tapping outside or pressing back, so the user must
			// choose Yes or No.
			builder.setCancelable(false);
			builder.setMessage("The email address is already in use by another account, Do you want to continue?").setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

		} else {
			myloader.dismiss();
			Alert.showAlert1(this, "Authentication failed." + reason);
		}
	}

	@Override
	public void signup_complete(long recent_sync_ts) {
		myloader.dismiss();
		if(sr.getSource().equals("FSR")){
			if (multiuse_signup) {
				Alert.alert_callactivity(this, "Sign up successful and your company code is " + sr.getCompany_code(), new signin());
			} else {
				SharedPreferences.Editor editor = sp.edit();
				// Clearing runs first, so every key in the default preferences is gone before the
				// new values below are written. This includes the email saved in GetCompanyCode
				// and the registration code.
				editor.clear();
				editor.apply();
				dbhelper d = new dbhelper(this);
				db_startup ds = new db_startup(d);
				// Both the startup tables and the data tables are wiped before the new account
				// signs in.
				ds.trash_startup();
				d.trash_data();

				utils u = new utils();
				u.setString("email", "");
				// The email is blanked and the password comes from constants.const_sa.
				u.setString("password", constants.const_sa.getPassword());
				u.setBoolean("intro_executed", true);

				utils ut = new utils();
				// All five recent-sync keys receive the same recent_sync_ts passed to this
				// callback.
				ut.setLong(getResources().getString(R.string.key_materials_recent_sync), recent_sync_ts);
				ut.setLong(getResources().getString(R.string.key_category_recent_sync), recent_sync_ts);
				ut.setLong(getResources().getString(R.string.key_unit_recent_sync), recent_sync_ts);
				ut.setLong(getResources().getString(R.string.key_hsn_recent_sync), recent_sync_ts);
				ut.setLong(getResources().getString(R.string.key_tax_recent_sync), recent_sync_ts);
				// Only the message differs by google_signup, and both routes lead to
				// signin_initial.
				if (google_signup)
					Alert.alert_callactivity(this, "Sign up successful and your company code is " + sr.getCompany_code(), new signin_initial());
				else
					Alert.alert_callactivity(this, "Verification email has been sent to your email id and your company code is " + sr.getCompany_code(), new signin_initial());
			}
		}else{
			// Reached when sr carries a source other than "FSR", for example an sr supplied
			// through get_company_code_for_multiuser.
			Alert.alert_callactivity(this, "Sign up successful and your company code is " + sr.getCompany_code(), new Home());

		}
	}

	@Override
	public void global_plan_fetched(struct_plan sp) {
		fetching_global_parameters = false;
		constants.const_sa.setSp(sp);
		if(start_google_Signin){
			signIn();
			google_signup = true;
		}
	}

	@Override
	public void get_company_code_for_multiuser(struct_register sr) {
		this.sr = sr;
		Intent intent = new Intent(register.this, add_number.class);
		startActivityForResult(intent, register_with_number);


	}

	@Override
	public void country_selected(String country_name) {
		country.setText(country_name);
		state.setText("");
		if(country_name.equals("India")){
			state.setFocusable(false);
			state.setOnClickListener(this);
		}else{
			state.setFocusableInTouchMode(true);
			state.setFocusable(true);
			state.setOnClickListener(null);

		}
	}

	@Override
	public void state_selected(struct_state_master ssm) {
		state.setText(ssm.getValue());
		sr.setState_code(ssm.getKey());
	}

	@Override
	public void google_login_complete(FirebaseUser user) {
		sr.setEmail(user.getEmail());
		sr.setMobile(user.getPhoneNumber());
		sr.setUid(user.getUid());

	}

	@Override
	public void start_signin() {
		fire_register fr = new fire_register(register.this);
		if(google_signup)
			fr.signin_google_update_default(account,sr);
		else
			fr.signin_email_update_default(sr);

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.state:
				dlg_state_list dsl = new dlg_state_list(this,this);
				dsl.show();
				break;
			case R.id.country:
				dlg_country_list dcl = new dlg_country_list(this,this);
				dcl.show();
				break;

		}

	}

	private void signIn() {
		Intent signInIntent = mGoogleSignInClient.getSignInIntent();
		//Starting intent for result
		startActivityForResult(signInIntent, RC_SIGN_IN);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		//calling super method
		super.onActivityResult(requestCode, resultCode, data);

		//If the requestCode is the Google Sign In code that we defined at starting
		if (requestCode == RC_SIGN_IN) {

			//Getting the Google Sign In Account
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			// getResult throws ApiException when sign-in fails or is cancelled. In that case only
			// a toast appears and the loader is never shown.
			try {
				account = task.getResult(ApiException.class);

				myloader.show();
				myloader.setCancelable(false);
				myloader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				myloader.setContentView(R.layout.pb_bar);
				// Unlike the email path, this sets role "A". The trial status is built the same
				// way as in the email path.
				sr.setRole("A");
				sr.setSource("FSR");
				Calendar cal = Calendar.getInstance();
				scs = new struct_check_status();
				cal.add(Calendar.DATE, constants.const_sa.getSp().getTrial_days());
				scs.setEnd_date_ms(cal.getTimeInMillis());
				scs.setStatus("T");
				scs.setUsers(1);

				sr.setPayment_status(scs);

				fire_register fr = new fire_register(register.this);
				fr.firebaseAuthWithGoogle(account);

			} catch (ApiException e) {
				//Displaying a toast if google sign in fails
				Toast.makeText(register.this, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if (requestCode == register_with_number){
			// The mobile number is read only on RESULT_OK. A cancelled number screen dismisses the
			// loader.
			if (resultCode == Activity.RESULT_OK) {
				// Reads the number that add_number returns under the "mob" extra.
				String result = data.getStringExtra("mob");
				sr.setMobile(result);

				// Runs on a background thread. The rest of the sign-up continues in onPostExecute.
				new register.GetCompanyCode().execute(constants.backend("https://www.app-backend.example/mm/andrd_signup_fire"));

			} else {
				// A cancelled number screen ends the flow without a company code.
				myloader.dismiss();
			}
		}
	}

	/**
	 * Posts the sign-up form in doInBackground, then, on a "success" reply, writes the account's
	 * records in onPostExecute.
	 */
	public class GetCompanyCode extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			System.out.println("1");
			// The loader is normally already showing from the sign-up step. This keeps it visible
			// during the request.
			myloader.show();
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... arg0) {
			System.out.println("2");
			// Only the first URL argument is used.
			return (GetDataFromURL(arg0[0]));

		}

		/**
		 * Runs on the UI thread with the raw body from GetDataFromURL. That body is empty after a
		 * non-200 status or an exception, so new JSONObject throws, the exception is printed and
		 * the loader is dismissed.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject json = null;

			try {
				json = new JSONObject(result);
				// Any other status shows the server's "msg" and drops the loader. On success the
				// loader stays up until signup_complete dismisses it.
				if (json.getString("status").equals("success")) {

					//Create the entry in client_log collection if not zenSMS flavour
					struct_client_log scl = new struct_client_log();
					// Only the non-SMS flavour stores trial end date, days left, status and user
					// count in preferences and fills scl.
					if(!getApplication().getPackageName().equals(constants.const_package_sms)) {
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DATE, constants.const_sa.getSp().getTrial_days());
						Calendar cal1 = Calendar.getInstance();
						// utils.calculate_days computes days_left from the current time and the
						// trial end time.
						long days_left = new utils().calculate_days(cal1.getTimeInMillis(), cal.getTimeInMillis());

						SharedPreferences.Editor editor = sp.edit();
						editor.putLong(register.this.getResources().getString(R.string.key_sync_end_date), cal.getTimeInMillis());
						editor.putLong(register.this.getResources().getString(R.string.key_sync_days_left), days_left);
						editor.putString(register.this.getResources().getString(R.string.key_sync_payment_status), "T");
						editor.putInt(register.this.getResources().getString(R.string.key_sync_users),1);
						editor.commit();

						scl.setEnd_date_ms(cal.getTimeInMillis());
						scl.setUsers(1);
					}

					// "data" holds the new company code. "parent_cmp" is read only when cmp_type
					// is "C". A missing key throws JSONException, which dismisses the loader.
					String company_code = json.getString("data");
					scl.setCompany_code(company_code);
					String cmp_type = json.getString("cmp_type");
					if (cmp_type.equals("C")) {
						final String parent_comp = json.getString("parent_cmp");
						sr.setParent_comp(parent_comp);
					}

					sr.setCompany_code(company_code);
					sr.setType(cmp_type);
					// The form fields are cleared only here, after GetDataFromURL has already read
					// the company name.
					inputEmail.setText("");
					company.setText("");
					inputPassword.setText("");
					cpassword.setText("");

					SharedPreferences.Editor editors = sp.edit();
					editors.putString("email", sr.getEmail());
					editors.commit();

					Calendar cal = Calendar.getInstance();
					cal.setTime(new Date());
					sr.setCretm(cal.getTimeInMillis());

					//Create the entry in client sms
					struct_zensms_plan szp = new struct_zensms_plan();
					// Every new account starts with a balance of 20 and a purchase of 20 on its
					// SMS plan.
					szp.setBalance(20L);
					szp.setPurchase(20L);

					//Create the entry in payment
					struct_check_status scs = sr.getPayment_status();
					constants.const_sa.setUid(sr.getUid());
					constants.const_sa.setEmail(sr.getEmail());
					constants.const_sa.setCompany_code(sr.getCompany_code());
					constants.const_sa.setCompany_name(sr.getCompany_name());

					scs.setUid(sr.getUid());
					fire_billing fb = new fire_billing(register.this);
					String package_name = getApplication().getPackageName();
					// Plan registration and the client_log entry are made only for the non-SMS
					// flavour, matching where scl was filled above.
					if(!package_name.equals(constants.const_package_sms)) {
						sr.setComplete(true);
						fb.register_plan(sr);
						//Create the client_log entry
						fb.create_client_log(scl);
					}

					//Create profile
					fire_register fr = new fire_register(register.this);
					// The profile, SMS balance and user log are written for both flavours.
					fr.add_profile(sr);

					//Create SMS Balance Sheet
					fb.create_sms_balance(szp);

					//Update No of Users Master Sheet
					fb.update_users_log(sr.getCompany_name());

					//Device_Stats
					utils u = new utils();
					struct_install_status si = new struct_install_status();
					si.setSigned_up_on(u.get_current_date());
					si.setSigned_up_on_ms(Calendar.getInstance().getTimeInMillis());
					// The device's ANDROID_ID identifies the device in the install record.
					String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
							Settings.Secure.ANDROID_ID);
					si.setDevice_id(android_id);
					fire_install_status fis = new fire_install_status(register.this);
					fis.app_installed(si);

					//Email
					String app = "";
					// Tags the sign-up email with "ZS" or "ZT" according to the package name.
					if (package_name.equals(constants.const_package_sms)) {
						app = "ZS";
					} else {
						app = "ZT";
					}
					send_signup_details ssd  = new send_signup_details(sr,app);
					ssd.execute(constants.backend("https://www.app-backend.example/mm/mail_send_signup"));

					
				} else {
					myloader.dismiss();
					Toast.makeText(getApplicationContext(), json.getString("msg"), Toast.LENGTH_LONG).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
				myloader.dismiss();
			}

		}
		/**
		 * Posts five form fields to url and returns the response body with its lines joined. The
		 * result is an empty string when the status is not 200 or the request throws.
		 */
		public String GetDataFromURL(String url) {
			InputStream is = null;

			StringBuilder response = new StringBuilder();
			int statusCode;


			DefaultHttpClient client = new DefaultHttpClient();

			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "utf-8");
			// With expect-continue off, the POST body is sent at once without waiting for a 100
			// Continue reply.
			params.setBooleanParameter("http.protocol.expect-continue", false);

			// registers schemes for both http and https
			SchemeRegistry registry = new SchemeRegistry();
			// Plain HTTP is served on port 80 and HTTPS on port 443 through the connection manager
			// built below.
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

			final org.apache.http.conn.ssl.SSLSocketFactory sslSocketFactory = org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory();

			sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			registry.register(new Scheme("https", sslSocketFactory , 443));

			final ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			DefaultHttpClient httpClient = new DefaultHttpClient(ccm, params);

			HttpPost post = new HttpPost(url);

			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			List<NameValuePair> pairs = new ArrayList<NameValuePair>(5);

			pairs.add(new BasicNameValuePair("email", (sr.getEmail())));

			// The company name is read from the EditText, not from sr.
			pairs.add(new BasicNameValuePair("company_name", (company.getText().toString())));
			pairs.add(new BasicNameValuePair("mob", (sr.getMobile())));
			// Sends an empty string when the registration-code dialog was never saved.
			pairs.add(new BasicNameValuePair("registration_code", prefs.getString("registration_code", "")));

			pairs.add(new BasicNameValuePair("app_id", ("ZO")));


			try {
				// If the encoding fails, the post is sent without a body.
				post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));
			} catch (UnsupportedEncodingException e1) {

				e1.printStackTrace();
			}

			try {
				HttpResponse httpResponse = httpClient.execute(post);
				statusCode = httpResponse.getStatusLine().getStatusCode();
				Log.e("status ", String.valueOf(statusCode));
				// Only a 200 response has its body read. Any other status leaves response empty.
				if (statusCode == HttpStatus.SC_OK) {
					is = httpResponse.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					String line;
					// readLine drops line endings, so lines are joined with no separator, which
					// still parses for JSON.
					while ((line = reader.readLine()) != null) {
						response.append(line);

					}
					is.close();
					Log.e("output", response.toString());
				} else {
					Log.d("JSONsignin", "Failed to download file");

				}
			} catch (IOException e) {
			} catch (Exception e) {
				Log.d("new", String.valueOf(e.getLocalizedMessage()));
				String error = e.toString();
				System.out.println("error="+error);
			}

			return (response.toString());
		}
	}
	/**
	 * Returns false when there is no active network. A network that is still connecting counts as
	 * online.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

}
