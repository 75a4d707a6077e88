/*
 * Main screen. onCreate binds the header views to static fields, fills them from the saved user
 * through show_user, and places Fragment_Flights below. A click on the header opens the profile
 * when a "User" preference exists, and the login otherwise. show_user falls back to the
 * not-logged-in text when the user is absent or unreadable. Other screens can call it again after
 * login or logout.
 */
package com.evnenor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnenor.Data.Tool;
import com.evnenor.DangNhap.Activity_DangNhap;
import com.evnenor.DangNhap.Activity_ThongTinCaNhan;
import com.evnenor.Model.Model_User;
import com.evnenor.Vemaybay.Fragment_Flights;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

/**
 * Main screen: the account header, which other screens update through its static views, above the
 * flight search.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Static, so other screens can reach them. Each onCreate points them at the newest instance's
     * views.
     */
    public static TextView header_txtName, header_txtEmail;
    public static ImageView header_imgAvatar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        header_txtName = findViewById(R.id.header_txtName);
        header_txtEmail = findViewById(R.id.header_txtEmail);
        header_imgAvatar = findViewById(R.id.header_imgAvatar);
        show_user();

        // The header opens the profile of the saved user, or the login when there is none.
        findViewById(R.id.main_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decided on every click, so it follows a login or logout made since the screen
                // was created.
                Class<?> next = Tool.IS_EXIST_PREFERENCES(MainActivity.this, "User")
                        ? Activity_ThongTinCaNhan.class : Activity_DangNhap.class;
                startActivity(new Intent(MainActivity.this, next));
                // Called right after startActivity so the slide animation replaces the default
                // one.
                overridePendingTransition(R.anim.top_in, R.anim.top_out);
            }
        });

        // Only on first creation. After a recreation the FragmentManager restores the fragment
        // itself, and a replace would add a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new Fragment_Flights()).commit();
        }
    }

    public void show_user() {
        // null both when nothing is saved and when the saved JSON cannot be parsed. Either way the
        // header shows the not-logged-in text.
        Model_User user = Tool.IS_EXIST_PREFERENCES(this, "User") ? Tool.GET_USER_FROM_PREFERENCES(this) : null;
        if (user == null) {
            header_txtName.setText(getResources().getString(R.string.chua_dang_nhap));
            header_txtEmail.setVisibility(View.GONE);
            return;
        }
        header_txtName.setText(user.getHoVaTen());
        header_txtEmail.setText(user.getEmail());
        header_txtEmail.setVisibility(View.VISIBLE);
        try {
            // NO_CACHE makes Picasso skip the HTTP cache, so a new avatar at the same address
            // shows. A failed load shows no_image, and anything load throws is only logged.
            Picasso.get().load(user.getHinhAnh()).networkPolicy(NetworkPolicy.NO_CACHE)
                    .error(R.mipmap.no_image).into(header_imgAvatar);
        } catch (Exception e) {
            Log.v("loi avatar", "" + e.getMessage());
        }
    }
}
