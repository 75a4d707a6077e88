/*
 * Shared helpers for the screens. Date helpers parse "dd/MM/yyyy" into a GregorianCalendar through
 * part_int and toCalendar, and format back through format. The SharedPreferences file "evnenor"
 * holds the API key under "key" and the logged-in user as JSON under "User". MainActivity checks
 * IS_EXIST_PREFERENCES before GET_USER_FROM_PREFERENCES. The airport lists are kept as private
 * text files written by save_file_txt and read by load_file_txt. The rest are UI, text and
 * network-state helpers.
 */
package com.evnenor.Data;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evnenor.Model.Model_User;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Helpers shared by the screens. Dates on screen are "dd/MM/yyyy"; the server's are "yyyy-MM-dd".
 */
public class Tool {
    /**
     * Private file names, under getFilesDir, for the saved domestic and international airport
     * lists.
     */
    public static final String noiDiaName = "js_noi_dia.txt", quocTeName = "js_quoc_te.txt";
    /**
     * Name of the SharedPreferences file behind every preference helper below.
     */
    private static final String PREFS = "evnenor";
    /**
     * Indexed by DAY_OF_WEEK - 1. Calendar's Sunday is 1, so index 0 is Chủ nhật.
     */
    private static final String[] THU = {"Chủ nhật", "Thứ hai", "Thứ ba", "Thứ tư", "Thứ năm", "Thứ sáu", "Thứ bảy"};

    /** A spinner that covers the screen while a request runs. */
    public static class ProgressDialog extends Dialog {
        public ProgressDialog(Context context) {
            super(context);
            // Must come before setContentView, or Android throws. The dialog cannot be cancelled,
            // so the caller must dismiss it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(new ProgressBar(context));
            setCancelable(false);
        }
    }

    // ---- ngay thang ----

    public static String[] SplitString(String s, String sep) {
        // Quoted so sep is matched literally. For example ".", taken as a regex, would match any
        // character. Trailing empty parts are dropped by split.
        return s.split(Pattern.quote(sep));
    }

    /** index 0 ngay, 1 thang, 2 nam of a "dd/MM/yyyy" date. */
    public static int part_int(String date, int index) {
        // Throws NumberFormatException for a non-numeric part, and ArrayIndexOutOfBoundsException
        // when the date has fewer parts than index.
        return Integer.parseInt(SplitString(date, "/")[index].trim());
    }

    private static Calendar toCalendar(String dmy) {
        // Month minus one because Calendar counts months from 0. The calendar is lenient, so
        // "31/02/2026" becomes 3 March 2026.
        return new GregorianCalendar(part_int(dmy, 2), part_int(dmy, 1) - 1, part_int(dmy, 0));
    }

    private static String format(Calendar c) {
        // Locale.US keeps the digits ASCII on any device. A new formatter is made per call because
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(c.getTime());
    }

    public static String getToday() {
        return format(Calendar.getInstance());
    }

    public static String congSoNgay(String dmy, int soNgay) {
        Calendar c = toCalendar(dmy);
        // Rolls over months and years: "30/12/2026" plus 3 gives "02/01/2027". A negative soNgay
        // goes back.
        c.add(Calendar.DAY_OF_MONTH, soNgay);
        return format(c);
    }

    /** 1 when date a is after date b, 0 when they are the same day, -1 when it is before. */
    public static int soSanhNgay_str(String a, String b) {
        // Both calendars are built at midnight, so only the day decides. "01/01/2027" against
        // "31/12/2026" gives 1.
        return Integer.signum(toCalendar(a).compareTo(toCalendar(b)));
    }

    /** Shows the weekday with the date, e.g. "Thứ hai, 21/12/2026". */
    public static void ThuTuongUng(int ngay, int thang, int nam, TextView tv) {
        // thang is 1-based here, as in the "dd/MM/yyyy" strings.
        Calendar c = new GregorianCalendar(nam, thang - 1, ngay);
        tv.setText(THU[c.get(Calendar.DAY_OF_WEEK) - 1] + ", " + format(c));
    }

    /** "dd/MM/yyyy" to the server's "yyyy-MM-dd". */
    public static String DMYtoYMD(String dmy) {
        // "5/3/2026" gives "2026-03-05", zero-padded.
        return String.format(Locale.US, "%04d-%02d-%02d", part_int(dmy, 2), part_int(dmy, 1), part_int(dmy, 0));
    }

