/*
 * Drives Activity_DangNhap, opened from MainActivity's header, against the local server: e-mail
 * login with its field checks, three kinds of failed login, Google sign-in and the register
 * button. openHeader, waitNext and loginGoogle are package-level statics, so
 * Activity_ThongTinCaNhanTest chains them to reach its profile screen. Each test begins with
 * startMain. The login screen starts Google's sign-in as soon as it opens, so tests that expect a
 * later Intent first take that one off the queue. Failures go through viaProxy, which restores the
 * default ProxySelector afterwards.
 */
package com.evnenor.DangNhap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnenor.AppTestSupport;
import com.evnenor.Data.Tool;
import com.evnenor.MainActivity;
import com.evnenor.R;
import com.evnenor.Model.Model_User;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.evnenor.AppTestSupport.startMain;
import static com.evnenor.AppTestSupport.viaProxy;
import static com.evnenor.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account from MainActivity's header: log in with e-mail or Google, and the register button. */
@RunWith(RobolectricTestRunner.class)
public class Activity_DangNhapTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
        // The static flag_dn can keep a value set by an earlier test; resetting it to 0 gives each
        // test the same start.
        Activity_DangNhap.flag_dn = 0;
    }

    /** Clicks MainActivity's header and starts the screen it opens. */
    static <T extends Activity> T openHeader(MainActivity main, Class<T> expected) {
        main.findViewById(R.id.main_header).performClick();
        // This takes the Intent without running the looper, so it expects the header click to
        // start its screen at once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Building from the very Intent that was started passes its extras on to the new screen.
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Waits for the screen the login goes on to. */
    static Intent waitNext(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Hands Google's answer, an account with this e-mail, back to the login screen. */
    static Intent loginGoogle(Activity_DangNhap dn, String email) throws Exception {
        // The displayName here is not what the app shows. The Google test below expects the header
        // to show the e-mail's part before '@' instead.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"email\":\"" + email + "\",\"displayName\":\"Google User\","
                + "\"expirationTime\":\"99999999999\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"x\"}");
        // Calls onActivityResult directly with the request code and extra the login screen reads,
        // as if the sign-in activity had returned this account.
        dn.onActivityResult(9001, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        return waitNext(dn);
    }

    /** Clicks log in and waits for the login failed message. */
    private void loginFails(Activity_DangNhap dn) {
        dn.loginButton.performClick();
        // The progress dialog shows as soon as the button is clicked. The reply arrives
        // asynchronously, so the wait needs both the dialog gone and the snackbar present.
        assertTrue(dn.progressDialog.isShowing());
        waitUntil(() -> !dn.progressDialog.isShowing() && dn.findViewById(R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.dn_thatbai), ((TextView) dn.findViewById(R.id.snackbar_text)).getText().toString());
    }

    @Test
    public void emailLoginChecksFieldsThenLogsInAndHeaderShowsUser() {
        MainActivity main = startMain();
        Activity_DangNhap dn = openHeader(main, Activity_DangNhap.class);
        // Removing this Intent lets the later waitNext see only the Intent that follows the login.
        shadowOf(dn).getNextStartedActivity(); // Google's sign-in, started at once

        // With the e-mail empty, the click only sets an error on the e-mail field. The password is
        // checked once an e-mail is filled in.
        dn.loginButton.performClick();
        assertEquals(app.getString(R.string.loi_nhap_username), dn.emailInput.getError().toString());
        dn.emailInput.setText("demo@evnenor.vn");
        dn.loginButton.performClick();
        assertEquals(app.getString(R.string.loi_nhap_password), dn.passwordInput.getError().toString());
        dn.passwordInput.setText("evnenor123");
        dn.loginButton.performClick();

        Intent next = waitNext(dn);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Model_User user = Tool.GET_USER_FROM_PREFERENCES(app);
        // These values come from the local server's reply to this e-mail and password, which the
        // app saved to preferences.
        assertEquals("1", user.getId());
        assertEquals("NamPhuong", user.getLogin_src());
        // The header views are static. Building a new MainActivity refills them from the stored
        // user, which the next assertions read.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(user.getHoVaTen(), MainActivity.header_txtName.getText().toString());
        assertEquals("demo@evnenor.vn", MainActivity.header_txtEmail.getText().toString());
        assertEquals(View.VISIBLE, MainActivity.header_txtEmail.getVisibility());
    }

    @Test
    public void wrongPasswordNoNetworkOrAnErrorPageShowLoginFailedAndSaveNoUser() throws Exception {
        Activity_DangNhap dn = openHeader(startMain(), Activity_DangNhap.class);
        dn.emailInput.setText("demo@evnenor.vn");
        dn.passwordInput.setText("sai");
        // Three causes in turn: a password the server refuses, a closed port (page null), and a
        // 502 HTML page. Each must give the same message.
        loginFails(dn);
        dn.passwordInput.setText("evnenor123");
        viaProxy(0, null, () -> loginFails(dn));
        viaProxy(502, "<html><body>502 Bad Gateway</body></html>", () -> loginFails(dn));
        // No failure may leave a "User" entry in preferences.
        assertFalse(Tool.IS_EXIST_PREFERENCES(app, "User"));
    }

    @Test
    public void googleAccountLogsInThroughLoginWithSourceGoogle() throws Exception {
        MainActivity main = startMain();
        Activity_DangNhap dn = openHeader(main, Activity_DangNhap.class);
        Intent signIn = shadowOf(dn).getNextStartedActivity();
        // Only the class name's ending is checked, so the package of the sign-in activity does not
        // matter.
        assertTrue(signIn.getComponent().getClassName().endsWith("SignInHubActivity"));

        Intent next = loginGoogle(dn, "an.tran@gmail.com");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Model_User user = Tool.GET_USER_FROM_PREFERENCES(app);
        assertEquals("Google", user.getLogin_src());
        assertEquals("an.tran@gmail.com", user.getEmail());
        assertEquals("an.tran", MainActivity.header_txtName.getText().toString());
    }

    @Test
    public void registerButtonOpensTheEnterDetailsScreen() {
        Activity_DangNhap dn = openHeader(startMain(), Activity_DangNhap.class);
        shadowOf(dn).getNextStartedActivity();
        dn.findViewById(R.id.login_btnDangKy).performClick();
        Intent next = shadowOf(dn).getNextStartedActivity();
        assertEquals(Activity_Verify_Account.class.getName(), next.getComponent().getClassName());
        // The assignment compiles only because Activity_Verify_Account is an
        // Activity_NhapThongTin.
        Activity_NhapThongTin screen = Robolectric.buildActivity(Activity_Verify_Account.class, next).setup().get();
        assertTrue(screen.getWindow().getDecorView().isShown());
    }
}
