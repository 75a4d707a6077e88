/*
 * Splash screen that loads startup data over the network and then opens MainActivity. LOAD_DATA
 * picks where to start: with no connection it shows a retry snackbar, with no stored key or an
 * empty one it runs GET_KEY, and otherwise it goes straight to GET_JS_NOI_DIA. The steps chain
 * through their success listeners, GET_KEY to GET_JS_NOI_DIA to GET_JS_QUOC_TE, and the last step
 * opens MainActivity. Network errors and a bad key reply stop the chain at the snackbar, whose
 * retry action starts again from LOAD_DATA.
 */
package com.evnenor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.evnenor.Data.Config;
import com.evnenor.Data.Data;
import com.evnenor.Data.MaHoa;
import com.evnenor.Data.Tool;
import com.evnenor.Vemaybay.Fragment_Flights;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Splash extends AppCompatActivity
{
    /**
     * Static so the static ThongBaoLoiKey can anchor its Snackbar to it; it stays null until
     * onCreate has run.
     */
    public static ImageView splashImage;
    public TextView versionText;
    /**
     * Set only when GET_KEY gets a reply with a "key" field; the request headers read the key from
     * preferences, not from this field.
     */
    public static String apiKey = "";
    /**
     * The activity itself, set in onCreate; the request queue, the listeners and openMainActivity
     * all go through it.
     */
    public static Context context;
    /**
     * 0 while its fetch is pending or has failed and 1 once the reply is stored; each fetch method
     * resets its own flag to 0 when it starts.
     */
    public static int jsNoiDiaStatus = 0;
    public static int jsQuocTeStatus = 0;
    public static int keyStatus=0;
    /**
     * One queue for all of this screen's requests, made by the first of them and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /**
     * Shows an indefinite snackbar anchored to splashImage, so onCreate must have run first. Its
     * action only clears the stored "key" preference and starts no request by itself.
     */
    public static void ThongBaoLoiKey(final Context context)
    {
        Snackbar snackbar = Snackbar.make(splashImage, R.string.loi_key, Snackbar.LENGTH_INDEFINITE)
                .setAction(context.getResources().getString(R.string.khoi_dong_lai), new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Tool.DELETE_PREFERENCES(context,"key");


                    }
                });
        snackbar.setActionTextColor(Color.RED);
        View sbView = snackbar.getView();
        // R.id.snackbar_text is the message view inside the design library's Snackbar layout;
        // restyling it gives white 13sp text next to the red action.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(13);
        snackbar.show();

    }

    /**
     * Sends a GET to the address MaHoa.giai_ma yields from Config.DOMES_AIRPOST. On success it
     * keeps the body in Data.JS_NOI_DI_ND, hands it to Tool.save_file_txt, sets jsNoiDiaStatus to
     * 1 and only then starts GET_JS_QUOC_TE, so the second fetch begins after the first has stored
     * its data.
     */
    public void GET_JS_NOI_DIA()
    {jsNoiDiaStatus=0;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Splash.context);
        StringRequest stringRequest = null;
        try
        {
            stringRequest = new StringRequest(StringRequest.Method.GET,
                    MaHoa.giai_ma(Config.DOMES_AIRPOST),
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.v("Response", response);
                            Data.JS_NOI_DI_ND = response;
                            Tool.save_file_txt(getApplicationContext(), response, Tool.noiDiaName);
                            jsNoiDiaStatus=1;
                            GET_JS_QUOC_TE();

                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            Log.d("Response", error.toString());
                            // A failed or timed-out request shows the retry snackbar and leaves
                            // the status flag at 0.
                            show_snackbar_internet(context);
                        }
                    }
            )
            {
                @Override
                public Map<String, String> getHeaders()
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    // Volley asks for headers when it sends the request, so the key is read from
                    // preferences at that moment; this is why GET_KEY must save the key before it
                    // starts this fetch.
                    headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                    return headers;
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getParams()
                {
                    return null;
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded; charset=utf-8";

                }
            };

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // With Volley's default of one retry and a backoff multiplier of 1, the first try waits
        // 30000 ms and the retry 30000 + 30000 × 1 = 60000 ms, so a silent server gets about 90
        // seconds before the error listener runs.
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);


    }
    /**
     * Last step of the chain: fetches from the address decoded from Config.INTER_AIRPOST with the
     * same key header, timeout and error handling as GET_JS_NOI_DIA, and on success stores the
     * body in Data.JS_NOI_DI_QT.
     */
    public void GET_JS_QUOC_TE()
    {jsQuocTeStatus=0;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Splash.context);
        StringRequest stringRequest = null;
        try
        {
            stringRequest = new StringRequest(StringRequest.Method.GET,
                    MaHoa.giai_ma(Config.INTER_AIRPOST),
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.v("Response", response);
                            Data.JS_NOI_DI_QT = response;
                            Tool.save_file_txt(getApplicationContext(), response, Tool.quocTeName);
                            jsQuocTeStatus = 1;
                            if (jsNoiDiaStatus ==1 &&jsQuocTeStatus==1)
                            {
                                // Runs on the main thread before openMainActivity, so whatever
                                // Fragment_Flights.load_jsNoiDia loads is in place before the next
                                // screen starts.
                                Fragment_Flights.load_jsNoiDia(context);
                                openMainActivity();

                            }


                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            Log.d("Response", error.toString());
                            show_snackbar_internet(context);
                        }
                    }
            )
            {
                @Override
                public Map<String, String> getHeaders()
                {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("NP-API-KEY", Tool.GET_PREFERENCES_KEY(getApplicationContext()));
                    return headers;
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public Map<String, String> getParams()
                {
                    return null;
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded; charset=utf-8";

                }
            };

        }
        catch (Exception e)
        {
        }
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);


    }

    /**
     * Obtains the API key with a form POST to the address decoded from Config.KEY. On a JSON reply
     * with a "key" field it fills apiKey, sets keyStatus to 1 and saves the key through
     * Tool.SAVE_PREFERENCES_KEY before starting GET_JS_NOI_DIA, whose header reads it back from
     * preferences.
     */
    public void GET_KEY()
    {
        keyStatus=0;
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(Activity_Splash.context);
        StringRequest stringRequest = null;
        try
        {
            stringRequest = new StringRequest(StringRequest.Method.POST,
                    MaHoa.giai_ma(Config.KEY),
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            // the body carries the API key, so it is not logged
                            Log.v("Response:", "received");
                            try
                            {
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply without a "key" field, like one that is not JSON, leaves
                                // keyStatus at 0 and offers the retry snackbar.
                                if (jsonObject.has("key"))
                                {
                                    apiKey = jsonObject.getString("key");
                                    keyStatus =1;
                                    Tool.SAVE_PREFERENCES_KEY(context, apiKey);
                                    GET_JS_NOI_DIA();
                                }
                                else show_snackbar_internet(context);

                            }
                            catch (JSONException e)
                            {
                                Log.v("loi_get_key json", "loi_get_key" + e.getMessage());
                                show_snackbar_internet(context);
                            }
                            catch (Exception e)
                            {
                                // Any other failure while handling the reply is only logged, so no
                                // snackbar appears and the splash stays as it is.
                                Log.v("loi_get_key", "loi_get_key" + e.getMessage());

                            }



                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            Log.d("Response", error.toString());
                            show_snackbar_internet(context);
                        }
                    }
            )
            {
                @Override
                public Map<String, String> getParams()
                {
                    // Volley form-encodes this map as the POST body in UTF-8, matching the
                    // declared content type; the one entry's name and value both come from
                    // MaHoa.giai_ma. If decoding throws, the map goes out empty and the request is
                    // still sent.
                    Map<String, String> params = new HashMap<>();
                    try
                    {
                        params.put(MaHoa.giai_ma(Config.DOMAIN_NAME), MaHoa.giai_ma(Config.DOMAIN));
                    }
                    catch (Exception e)
                    {
                        Log.v("Loi_params_get_key", "Loi_params:" + e.getMessage());
                    }

                    return params;
                }

                @Override
                public Response<String> parseNetworkResponse(NetworkResponse response)
                {
                    return super.parseNetworkResponse(response);
                }

                @Override
                public String getBodyContentType()
                {
                    return "application/x-www-form-urlencoded; charset=utf-8";

                }
            };

        }
        catch (Exception e)
        {
            Log.v("loi get key", "loi get key" + e.getMessage());

        }
        int socketTimeout = 30000;// 30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);



    }


    /**
     * The context argument is used only for the connectivity check and the snackbar, while the
     * preference lookups use the application context. A missing "key" preference and an empty
     * stored value both lead to GET_KEY; a non-empty key is reused as is.
     */
    public void LOAD_DATA(Context context)
    {   // khong ket noi duoc voi internet

        if (!Tool.checkInternetMobile(context))
        {
            show_snackbar_internet(context);
            // Offline, nothing is requested; only the snackbar's retry action can restart loading.
            return;
        }
        else
        {   // ket noi duoc voi internet
            if (!Tool.IS_EXIST_PREFERENCES(getApplicationContext(), "key"))
            {   // key chua co
                GET_KEY();
            }

            else
            {
                if (Tool.GET_PREFERENCES_KEY(getApplicationContext()).equals(""))
                {
                    GET_KEY();
                    Log.v("key moi","key moi") ;
                }
                else
                    {
                        Log.v("key cu", "key cu") ;

                    GET_JS_NOI_DIA();
                }

            }
        }
    }

    /* open mainActivity*/
    public void openMainActivity()
    {
        // finish() takes the splash off the back stack, so Back from MainActivity does not return
        // here, and it leads to onDestroy, which stops the request queue.
        finish();
        Intent intt = new Intent(context, MainActivity.class);
        context.startActivity(intt);
        // overridePendingTransition must come directly after startActivity or finish to give this
        // switch the right_in and left_out animations.
        overridePendingTransition(R.anim.right_in, R.anim.left_out);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        MultiDex.install(this);
        setContentView(R.layout.activity_splash);
        // Assigned before LOAD_DATA because every snackbar anchors to it, and the offline path
        // shows one during the very first call.
        splashImage = findViewById(R.id.splash_img);
        versionText = findViewById(R.id.txtVersion);
        LinearLayout lin_loading =findViewById(R.id.lin_loading) ;
        versionText.setText(getResources().getString(R.string.phien_ban)+" " + BuildConfig.VERSION_NAME);
        context = this;

        LOAD_DATA(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // stop() halts the queue's dispatcher threads, so requests still waiting are not sent once
        // the screen is gone; the null check covers the offline path, where no queue was ever
        // made.
        if (requestQueue != null) requestQueue.stop();
    }
  /**
   * Shows an indefinite snackbar with a retry action. A tap while online deletes the stored "key"
   * preference before rerunning LOAD_DATA, which then decides again whether to fetch a key; a tap
   * while still offline just shows the snackbar again.
   */
  public void show_snackbar_internet(final Context context)
  {
      Snackbar snackbar = Snackbar.make(splashImage, R.string.loi_internet, Snackbar.LENGTH_INDEFINITE)
              .setAction(context.getResources().getString(R.string.thu_lai), new View.OnClickListener()
              {
                  @Override
                  public void onClick(View view)
                  {
                      if (Tool.checkInternetMobile(context))
                      {
                          Tool.DELETE_PREFERENCES(getApplicationContext(),"key");
                          LOAD_DATA(context);
                      }
                      else show_snackbar_internet(context);
                  }
              });
      snackbar.setActionTextColor(Color.RED);
      View sbView = snackbar.getView();
      TextView textView = sbView.findViewById(R.id.snackbar_text);
      textView.setTextColor(Color.WHITE);
      textView.setTextSize(13);
      snackbar.show();

  }


}
