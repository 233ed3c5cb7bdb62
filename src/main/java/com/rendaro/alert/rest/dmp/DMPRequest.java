package com.rendaro.alert.rest.dmp;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.storage.PreferencesWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the device's advertising id, and the theme an alarm was saved with, to the DMP. Nobody
 * listens for the answer.
 */
public class DMPRequest extends BaseObjectRequest<Void> {

    private static final String DMP_URL = "https://dmp.ad-service.example/event";
    private static final String PARAM_ADVERTISING_ID = "advertising_id";
    private static final String PARAM_THEME = "theme";

    private final String mAdvertisingId;
    private final String mThemeLabel;

    /**
     * @param themeLabel the label of the theme just chosen, or null (the start-up event)
     */
    public DMPRequest(Context context, String themeLabel) {
        super(Method.POST, DMP_URL, null, null);
        mAdvertisingId = PreferencesWrapper.getInstance(context).getAdvertisingId();
        mThemeLabel = themeLabel;
    }

    /**
     * Values that are not known are left out (Volley cannot encode a null).
     */
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        if (mAdvertisingId != null) {
            params.put(PARAM_ADVERTISING_ID, mAdvertisingId);
        }
        if (mThemeLabel != null) {
            params.put(PARAM_THEME, mThemeLabel);
        }
        return params;
    }

    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse networkResponse) {
        return Response.success(null, null);
    }
}
