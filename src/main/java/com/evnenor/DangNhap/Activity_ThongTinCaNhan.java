/*
 * Shows the signed-in user's profile loaded from preferences, lets the user unlock name, phone and
 * address for editing, validates them and posts them to a server, and offers sign-out. onCreate
 * sets up the action bar, binds views, fills them through set_data and installs the save handler.
 * The save handler copies the fields into currentUser and calls UpdateUser, whose OkHttp callback
 * sets updateSuccess and calls onUpdateFinished to apply the result on the UI thread. currentUser
 * is the shared state: it is read from preferences, changed before the request and saved back
 * after success.
 */
package com.evnenor.DangNhap;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.evnenor.Data.Config;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.Model.Model_User;
import com.evnenor.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.util.TextUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ThongTinCaNhan extends AppCompatActivity {
    public EditText nameEditText, emailEditText, phoneEditText, addressEditText;
    public ImageView avatarImage;
    public Button saveButton;
    public Model_User currentUser;
    /**
     * Used for the connect, write and read timeouts alike, each in seconds, on the client built
     * for each update.
     */
    public int timeoutSeconds = 30;
    public Tool.ProgressDialog progressDialog;
    /**
     * Outcome flag for the latest update: reset to 0 when a request starts, set to 1 in the
     * network callback only on the exact success reply, then read by onUpdateFinished.
     */
    public int updateSuccess = 0;
    /**
     * Kept as a field, unlike the other action bar buttons, because onUpdateFinished shows it
     * again after a successful save.
     */
    public LinearLayout editButton;

    /**
     * Must run after setContentView and before set_data and the save handler setup, since both use
     * these references; the progress dialog is created here once and reused by every update.
     */
    public void AnhXa() {
        avatarImage = findViewById(R.id.ttuser_img);
        nameEditText = findViewById(R.id.ttuser_txtHoVaTen);
        emailEditText = findViewById(R.id.ttuser_txtEmail);
        phoneEditText = findViewById(R.id.ttuser_txtDienThoai);
        addressEditText = findViewById(R.id.ttuser_txtDiaChi);
        saveButton = findViewById(R.id.ttuser_btnLuuThongTin);

        progressDialog = new Tool.ProgressDialog(this);
    }

    public void Custom_Actionbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
            actionBar.setCustomView(R.layout.actionbar_user);
            actionBar.setBackgroundDrawable(null);
            // The custom view's parent is cast to Toolbar so its content insets can be zeroed,
            // letting the custom layout span the whole bar, and so the bar colour can be set after
            // the background drawable was cleared.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView actionbarTitle = parent.findViewById(R.id.actionbar_txtTitle);
            actionbarTitle.setText(getResources().getString(R.string.thong_tin_ca_nhan_cap));
            actionbarTitle.setSelected(true);

            final ImageView backImage = parent.findViewById(R.id.actionbar_imgback);
            LinearLayout backButton = parent.findViewById(R.id.actionbar_btntrai);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes this screen with the same bottom slide animation that the sign-out
                    // path uses.
                    backImage.setSelected(true);
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });

            //Xử lý button edit
            editButton = parent.findViewById(R.id.actionbar_btnedit);
            editButton.setVisibility(View.VISIBLE);
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Enters edit mode: only name, address and phone become editable, so email
                    // stays as loaded; the edit button hides and save appears until a successful
                    // update reverses this.
                    nameEditText.setEnabled(true);
                    addressEditText.setEnabled(true);
                    phoneEditText.setEnabled(true);
                    saveButton.setVisibility(View.VISIBLE);
                    editButton.setVisibility(View.GONE);
                }
            });

            //Xử lý thoát
            LinearLayout logoutButton = parent.findViewById(R.id.actionbar_btnthoat);
            logoutButton.setVisibility(View.VISIBLE);
            logoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sign-out asks for confirmation first; nothing is cleared unless the positive
                    // button is pressed.
                    thoat_user();
                }
            });
        }
    }

    //xử lý cập nhật thông tin người dùng
    public void UpdateUser() {
        try {
            progressDialog.show();
            // Reset before sending so a 1 from an earlier save cannot make this request look
            // successful; the multipart form below reads user_id, name, phone_mobile and address
            // from currentUser, which the save handler has just overwritten with the edited text.
            updateSuccess = 0;

            //ghép dữ liệu
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("user_id", currentUser.getId())
                    .addFormDataPart("name", currentUser.getHoVaTen())
                    .addFormDataPart("phone_mobile", currentUser.getSdt())
                    .addFormDataPart("address", currentUser.getDiaChi())
                    .build();

            //kết nối
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(timeoutSeconds, TimeUnit.SECONDS)
                    .build();
            // The URL and the header name both come from MaHoa.giai_ma applied to Config values;
            // the header value is the key returned by Tool.GET_PREFERENCES_KEY for the application
            // context.
            Request request = new Request.Builder()
                    .url(MaHoa.giai_ma(Config.UPDATE_USER))
                    .post(requestBody)
                    .addHeader(MaHoa.giai_ma(Config.NAME_HEADER), Tool.GET_PREFERENCES_KEY(getApplicationContext()))
                    .build();

            //lấy kết quả trả về
            client.newCall(request).enqueue(new okhttp3.Callback() {
                // enqueue returns at once and both callbacks run on an OkHttp worker thread, not
                // the UI thread, which is why results pass through onUpdateFinished before any
                // view is touched.
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure leaves updateSuccess at 0, so onUpdateFinished shows the
                    // failure snackbar.
                    Log.v("loiii", e.getMessage());
                    onUpdateFinished();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String data = response.body().string();
                        Log.v("resspone-cheap", "RES: " + data);

                        JSONObject jsonObject = new JSONObject(data);
                        // Example: {"error":"false","message":"Update successfully "} passes both
                        // checks after the trim and sets updateSuccess to 1;
                        // {"error":"false","message":"ok"} leaves it 0, so onUpdateFinished shows
                        // the failure snackbar, as does a reply with error "true".
                        if (jsonObject.has("error") && jsonObject.getString("error").equals("false")) {
                            if (jsonObject.has("error") && jsonObject.getString("error").equals("false") &&
                                    jsonObject.has("message") && jsonObject.getString("message").trim().equals("Update successfully")) {
                                updateSuccess = 1;
                            }
                        }
                        onUpdateFinished();

                    } catch (JSONException | IOException e) {
                        // Covers a body that is not valid JSON or breaks off; updateSuccess stays
                        // 0, so the failure snackbar shows.
                        Log.v("loiii", e.getMessage());
                        onUpdateFinished();
                    }
                }
            });

        } catch (Exception e) {
            // Catches failures raised while building the request, before anything is enqueued;
            // they are only logged.
            Log.v("loiii", e.getMessage());
        }
    }

    /**
     * Posts its work to the UI thread because it is called from the network callback and changes
     * views.
     */
    public void onUpdateFinished() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.dismiss();
                if (updateSuccess == 1) {
                    // Writes the edit fields into currentUser again and persists the whole object
                    // with Tool.SAVE_PREFERENCES, so set_data shows the new values next time; the
                    // fields then lock and the edit button returns.
                    currentUser.setDiaChi(addressEditText.getText().toString());
                    currentUser.setHoVaTen(nameEditText.getText().toString());
                    currentUser.setSdt(phoneEditText.getText().toString());
                    Tool.SAVE_PREFERENCES(Activity_ThongTinCaNhan.this, currentUser);
                    saveButton.setVisibility(View.GONE);
                    editButton.setVisibility(View.VISIBLE);
                    nameEditText.setEnabled(false);
                    addressEditText.setEnabled(false);
                    phoneEditText.setEnabled(false);
                    try {
                        // MainActivity's static header views are updated to the new name and
                        // email, and the avatar is reloaded bypassing Picasso's cache with
                        // no_image on error; any exception here is logged and does not stop the
                        // success snackbar.
                        MainActivity.header_txtEmail.setText(currentUser.getEmail());
                        MainActivity.header_txtEmail.setVisibility(View.VISIBLE);
                        MainActivity.header_txtName.setText(currentUser.getHoVaTen());
                        Picasso.get()
                                .load(currentUser.getHinhAnh())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.mipmap.no_image)
                                .into(MainActivity.header_imgAvatar);
                    } catch (Exception e) {
                        Log.v("loi dn", "" + e.getMessage());
                    }
                    Tool.show_snackbar(addressEditText, getResources().getString(R.string.doi_thong_tin_thanh_cong), Snackbar.LENGTH_LONG);
                } else {
                    Tool.show_snackbar(addressEditText, getResources().getString(R.string.luu_thong_tin_that_bai), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thong_tin_ca_nhan);

        // Custom_Actionbar can run before AnhXa because its listeners only read the edit fields
        // when clicked, by which time AnhXa has assigned them.
        Custom_Actionbar();
        AnhXa();
        set_data();

        //Xử lý Lưu thông tin
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks stop at the first failing field, set its error text and focus it, so only
                // one error shows at a time.
                if (TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                    nameEditText.setError(getResources().getString(R.string.loi_nhap_ho_ten));
                    nameEditText.requestFocus();
                    return;
                }

                // Length is measured on the untrimmed text after the trimmed-empty check: " ab"
                // passes with length 3, while "ab" fails with 2.
                if (nameEditText.getText().toString().length() < 3) {
                    nameEditText.setError(getResources().getString(R.string.loi_nhap_ho_ten));
                    nameEditText.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(emailEditText.getText().toString().trim())) {
                    emailEditText.setError(getResources().getString(R.string.loi_email));
                    emailEditText.requestFocus();
                    return;
                }

                // Email is validated even though edit mode leaves its field disabled, so the
                // stored email must pass Tool.isEmailValid for any save to proceed.
                if (!Tool.isEmailValid(emailEditText.getText().toString())) {
                    emailEditText.setError(getResources().getString(R.string.loi_email2));
                    emailEditText.requestFocus();
                    return;
                }

                if (TextUtils.isEmpty(phoneEditText.getText().toString().trim())) {
                    phoneEditText.setError(getResources().getString(R.string.loi_dien_thoai));
                    phoneEditText.requestFocus();
                    return;
                }

                // Accepts only 10 or 11 characters: "0912345678" (10) passes, while "091234567"
                // (9) and "091234567890" (12) are rejected.
                if (phoneEditText.getText().toString().length() <= 9 || phoneEditText.getText().toString().length() >= 12) {
                    phoneEditText.setError(getResources().getString(R.string.loi_dien_thoai2));
                    phoneEditText.requestFocus();
                    return;
                }

                //set lại dữ liệu để update
                currentUser.setHoVaTen(nameEditText.getText().toString());
                // currentUser is updated before the request because UpdateUser builds its form
                // from it rather than from the views.
                currentUser.setDiaChi(addressEditText.getText().toString());
                currentUser.setSdt(phoneEditText.getText().toString());

                //Kiểm tra internet
                if (Tool.checkInternetMobile(getApplicationContext())) {
                    // Tool.checkInternetMobile gates the request; without a connection only a
                    // snackbar is shown and nothing is sent.
                    UpdateUser();
                } else {
                    Tool.show_snackbar(addressEditText, getResources().getString(R.string.loi_internet), Snackbar.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Fills the form only when a "User" preference exists and Tool.GET_USER_FROM_PREFERENCES
     * returns a non-null user; otherwise the fields stay as laid out.
     */
    public void set_data() {
        if (Tool.IS_EXIST_PREFERENCES(getApplicationContext(), "User")) {
            currentUser = Tool.GET_USER_FROM_PREFERENCES(Activity_ThongTinCaNhan.this);
            if (currentUser != null) {
                // An exception at any step is swallowed, leaving the later fields and the avatar
                // unfilled.
                try {
                    nameEditText.setText(currentUser.getHoVaTen());
                    emailEditText.setText(currentUser.getEmail());
                    // A stored "0" for phone or address is left blank rather than displayed.
                    if (!currentUser.getSdt().equals("0")) {
                        phoneEditText.setText(currentUser.getSdt());
                    }
                    if (!currentUser.getDiaChi().equals("0")) {
                        addressEditText.setText(currentUser.getDiaChi());
                    }
                    // The avatar is resized to 500 by 500 pixels with no_image on error; unlike
                    // the load in onUpdateFinished, this one may be served from Picasso's cache.
                    Picasso.get()
                            .load(currentUser.getHinhAnh())
                            .resize(500, 500)
                            .error(R.mipmap.no_image)
                            .into(avatarImage);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Builds a two-button confirmation dialog; only the positive button signs out.
     */
    public void thoat_user() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.ban_muon_thoat_tai_khoan));
        builder.setPositiveButton(getResources().getString(R.string.co), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                try {
                    // Removing the "User" preference is what signs the user out, since set_data
                    // reads the profile from it.
                    Tool.DELETE_PREFERENCES(getApplicationContext(), "User");
                    Intent intent = new Intent(Activity_ThongTinCaNhan.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The final flags are NEW_TASK and CLEAR_TASK, since setFlags overwrites
                    // whatever was added before; together they start MainActivity as the root of a
                    // fresh task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // finishAffinity exists only from API 16, so older devices rely on the task
                    // flags and the later finish call.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        finishAffinity();
                    }
                    startActivity(intent);
                    try {
                        // The header name is set twice and the second value, chua_dang_nhap, is
                        // the one that stays; the avatar reload falls back to evnenor_app
                        // instead of no_image.
                        MainActivity.header_txtName.setText("Evnenor");
                        MainActivity.header_txtEmail.setVisibility(View.GONE);
                        MainActivity.header_txtName.setText(getResources().getString(R.string.chua_dang_nhap));
                        Picasso.get()
                                .load(currentUser.getHinhAnh())
                                .networkPolicy(NetworkPolicy.NO_CACHE)
                                .error(R.mipmap.evnenor_app)
                                .into(MainActivity.header_imgAvatar);
                    } catch (Exception e) {
                        Log.v("loi logout", "" + e.getMessage());
                    }
                    // finish comes after startActivity so the bottom slide animation applies to
                    // this screen's exit.
                    finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                } catch (Exception ex) {
                    Log.v("loiiiiii thoat", "" + ex.getMessage());
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.khong), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // Dialog buttons exist only after show(), so the colour and 17sp text styling must follow
        // it.
        alertDialog.show();
        final Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        negativeButton.setTextSize(17);
        final Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(getResources().getColor(R.color.colorPrimary));
        positiveButton.setTextSize(17);
    }
}
