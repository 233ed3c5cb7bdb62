/*
 * Fetches the friends list with a GET to a URL built from the user's auth token. Gson turns the
 * response body into a list of Friend objects, which Volley then hands to the success listener.
 */
package com.rendaro.alert.rest.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.model.restful.Friend;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Gets list of friends.
 * */
public class FriendRequest extends BaseObjectRequest<List<Friend>> {

    public FriendRequest(String userAuthToken, Response.Listener<List<Friend>> successListener, Response.ErrorListener errorListener) {
        super(Method.GET, RestfulUrlBuilder.getFriendUrl(userAuthToken), successListener, errorListener);
    }

    @Override
    protected Response<List<Friend>> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<List<Friend>> resultResponse;
        Gson gson = new Gson();

        try {
            // Decodes the bytes with the charset named in the response headers. An unsupported
            // charset jumps to the catch below and becomes a ParseError for the error listener.
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            List<Friend> friends= gson.fromJson(jsonString, new TypeToken<List<Friend>>(){}.getType());
            // Passing a null cache entry keeps Volley from caching this result.
            resultResponse = Response.success(friends, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            resultResponse = Response.error(new ParseError(e));
        }

        return resultResponse;
    }
}
