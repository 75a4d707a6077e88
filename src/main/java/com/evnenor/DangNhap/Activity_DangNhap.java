/*
 * Signs a user in either with a typed username and password or with a Google account, then posts
 * the identity as a multipart form to a login endpoint through OkHttp. Both paths fill the shared
 * fields such as userId, loginSource and userName before calling Login. The asynchronous response
 * overwrites those fields from the JSON "data" object and sets loginStatus. onLoginFinished then
 * switches to the UI thread, saves the user with Tool.SAVE_PREFERENCES, refreshes MainActivity's
 * static header views and picks the next screen from the static flag_dn. A Google result returns
 * through onActivityResult, and onCreate starts that sign-in as soon as the screen opens.
 */
package com.evnenor.DangNhap;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.evnenor.Data.Config;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_User;
import com.evnenor.R;
import com.evnenor.Vemaybay.Activity_ThongTinLienHe;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DangNhap extends AppCompatActivity {

    public SignInButton signInButton;
    public LinearLayout loginButton;
    public EditText emailInput,passwordInput;
    public LinearLayout googleButton, facebookButton;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Static and set from outside this class, it chooses where a successful login goes: 1 opens
     * Activity_ThongTinLienHe, 3 opens Activity_ThongTinCaNhan and 0 restarts MainActivity. After
     * routing on 1 or 3 it is reset to 0.
     */
    public static int flag_dn = 0;
    public Tool.ProgressDialog progressDialog;
    public Context activityContext;

    /**
     * These fields are shared by both sign-in paths, Login and the OkHttp callback. avatarUrl
     * starts as "image", which is also the value used when a Google account's photo URL cannot be
     * read.
     */
    public String userId = "", loginSource = "", userName = "", displayName = "", phoneNumber = "",
            address = "", avatarUrl = "image", password = "";
    /**
     * Applied separately to the connect, write and read phases, so each phase may take up to 30 s.
     */
    public int timeoutSeconds = 30;
    /**
     * Login resets this to 0 and a successful response sets it to 2. onLoginFinished counts only 1
     * or 2 as success, so any other value shows the failure snackbar.
     */
    public int loginStatus = 0;

    public Model_User user;

    /**
     * The request code passed to startActivityForResult in signInGG and matched in
     * onActivityResult.
     */
    private static final int RC_SIGN_IN = 9001;
    private static final int FB_SIGN_IN = 9002;

    /**
     * A static entry point that forwards to the private signInGG, so the click listeners can start
     * Google sign-in.
     */
    public static void startSignIn(Activity_DangNhap activity_dangNhap){
        activity_dangNhap.signInGG();
    }

    /**
     * getResult throws ApiException when the Google sign-in did not succeed, and that shows
     * dn_thatbai. On success the display name and email are copied in, "Google" is recorded as the
     * source, and id, phone and address are cleared so the server reply can fill them.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            if(account != null){
                userId = "";
                displayName = account.getDisplayName();
                userName = account.getEmail();
                phoneNumber = "";
                address = "";
                loginSource = "Google";

                // If getPhotoUrl gives no URL, the toString call throws and the avatar falls back
                // to "image".
                try{
                    avatarUrl = account.getPhotoUrl().toString();
                }catch (Exception ex){
                    avatarUrl = "image";
                }
            }

             Log.v("google log","---: "+displayName);
             // The password is empty because Login adds user_pwd only for the "NamPhuong" source.
             user = new Model_User(userId, loginSource, displayName, userName, phoneNumber, address, avatarUrl, "");
             if(Tool.checkInternetMobile(activityContext)){
                 Login();
             }else{
                 Tool.show_snackbar(facebookButton, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
             }

             // Signs the Google client out right after the request is queued. The server login
             // goes on from the fields already copied.
             signOutGG();

        } catch (ApiException e) {
            Log.v("loiii",e.getMessage());

            Tool.show_snackbar(facebookButton, getResources().getString(R.string.dn_thatbai), Snackbar.LENGTH_LONG);
        }
    }
    /**
     * Builds a fresh client that requests email and launches the Google sign-in intent. The result
     * comes back to onActivityResult under RC_SIGN_IN. If the connectivity check fails, a
     * loi_internet snackbar is shown and nothing is launched.
     */
    private void signInGG(){
        if(Tool.checkInternetMobile(getApplicationContext())){

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();

            // Build a GoogleSignInClient with the options specified by gso.
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);

        }else{
            Tool.show_snackbar(googleButton, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
        }
    }
    private void signOutGG(){
        // The completion listener is empty, so the sign-out outcome is not checked.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * Binds the views, creates the progress dialog and builds a Google client. It must run before
     * Event, LogInGG and Login, because those use these fields.
     */
    public void AnhXa(){
        activityContext = this;
        googleButton = findViewById(R.id.login_btn_google);
        facebookButton = findViewById(R.id.login_btn_facebook);
        loginButton = findViewById(R.id.login_btnDangNhap);
        emailInput = findViewById(R.id.login_txtEmail);
        passwordInput = findViewById(R.id.login_txtMatKhau);
        progressDialog = new Tool.ProgressDialog(activityContext);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }
    /**
     * Replaces the default title with the custom actionbar layout and turns the back button into a
     * close icon. That button finishes the screen with the bottom slide animation.
     */
    public void Custom_Actionbar(){
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            Toolbar parent =(Toolbar) actionBar.getCustomView().getParent();
            // Zero insets let the custom view span the full toolbar width.
            parent.setContentInsetsAbsolute(0,0);
            TextView txtTitle = parent.findViewById(R.id.actionbar_txtTitle);
            txtTitle.setText(getResources().getString(R.string.dang_nhap_cap));

            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.ic_close));
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    overridePendingTransition(R.anim.bottom_in,R.anim.bottom_out);
                }
            });
        }
    }

    /**
     * Wires the register button to Activity_Verify_Account and the login button to the password
     * path.
     */
    public void Event(){
        findViewById(R.id.login_btnDangKy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_DangNhap.this, Activity_Verify_Account.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String email = emailInput.getText().toString();
                String password = passwordInput.getText().toString();

                // Validation stops at the first empty field and marks only that field. No request
                // is sent.
                if (TextUtils.isEmpty(email)) {
                    emailInput.setError(getResources().getString(R.string.loi_nhap_username));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    passwordInput.setError(getResources().getString(R.string.loi_nhap_password));
                    return;
                }

                // "NamPhuong" is the source value that makes Login include the user_pwd part.
                loginSource = "NamPhuong";

                userId = "";
                displayName = "";
                userName = email;
                phoneNumber = "";
                address = "";
                avatarUrl = "";
                // The field is written through the qualified name because the local password
                // shadows it.
                Activity_DangNhap.this.password = password;

                user = new Model_User(userId, loginSource, displayName, userName, phoneNumber, address, avatarUrl, password);


                if(Tool.checkInternetMobile(getApplicationContext())){
                    Login();
                }else{
                    Tool.show_snackbar(facebookButton, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    public void LogInGG(){
        signInButton = findViewById(R.id.sign_in_button);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInButton.performClick();
                startSignIn(Activity_DangNhap.this);
            }
        });

        findViewById(R.id.login_btn_google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSignIn(Activity_DangNhap.this);
            }
        });
    }

    /**
     * Shows the progress dialog, then posts login_src, user_name and a domain decoded by
     * MaHoa.giai_ma from Config.DOMAIN_NAME to the decoded Config.LOGIN URL. The request carries a
     * header named by Config.NAME_HEADER, whose value comes from Tool.GET_PREFERENCES_KEY. Both
     * OkHttp callbacks end in onLoginFinished, which dismisses the dialog.
     */
    public void Login() {
        try {
            progressDialog.show();
            loginStatus = 0;

            MultipartBody body;
            MultipartBody.Builder multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("login_src", loginSource.trim())
                    .addFormDataPart("user_name", userName.trim())
                    .addFormDataPart("domain", MaHoa.giai_ma(Config.DOMAIN_NAME));
            // For example, a Google login sends three form parts, while a password login sends
            // four with user_pwd added.
            if(loginSource.equals("NamPhuong")){
                multipartBody.addFormDataPart("user_pwd", password);
            }
            body = multipartBody.build();

            // A new client is built for each call, using the timeoutSeconds timeout for all three
            // phases.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();

            Request request = new Request.Builder()
                    .url(MaHoa.giai_ma(Config.LOGIN))
                    .post(body)
                    .addHeader(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(activityContext))
                    .build();

            // enqueue returns at once and the callbacks run on an OkHttp background thread, not on
            // the UI thread.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e){
                    Log.v("loiii",e.getMessage());
                    onLoginFinished();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String responses = response.body().string();
                        Log.v("resspone-cheap", "RES: "+responses);
                        JSONObject jsonObject = new JSONObject(responses);

                        //json format success
                        if(jsonObject.has("error") && jsonObject.getString("error").equals("false") &&
                                jsonObject.has("message") && jsonObject.get("message").toString().trim().equals("Login successfully") &&
                                jsonObject.has("data")){
                            // The call succeeds only if "error" is the string "false", the trimmed
                            // "message" equals "Login successfully" and "data" is present. Any
                            // other reply leaves loginStatus at 0.
                            JSONObject data = jsonObject.getJSONObject("data");

                            // getString throws JSONException when a key is missing. loginStatus is
                            // set to 2 only after all six reads, so a reply missing "address"
                            // still counts as failure.
                            userId = data.getString("id");
                            displayName = data.getString("name");
                            userName = data.getString("user_name");
                            phoneNumber = data.getString("phone_mobile");
                            address = data.getString("address");
                            loginSource = data.getString("login_src");
                            loginStatus = 2;
                        }
                        // Runs whether or not the reply matched, so the dialog is always dismissed
                        // and a result is shown.
                        onLoginFinished();
                    }catch (JSONException | IOException e){
                        Log.v("loiii",e.getMessage());
                        onLoginFinished();
                    }
                }
            });
        }catch (Exception ex){
            Log.v("loiii",ex.getMessage());
        }
    }
    public void onLoginFinished() {
        // The callback arrives off the main thread, so the dialog, views and activity start are
        // moved onto the UI thread here.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                progressDialog.dismiss();
                if (loginStatus == 1 || loginStatus == 2){
                    // Rebuilds the user from the server fields with an empty password. The avatar
                    // is the one from the sign-in path: a Google photo URL or "" for a password
                    // login.
                    user = new Model_User(userId, loginSource, displayName, userName, phoneNumber, address, avatarUrl, "");
                    Tool.SAVE_PREFERENCES(activityContext, user);
                    Intent i = null;
                    if(flag_dn == 1){
                        i = new Intent(activityContext, Activity_ThongTinLienHe.class);
                        flag_dn = 0;
                    }else if(flag_dn == 3){
                        i = new Intent(activityContext, Activity_ThongTinCaNhan.class);
                        flag_dn = 0;
                    }else if(flag_dn == 0){
                        // When flag_dn is 0, all activities in this task are finished and
                        // MainActivity opens in a fresh task. setFlags replaces the CLEAR_TOP flag
                        // added on the line before.
                        ActivityCompat.finishAffinity(Activity_DangNhap.this);
                        i = new Intent(activityContext, MainActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // finishAffinity on the activity needs API 16, hence the version check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            finishAffinity();
                        }
                    }

                    // Refreshes MainActivity's static drawer header. Any exception here is only
                    // logged, so navigation still goes ahead.
                    try {
                        MainActivity.header_txtEmail.setText(user.getEmail());
                        MainActivity.header_txtEmail.setVisibility(View.VISIBLE);
                        MainActivity.header_txtName.setText(user.getHoVaTen());
                        // NO_CACHE makes Picasso skip the cache when reading, so a changed avatar
                        // is fetched again. no_image is shown if loading fails.
                        Picasso.get().load(user.getHinhAnh())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.mipmap.no_image).into(MainActivity.header_imgAvatar);
                    }catch (Exception ex){
                        Log.v("loi dn", ""+ex.getMessage());
                    }

                    startActivity(i);
                    // Closes the login screen after the destination starts, so Back does not
                    // return to it.
                    finish();
                    overridePendingTransition(R.anim.right_in,R.anim.left_out);
                }else{
                    Tool.show_snackbar(facebookButton, getResources().getString(R.string.dn_thatbai), Snackbar.LENGTH_LONG);
                }
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_SIGN_IN:
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dang_nhap);

        Custom_Actionbar();
        AnhXa();
        Event();
        LogInGG();

        //login google
        loginSource = "Google";
        // Launches Google sign-in as soon as the screen is created, before the user touches the
        // form.
        signInGG();
    }
}
