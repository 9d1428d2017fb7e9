package com.galraria.fsf_library.Utils.Others;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A form POST to the school's API. The values and their names are paired by index and sent as
 * form fields; the session token set with setToken goes in the "Authorization" header. The
 * listener hears onStart before the request leaves, then onSuccess with the body, or onError
 * with a code for the kind of failure: -1 timeout, -2 no connection, -3 authentication refused
 * (the session expired), -4 server error, -5 unreadable answer, -99 anything else.
 */
public class HttpRequest {

    private static final int TIMEOUT_MS = 30000;
    private static RequestQueue queue;

    private final Context context;
    private String token;
    private ResponseListener listener;

    public HttpRequest(Context context) {
        this.context = context;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void post(String url, ArrayList<String> values, ArrayList<String> names) {
        final Map<String, String> params = new HashMap<>();
        for (int i = 0; i < names.size() && i < values.size(); i++) {
            params.put(names.get(i), values.get(i) == null ? "" : values.get(i));
        }
        final String sessionToken = token;
        final ResponseListener responseListener = listener != null ? listener : new ResponseListener() { };

        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        responseListener.onSuccess(response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        responseListener.onError(errorCode(error), error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (sessionToken != null && !sessionToken.equals("")) {
                    headers.put("Authorization", "Bearer " + sessionToken);
                }
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        request.setShouldCache(false);

        responseListener.onStart();
        getQueue(context).add(request);
    }

    private static int errorCode(VolleyError error) {
        if (error instanceof TimeoutError) {
            return -1;
        } else if (error instanceof AuthFailureError) {
            return -3;
        } else if (error instanceof NetworkError) {
            return -2;
        } else if (error instanceof ServerError) {
            return -4;
        } else if (error instanceof ParseError) {
            return -5;
        }
        return -99;
    }

    private static synchronized RequestQueue getQueue(Context context) {
        if (queue == null) {
            // Built by hand: Volley.newRequestQueue also names the old Apache client, which the
            // platform no longer has.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        return queue;
    }

    /**
     * Callbacks of one request, on the main thread; each does nothing unless overridden.
     */
    public static abstract class ResponseListener {
        public void onStart() {
        }

        public void onSuccess(String response) {
        }

        public void onError(int errorCode, VolleyError error) {
        }
    }
}
