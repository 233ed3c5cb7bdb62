/*
 * getParams supplies the provider name and the provider token as POST parameters. Volley runs
 * parseNetworkResponse on a worker thread; it decodes the JSON reply, records the provider as
 * available in shared preferences, and saves the returned token in the data manager. All of this
 * happens before the result reaches the success listener.
 */
package com.rendaro.alert.rest.requests;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.rendaro.alert.model.restful.SocialLoginResponse;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;
import com.rendaro.alert.storage.RedBullAlertApplication;
import com.rendaro.alert.storage.SharedPreferencesWrapper;
import com.rendaro.alert.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Allows authenticating using a social network account.
 * A successful response from a web service contains an authentication token,
 * which is stored as the access token of the application.
 *
 * POST parameters:
 * provider = string (name of the provider)
 * token = string (provider token)
 * */
public class SocialLoginRequest extends BaseObjectRequest<SocialLoginResponse> {

    private static final String PARAM_PROVIDER = "provider";
    private static final String PARAM_TOKEN = "token";
    public static final String RESULT_TOKEN = "token";

    private final String mToken;
    private final String mProvider;

    public SocialLoginRequest(String token, String provider, Response.Listener<SocialLoginResponse> successListener,
                              Response.ErrorListener errorListener) {
        super(Request.Method.POST, RestfulUrlBuilder.getAuthenticateUrl(), successListener, errorListener);
        mToken = token;
        mProvider = provider;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        if (CommonUtils.isMapEmpty(params)) {
            params = new HashMap<>();
        }

        params.put(PARAM_PROVIDER, mProvider);
        params.put(PARAM_TOKEN, mToken);

        return params;
    }

    @Override
    protected Response<SocialLoginResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<SocialLoginResponse> resultResponse;
        Gson gson = new Gson();

        try {
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            SocialLoginResponse socialLoginResponse = gson.fromJson(jsonString, SocialLoginResponse.class);
            // These side effects run during parsing, so the provider flag and stored token are in
            // place before the listener is called. An unsupported charset skips both and reports a
            // ParseError instead.
            SharedPreferencesWrapper.setSocialLoginAvailable(mProvider);
            RedBullAlertApplication.sDataManager.setAccessToken(socialLoginResponse.getToken());
            Log.d("Social", "SocialLoginRequest: token stored");
            resultResponse = Response.success(socialLoginResponse, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            resultResponse = Response.error(new ParseError(e));
        }

        return resultResponse;
    }
}
