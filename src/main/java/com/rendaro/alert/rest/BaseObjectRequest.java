package com.rendaro.alert.rest;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * The request the app's request classes extend: each parses its own response, and this class hands
 * the parsed object to the listener (if there is one).
 */
public abstract class BaseObjectRequest<T> extends Request<T> {

    private final Response.Listener<T> mListener;

    public BaseObjectRequest(int method, String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
