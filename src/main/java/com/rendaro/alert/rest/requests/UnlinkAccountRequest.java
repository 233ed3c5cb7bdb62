/*
 * Sends a DELETE to the unlink URL built from the account token and key, and returns the raw
 * response body as a string decoded with the charset named in the response headers.
 */
package com.rendaro.alert.rest.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;

import java.io.UnsupportedEncodingException;

public class UnlinkAccountRequest extends BaseObjectRequest {

	public UnlinkAccountRequest(String accountToken, String key, Response.Listener listener, Response.ErrorListener errorListener) {
		super(Method.DELETE, RestfulUrlBuilder.getUnlinkUrl(accountToken, key), listener, errorListener);
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response) {

		Response result = null;

		try {
			// A null cache entry means Volley does not cache this response.
			result = Response.success(new String(response.data, HttpHeaderParser.parseCharset(response.headers)), null);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			result = Response.error(new ParseError(e));
		}

		return result;
	}
}
