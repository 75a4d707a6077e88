/*
 * Drives Activity_Splash under Robolectric against the local StubServer started in setUp, and
 * checks what the splash stores and which screen it opens. Each test builds the splash, then lets
 * waitUntil run the main looper until a started activity is queued. It then reads that Intent, the
 * key and list files that Tool reads back, and, in the first test, the MainActivity built from the
 * Intent. The offline test removes the active network before the splash starts, then restores a
 * connected Wi-Fi network before clicking the snackbar's retry.
 */
package com.evnenor;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.evnenor.Data.Tool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.evnenor.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: key, airport lists, then MainActivity with its search form. */
@RunWith(RobolectricTestRunner.class)
public class Activity_SplashTest {
    private Context app;

    @Before
    public void setUp() throws Exception {
        // startServer sets the system property the app reads for its server address, so it has to
        // run before any app class reads it. It starts the server only on the first call, so every
        // test class can call it.
        AppTestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    /** Starts the splash and waits until it opens the next screen. */
    private Intent startUntilMain() {
        // No reference to the activity is kept, so its started Intent is read through the
        // application's shadow.
        Robolectric.buildActivity(Activity_Splash.class).setup();
        final ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        // Peeking leaves the Intent queued. getNextStartedActivity then takes it off, so a later
        // call waits for a new one.
        waitUntil(() -> shadowApp.peekNextStartedActivity() != null);
        return shadowApp.getNextStartedActivity();
    }

    @Test
    public void freshInstallGetsKeyStoresBothListsAndShowsDefaultRoute() {
        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        assertTrue(splash.findViewById(R.id.splash_img).isShown());
        // The key request and the list downloads are asynchronous, so the test waits for the next
        // screen rather than checking at once.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A non-empty key shows the key request was answered. Each list file is checked by one
        // entry: the one under noiDiaName by the quoted code, the one under quocTeName by the
        // bracketed one.
        assertFalse(Tool.GET_PREFERENCES_KEY(app).isEmpty());
        assertTrue(Tool.load_file_txt(app, Tool.noiDiaName).contains("\"HAN\""));
        assertTrue(Tool.load_file_txt(app, Tool.quocTeName).contains("(BKK)"));

        // MainActivity is built from the splash's own Intent. header_txtName is static, so it
        // reflects the MainActivity built last.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("SGN", ((TextView) main.findViewById(R.id.flights_txtMaNoiDi)).getText().toString());
        assertEquals("HAN", ((TextView) main.findViewById(R.id.flights_txtMaNoiDen)).getText().toString());
        assertEquals(app.getString(R.string.chua_dang_nhap), MainActivity.header_txtName.getText().toString());
    }

    @Test
    public void storedKeyIsReusedWithoutAskingAgain() {
        // The first run stores a key. The second run must find it and move on without replacing
        // it.
        startUntilMain();
        String key = Tool.GET_PREFERENCES_KEY(app);

        Intent next = startUntilMain();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // a new key would differ: the server hands out a new one on every request
        assertEquals(key, Tool.GET_PREFERENCES_KEY(app));
    }

    @Test
    public void offlineShowsRetrySnackbarWhoseActionReloadsOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection. The key "stale" is stored so the
        // last assertion can show that the retry replaced it.
        shadowOf(cm).setActiveNetworkInfo(null);
        Tool.SAVE_PREFERENCES_KEY(app, "stale");

        Activity_Splash splash = Robolectric.buildActivity(Activity_Splash.class).setup().get();
        waitUntil(() -> splash.findViewById(R.id.snackbar_text) != null);
        assertEquals(app.getString(R.string.loi_internet),
                ((TextView) splash.findViewById(R.id.snackbar_text)).getText().toString());
        // Offline, the splash must stay put and start no screen.
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());

        // Connectivity is restored before the click, so the retry's reload can reach the server.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true));
        View retry = splash.findViewById(R.id.snackbar_action);
        retry.performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // the retry asks for a new key
        assertNotEquals("stale", Tool.GET_PREFERENCES_KEY(app));
    }
}
