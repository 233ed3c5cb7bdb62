/*
 * Posts alarm statistics as a JSON body to the alarm URL. A single listener object receives both
 * the success and the error callbacks.
 */
package com.rendaro.alert.rest.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;

import org.json.JSONObject;

public class SendAlarmStatisticsRequest extends JsonObjectRequest {

    public SendAlarmStatisticsRequest(JSONObject jsonObject, CompoundRequestListener<JSONObject> listener) {
        super(Request.Method.POST, RestfulUrlBuilder.getAlarmUrl(), jsonObject, listener, listener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse networkResponse) {
        // The response body is ignored. Any successful reply is delivered as an empty JSONObject,
        // and nothing is cached.
        return Response.success(new JSONObject(), null);
    }
}
