/*
 * Volley POST request that sends a string map as form fields and delivers the response body as a
 * String. The same listener receives both outcomes: deliverResponse passes success to it, and the
 * base constructor takes it as the error listener.
 */
package com.dm.mijia.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public  class PostFormRequest extends Request<String> {
    private ResponseListener<String> mListener;

    private Map<String, String> mParams;

    public PostFormRequest(String url, Map<String, String> params,
                           ResponseListener<String> listener) {
        super(Method.POST, url, listener);
        mParams = params;
        mListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        Response<String> result;
        try {
            // Decodes the body with the charset named in the Content-Type header, or Volley's
            // default when the header names none; an unsupported charset becomes an error response
            // instead of a result.
            parsed = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(parsed,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new VolleyError());
        }
        return result;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return mParams;
    }
    @Override
    protected void deliverResponse(String response) {
        mListener.onResponse(response);
    }

}
