package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.MainActivity;
import com.evnenor.R;
import com.evnenor.Database.Database;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.evnenor.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

/** Steps of a domestic search as a person takes them, shared by the tests of its screens. */
final class DomesticSearch {
    static Fragment_Flights form(MainActivity main) {
        return (Fragment_Flights) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Starts the screen `from` has just opened. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (!type.getName().equals(i.getComponent().getClassName())) {
            throw new AssertionError("opened " + i.getComponent().getClassName());
        }
        T screen = Robolectric.buildActivity(type, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();  // laid out
        return screen;
    }

    /** Taps search on the form and waits until the four providers have answered and their flights are stored. */
    static Activity_ShowCB search(MainActivity main) {
        form(main).Btn_Search.performClick();
        Activity_ShowCB show = next(main, Activity_ShowCB.class);
        waitUntil(() -> Activity_ShowCB.requestCount == 4
                && stored() == Activity_ShowCB.arr_ttchuyenbay.size() + Activity_ShowCB.arr_ttchuyenbay_cv.size());
        return show;
    }

    /** How many flights the results' saves have stored: each flight once, so this is the lists' size when done. */
    static int stored() {
        SQLiteDatabase db = new Database.OpenHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        try (Cursor c = db.rawQuery("select flight_no from tbl_chuyen_bay_nd", null)) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /** Touches a filter's range bar at `fraction` of its width and lets go, as a finger does. */
    static void slide(View bar, float fraction) {
        float x = fraction * bar.getWidth();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
    }

    /** The text of view `id` in row i of the list, as the list's adapter draws it. */
    static String row(ListView lv, int i, int id) {
        return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(id)).getText().toString();
    }
}
