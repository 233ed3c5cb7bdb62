/*
 * Fetches the best friend and world average times with a GET to a URL built from the user's auth
 * token. The body is decoded with the header charset, and Gson maps the JSON object onto
 * AverageTimes for the success listener.
 */
package com.rendaro.alert.rest.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.rendaro.alert.model.restful.AverageTimes;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;

import java.io.UnsupportedEncodingException;

public class GetBestAverageTimesRequest extends BaseObjectRequest<AverageTimes> {

    public GetBestAverageTimesRequest(String userAuthToken, Response.Listener<AverageTimes> successListener, Response.ErrorListener errorListener) {
        super(Method.GET, RestfulUrlBuilder.getBestAverageTimesUrl(userAuthToken), successListener, errorListener);
    }

    @Override
    protected Response<AverageTimes> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<AverageTimes> resultResponse;
        Gson gson = new Gson();

        try {
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            AverageTimes averageTimes = gson.fromJson(jsonString, AverageTimes.class);
            // Passing null as the cache entry means Volley stores nothing for this response.
            resultResponse = Response.success(averageTimes, null);
        } catch (UnsupportedEncodingException e) {
            // Only a charset the platform cannot decode reaches this point. It is wrapped in a
            // ParseError so the error listener receives the cause.
            e.printStackTrace();
            resultResponse = Response.error(new ParseError(e));
        }

        return resultResponse;
    }
}
