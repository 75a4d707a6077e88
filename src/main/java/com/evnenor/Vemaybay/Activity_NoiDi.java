/*
 * Shows a screen for picking one entry, with a name and a code, and hands it back to the calling
 * activity as the extras "vung" (name) and "ma" (code) with RESULT_OK. Domestic entries come from
 * the file Tool.noiDiaName and are split into three regional lists. International entries come
 * from Tool.quocTeName, are parsed on a background thread, and appear only in the search results
 * list. onCreate builds the bar, binds views, starts both loads and then attaches the listeners.
 * Typing two or more characters swaps the regional sections for the filtered international list.
 */
package com.evnenor.Vemaybay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.Adapter.Adapter_NoiDi;
import com.evnenor.Data.Data;
import com.evnenor.Data.Tool;
import com.evnenor.Model.Model_Ma_Vung;
import com.evnenor.R;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_NoiDi extends AppCompatActivity {

    /**
     * Holds the name of the last tapped row, which is also the value sent back under "vung".
     */
    public String selectedName = "";

    public Adapter_NoiDi adapter_bac, adapter_trung, adapter_nam, adapter_quoc_te;
    /**
     * Static, so a caller can set it before launching this activity; Custom_Actionbar reads it to
     * choose the title: 0 selects chon_noi_di, any other value chon_noi_den.
     */
    public static int flg;

    public ListView lvDia_bac, lvDia_trung, lvDia_nam, lvQuoTe;
    public EditText edtSearch;
    public LinearLayout linMienBac, linMienTrung, linMienNam;

    /**
     * Each list stays null until its file is found; load_jsQuoTe fills this one and load_jsNoiDia
     * the other three.
     */
    public ArrayList<Model_Ma_Vung> arr_NoiDi_QuoTe = null;
    public ArrayList<Model_Ma_Vung> arr_NoiDi_Bac = null;
    public ArrayList<Model_Ma_Vung> arr_NoiDi_Trung = null;
    public ArrayList<Model_Ma_Vung> arr_NoiDi_Nam = null;


    /**
     * Must run before either loader, since both set adapters on the lists bound here.
     */
    public void AnhXa() {
        edtSearch = findViewById(R.id.noidi_edtSearch);
        lvDia_bac = findViewById(R.id.noidi_lvBac);
        lvDia_trung = findViewById(R.id.noidi_lvTrung);
        lvDia_nam = findViewById(R.id.noidi_lvNam);
        lvQuoTe = findViewById(R.id.noidi_listview);

        linMienBac = findViewById(R.id.noidi_linMienBac);
        linMienTrung = findViewById(R.id.noidi_linMienTrung);
        linMienNam = findViewById(R.id.noidi_linMienNam);

    }

    /**
     * Replaces the default bar content with R.layout.actionbar; if the activity has no support
     * action bar, the method does nothing.
     */
    public void Custom_Actionbar(){
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);

            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.actionbar);
            actionBar.setBackgroundDrawable(null);
            // The custom view's parent is the Toolbar; zeroing its content insets lets the custom
            // layout start at the very left edge.
            Toolbar parent = (Toolbar) actionBar.getCustomView().getParent();
            parent.setContentInsetsAbsolute(0, 0);
            parent.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            TextView txtTitle = parent.findViewById(R.id.actionbar_txtTitle);
            if (flg == 0){
                txtTitle.setText(getResources().getString(R.string.chon_noi_di));
            } else {
                txtTitle.setText(getResources().getString(R.string.chon_noi_den));
            }

            LinearLayout btnBack = parent.findViewById(R.id.actionbar_btnBack);
            ImageView imgBack = parent.findViewById(R.id.actionbar_imgBack);
            imgBack.setImageDrawable(getResources().getDrawable(R.mipmap.ic_close));

            // Closing here calls no setResult, so the caller gets no "vung" or "ma" extras.
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Activity_NoiDi.this.finish();
                    overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
                }
            });

        }
    }

    /**
     * Reads and parses the domestic file synchronously on the main thread; when the file is
     * absent, no field, list or adapter changes.
     */
    public void load_jsNoiDia(){
        if (Tool.is_file_txt_present(this, Tool.noiDiaName) == true){
            arr_NoiDi_Bac = new ArrayList<Model_Ma_Vung>();
            arr_NoiDi_Trung = new ArrayList<Model_Ma_Vung>();
            arr_NoiDi_Nam = new ArrayList<Model_Ma_Vung>();

            try{
                JSONObject objData = new JSONObject(Tool.load_file_txt(getApplicationContext(), Tool.noiDiaName));

                if (objData.has("data")){
                    JSONArray arrData = objData.getJSONArray("data");
                    Log.v("lenght", "lenght:" + arrData.length());

                    // For example, an entry {"region":1,"name":"X","code":"Y"} becomes one row of
                    // arr_NoiDi_Trung; a region other than 0, 1 or 2 is skipped, and a missing key
                    // throws JSONException, which ends the loop.
                    for (int j=0; j<arrData.length(); j++){
                        JSONObject objDD = arrData.getJSONObject(j);
                        int vung = objDD.getInt("region");
                        String tenNuoc = objDD.getString("name");
                        String maNuoc = objDD.getString("code");

                        if (vung == 0){
                            Model_Ma_Vung mmv = new Model_Ma_Vung();
                            mmv.setTenNuoc(tenNuoc);
                            mmv.setMaNuoc(maNuoc);
                            arr_NoiDi_Bac.add(mmv);
                        }

                        if (vung == 1){
                            Model_Ma_Vung mmv = new Model_Ma_Vung();
                            mmv.setTenNuoc(tenNuoc);
                            mmv.setMaNuoc(maNuoc);
                            arr_NoiDi_Trung.add(mmv);
                        }

                        if (vung == 2){
                            Model_Ma_Vung mmv = new Model_Ma_Vung();
                            mmv.setTenNuoc(tenNuoc);
                            mmv.setMaNuoc(maNuoc);
                            arr_NoiDi_Nam.add(mmv);
                        }
                    }

                    //set data
                    Data.ARR_NOI_DI_BAC = arr_NoiDi_Bac;
                    // The same list objects handed to the adapters are stored in Data, and the
                    // regional click handlers read rows from Data by position. Both happen only
                    // after the whole loop succeeds.
                    Data.ARR_NOI_DI_TRUNG = arr_NoiDi_Trung;
                    Data.ARR_NOI_DI_NAM = arr_NoiDi_Nam;

                    adapter_bac = new Adapter_NoiDi(getApplicationContext(), arr_NoiDi_Bac);
                    lvDia_bac.setAdapter(adapter_bac);
                    // Called after setAdapter, so it runs on the filled list.
                    Tool.setListViewHeightBasedOnChildren(lvDia_bac);

                    adapter_trung = new Adapter_NoiDi(getApplicationContext(), arr_NoiDi_Trung);
                    lvDia_trung.setAdapter(adapter_trung);
                    Tool.setListViewHeightBasedOnChildren(lvDia_trung);

                    adapter_nam = new Adapter_NoiDi(getApplicationContext(), arr_NoiDi_Nam);
                    lvDia_nam.setAdapter(adapter_nam);
                    Tool.setListViewHeightBasedOnChildren(lvDia_nam);
                }

            } catch (JSONException ex){
                // After a parse error, no list reaches Data or an adapter, so the regional lists
                // stay empty.
                Log.v("loiiiii", ""+ex.getMessage());
            }
        }
    }

    /**
     * Returns at once once the thread is started; the list is shown later through runOnUiThread.
     */
    public void load_jsQuoTe(){

        if (Tool.is_file_txt_present(this, Tool.quocTeName) == true) {

            arr_NoiDi_QuoTe = new ArrayList<Model_Ma_Vung>();

            // The international list is parsed off the main thread. The empty list is created
            // before the thread starts, so arr_NoiDi_QuoTe is non-null while it is still being
            // filled; its adapter is made and set on the main thread once it is full.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        JSONObject objData = new JSONObject(Tool.load_file_txt(Activity_NoiDi.this, Tool.quocTeName));
                        JSONArray arrData = objData.getJSONArray("data");

                        for (int i = 0; i < arrData.length(); i++) {
                            JSONObject item = arrData.getJSONObject(i);
                            String value = item.getString("value");
                            // the code is the text between the first "(" and the last ")"
                            String code = value.substring(value.indexOf("(") + 1, value.lastIndexOf(")"));

                            Model_Ma_Vung mmv = new Model_Ma_Vung();
                            mmv.setTenNuoc(item.getString("label1"));
                            mmv.setMaNuoc(code);

                            arr_NoiDi_QuoTe.add(mmv);
                        }

                        // setAdapter must run on the UI thread. This is posted only after the loop
                        // ends, so adapter_quoc_te stays null while parsing, which the search
                        // watcher checks.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter_quoc_te = new Adapter_NoiDi(Activity_NoiDi.this, arr_NoiDi_QuoTe);
                                lvQuoTe.setAdapter(adapter_quoc_te);
                            }
                        });



                    } catch (JSONException ex) {
                        Log.v("loiiiiiii", "" + ex.getMessage());
                    }

                    catch (Exception ex){
                        // Catches runtime errors such as the substring bounds error above, which
                        // the JSONException catch does not cover.
                        Log.v("loiiiiiii2", "" + ex.getMessage());
                    }
                }
            }).start();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes first because Custom_Actionbar needs the support action bar and
        // AnhXa looks views up in this layout.
        setContentView(R.layout.activity_noi_di);
        Custom_Actionbar();
        AnhXa();

        // The international load parses in the background, while the domestic lists are already
        // filled before the listeners below are attached.
        load_jsQuoTe();
        load_jsNoiDia();

        lvDia_bac.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // getIntent() is the intent that launched this activity; it is reused as the
                // result, so its own extras travel back together with "vung" and "ma".
                Intent intent1 = getIntent();

                selectedName = Data.ARR_NOI_DI_BAC.get(i).getTenNuoc();
                bundle.putString("vung", selectedName);
                bundle.putString("ma", Data.ARR_NOI_DI_BAC.get(i).getMaNuoc());
                intent1.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                // Called right after finish so the bottom_in and bottom_out animations apply to
                // this closing.
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        lvDia_trung.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                Intent intent1 = getIntent();

                // Same steps as the northern list, reading from Data.ARR_NOI_DI_TRUNG.
                selectedName = Data.ARR_NOI_DI_TRUNG.get(i).getTenNuoc();
                bundle.putString("vung", selectedName);
                bundle.putString("ma", Data.ARR_NOI_DI_TRUNG.get(i).getMaNuoc());
                intent1.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        lvDia_nam.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                Intent intent1 = getIntent();

                // Same steps again, reading from Data.ARR_NOI_DI_NAM.
                selectedName = Data.ARR_NOI_DI_NAM.get(i).getTenNuoc();
                bundle.putString("vung", selectedName);
                bundle.putString("ma", Data.ARR_NOI_DI_NAM.get(i).getMaNuoc());
                intent1.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Filtering starts only from two characters typed, once the international list
                // has loaded. Otherwise the search result list is hidden and the three regional
                // sections are shown again.
                if (charSequence.length() >= 2 && adapter_quoc_te != null) {
                    // Lowercased with the device locale before filtering; typing "Ha" passes "ha".
                    String text = charSequence.toString().toLowerCase(Locale.getDefault());
                    adapter_quoc_te.filter(text);
                    adapter_quoc_te.notifyDataSetChanged();

                    lvQuoTe.setVisibility(View.VISIBLE);
                    linMienBac.setVisibility(View.GONE);
                    linMienTrung.setVisibility(View.GONE);
                    linMienNam.setVisibility(View.GONE);

                    // Called after filtering, so it works on the filtered contents of lvQuoTe.
                    Tool.setListViewHeightBasedOnChildren(lvQuoTe);
                } else {
                    // An empty field, one character, or an international list not yet loaded all
                    // land here. filter is not called in this branch, so the adapter keeps its
                    // last filter text until two or more characters are typed again.
                    lvQuoTe.setVisibility(View.GONE);
                    linMienBac.setVisibility(View.VISIBLE);
                    linMienTrung.setVisibility(View.VISIBLE);
                    linMienNam.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        lvQuoTe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                Intent intent1 = getIntent();

                // The row is read from arr_NoiDi_QuoTe at the tapped position and returned the
                // same way as the regional rows.
                selectedName = arr_NoiDi_QuoTe.get(i).getTenNuoc();
                bundle.putString("vung", selectedName);
                bundle.putString("ma", arr_NoiDi_QuoTe.get(i).getMaNuoc());
                intent1.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent1);
                finish();
                overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });
    }
}
