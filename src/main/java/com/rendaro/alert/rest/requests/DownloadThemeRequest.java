/*
 * Fetches the list of themes for a given screen ratio with a GET request and turns the JSON array
 * body into a list of Theme objects for the listener. The URL is built once in the constructor
 * from fixed parts plus the ratio, and parseNetworkResponse runs when the response arrives,
 * returning either the parsed list or a ParseError.
 */
package com.rendaro.alert.rest.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.rest.BaseObjectRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadThemeRequest extends BaseObjectRequest<List<Theme>> {
    private final static String ACTION_THEMES = "/theme-ratio/";
    private final static String BASE_URL = "https://alarm-service.example/web/index.php";
    private final static String DOWNLOAD_THEME_VERSION = "/2";

    /**
     * Joins the parts in fixed order; for ratio 16 the result is BASE_URL followed by
     * "/theme-ratio/16/2".
     */
    private static String getThemesUrl(int ratio) {
        return BASE_URL + ACTION_THEMES + ratio + DOWNLOAD_THEME_VERSION;
    }

    /**
     * Creates new instance of Download Theme Request
     *
     * @param ratio           - ratio of the screen
     * @param listener        - result listener
     * @param errorListener   - error listener
     */
    public DownloadThemeRequest(int ratio, Response.Listener<List<Theme>> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, getThemesUrl(ratio), listener, errorListener);
    }

    @Override
    protected Response<List<Theme>> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<List<Theme>> response;
        try {
            String json = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
            // Parsing into a JSONArray first makes a body that is not a JSON array fail with
            // JSONException, which becomes a ParseError below.
            JSONArray array = new JSONArray(json);

            Gson objectGson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Theme instances rather than untyped maps.
            Type listThemeType = new TypeToken<List<Theme>>() {} .getType();
            List<Theme> responseObject = objectGson.fromJson(array.toString(), listThemeType);

            // No cache entry is passed, so Volley does not store this response in its cache.
            response = Response.success(responseObject, null);
        }catch(JSONException | UnsupportedEncodingException exception) {
            exception.printStackTrace();
            response = Response.error(new ParseError(exception));
        }
        return response;
    }
}
