package com.rendaro.alert.rest.requests;

import com.android.volley.Response;

/**
 * Combines successListener and errorListener of a request in a single object.
 * */
public abstract class CompoundRequestListener<T> implements Response.Listener<T>, Response.ErrorListener {

}
