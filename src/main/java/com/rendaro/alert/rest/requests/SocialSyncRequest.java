/*
 * Posts the given token, the provider name and the provider's token to the sync URL. The JSON
 * reply is read into a SocialLoginResponse, and its token replaces the stored access token. The
 * provider is then marked available in shared preferences, so the token is saved before the
 * provider flag is set.
 */
package com.rendaro.alert.rest.requests;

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

public class SocialSyncRequest extends BaseObjectRequest<SocialLoginResponse> {

    private static final String PARAM_PROVIDER_TOKEN = "provider_token";
    private static final String PARAM_TOKEN = "token";
    private static final String PARAM_PROVIDER = "provider";

    private final String mToken;
    private final String mProvider;
    private final String mProviderToken;

    /**
     * token is sent under the key token and providerToken under provider_token. Both are held in
     * final fields and read only when Volley asks for the parameters.
     */
    public SocialSyncRequest(String token, String provider, String providerToken,
                             Response.Listener<SocialLoginResponse> successListener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, RestfulUrlBuilder.getSyncUrl(), successListener, errorListener);
        this.mToken = token;
        this.mProvider = provider;
        this.mProviderToken = providerToken;
    }

    @Override
    protected Response<SocialLoginResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<SocialLoginResponse> resultResponse;
        Gson gson = new Gson();

        try {
            String jsonString = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            SocialLoginResponse response = gson.fromJson(jsonString, SocialLoginResponse.class);
            RedBullAlertApplication.sDataManager.setAccessToken(response.getToken());
            SharedPreferencesWrapper.setSocialLoginAvailable(mProvider);
            resultResponse = Response.success(response, null);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Unlike the other requests, this ParseError carries no cause.
            resultResponse = Response.error(new ParseError());
        }

        return resultResponse;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        if (CommonUtils.isMapEmpty(params)) {
            params = new HashMap<>();
        }

        params.put(PARAM_PROVIDER, mProvider);
        params.put(PARAM_PROVIDER_TOKEN, mProviderToken);
        params.put(PARAM_TOKEN, mToken);

        return params;
    }
}