    /** A calendar pick "yyyy-M-d", month counted from 0, to "dd/MM/yyyy". */
    public static String YMDtoDMY1(String ymd) {
        String[] p = SplitString(ymd, "-");
        // Month used as given because it is already 0-based: "2026-2-5" gives "05/03/2026".
        return format(new GregorianCalendar(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])));
    }

    /** A server date "yyyy-MM-dd" to "dd/MM/yyyy". */
    public static String YMDtoDMY2(String ymd) {
        String[] p = SplitString(ymd, "-");
        // "2026-03-05" gives "05/03/2026".
        return format(new GregorianCalendar(Integer.parseInt(p[0]), Integer.parseInt(p[1]) - 1, Integer.parseInt(p[2])));
    }

    // ---- chu va so ----

    public static String formatNumber(int number) {
        // Uses the default locale's grouping sign: 1500000 gives "1,500,000" in English and
        // "1.500.000" in Vietnamese.
        return new DecimalFormat("###,###").format(number);
    }

    public static String XoaDauTiengViet(String s) {
        // NFD splits letters from their accents and \p{M} removes the accents. đ and Đ have no
        // decomposition, so they are replaced by hand: "Đà Nẵng" gives "Da Nang".
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "")
                .replace('đ', 'd').replace('Đ', 'D');
    }

    public static String StripHtml(String html) {
        return Html.fromHtml(html).toString();
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // ---- giao dien ----

    public static void show_snackbar(View v, String message, int duration) {
        Snackbar.make(v, message, duration).show();
    }

    public static void show_dialog(Context context, int message) {
        // message is a string resource id. The OK button only closes the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /** Gives a ListView inside a ScrollView the height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A fresh row view per item, since convertView is null. This is accurate but inflates
            // every row.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers: 3 rows of 100 px with 2 px dividers give 304. An empty
        // adapter gives 0.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    public static boolean checkInternetMobile(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // null when no network is active, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---- luu tru: key, nguoi dung ("User") va tep danh sach san bay ----

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean IS_EXIST_PREFERENCES(Context context, String name) {
        // Checks only that the key exists, not that its value parses.
        return prefs(context).contains(name);
    }

    public static void DELETE_PREFERENCES(Context context, String name) {
        // apply writes in the background. A read right after already sees the change.
        prefs(context).edit().remove(name).apply();
    }

    public static void SAVE_PREFERENCES_KEY(Context context, String key) {
        prefs(context).edit().putString("key", key).apply();
    }

    public static String GET_PREFERENCES_KEY(Context context) {
        // "" when no key has been saved.
        return prefs(context).getString("key", "");
    }

    public static void SAVE_PREFERENCES(Context context, Model_User user) {
        JSONObject o = new JSONObject();
        try {
            // A failed put returns before anything is saved, leaving any earlier "User" as it was.
            o.put("id", user.getId()).put("login_src", user.getLogin_src()).put("hoVaTen", user.getHoVaTen())
                    .put("email", user.getEmail()).put("sdt", user.getSdt()).put("diaChi", user.getDiaChi())
                    .put("hinhAnh", user.getHinhAnh()).put("matKhau", user.getMatKhau());
        } catch (Exception e) {
            return;
        }
        prefs(context).edit().putString("User", o.toString()).apply();
    }

    public static Model_User GET_USER_FROM_PREFERENCES(Context context) {
        try {
            // A missing "User" reads as "", which JSONObject rejects, so the method returns null.
            // optString gives "" for absent fields.
            JSONObject o = new JSONObject(prefs(context).getString("User", ""));
            return new Model_User(o.optString("id"), o.optString("login_src"), o.optString("hoVaTen"), o.optString("email"),
                    o.optString("sdt"), o.optString("diaChi"), o.optString("hinhAnh"), o.optString("matKhau"));
        } catch (Exception e) {
            return null;
        }
    }

    public static void save_file_txt(Context context, String content, String name) {
        // MODE_PRIVATE replaces the whole file. Failures are only logged.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(content.getBytes("UTF-8"));
        } catch (Exception e) {
            android.util.Log.v("loi save file", "" + e.getMessage());
        }
    }

    public static boolean is_file_txt_present(Context context, String name) {
        // Same directory that openFileOutput writes to.
        return new File(context.getFilesDir(), name).exists();
    }

    public static String load_file_txt(Context context, String name) {
        try (Scanner in = new Scanner(context.openFileInput(name), "UTF-8")) {
            // "\A" makes the whole file one token. A missing or empty file throws and returns "".
            return in.useDelimiter("\\A").next();
        } catch (Exception e) {
            return "";
        }
    }
}
