/*
 * Fetches the user's alarm statistics with a GET that carries the token in the query string. It
 * parses the JSON array into Statistics objects and sorts them newest first. It also stores the
 * newest start time in shared preferences as the last alarm time. An empty body or a read failure
 * is returned as a Volley error instead.
 */
package com.rendaro.alert.rest.requests;

import android.text.TextUtils;
import android.util.JsonReader;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.rendaro.alert.model.Statistics;
import com.rendaro.alert.rest.BaseObjectRequest;
import com.rendaro.alert.rest.RestfulUrlBuilder;
import com.rendaro.alert.storage.SharedPreferencesWrapper;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserStatisticsRequest extends BaseObjectRequest<List<Statistics>> {

	/**
	 * GET request for the user's alarm statistics, sorted newest first.
	 *
	 * @param token profile access token
	 */
	public UserStatisticsRequest(String token, Response.Listener<List<Statistics>> listener, Response.ErrorListener errorListener) {
		super(Method.GET, RestfulUrlBuilder.getAlarmUrl() + "?" +
				"token=" +
				token, listener, errorListener);
	}

	@Override
	protected Response<List<Statistics>> parseNetworkResponse(NetworkResponse response) {
		String json = "";
		List<Statistics> userStatisticsList = new ArrayList<>();

		try {
			// If the charset is unsupported, json stays empty, so the empty-body branch below
			// reports the error.
			json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Response result;

		if (!TextUtils.isEmpty(json)) {
			JsonReader jsonReader = new JsonReader(new StringReader(json));
			try {
				jsonReader.beginArray();
				while (jsonReader.hasNext()) {
					Statistics statistics = new Statistics(jsonReader);
					userStatisticsList.add(statistics);
				}
				jsonReader.endArray();

				Collections.sort(userStatisticsList, new Comparator<Statistics>() {
					@Override
					public int compare(Statistics lhs, Statistics rhs) {
						// Multiplying by -1 reverses the ascending order: for start times 100 and
						// 200, comparing (100, 200) gives -1 * -1 = 1, so 200 sorts first.
						return (Long.valueOf(lhs.getStartTime())).compareTo(rhs.getStartTime()) * -1;
					}
				});

				if (userStatisticsList.size() > 0) {
					// After sorting, index 0 holds the latest start time; an empty list leaves the
					// stored value unchanged.
					SharedPreferencesWrapper.setLastAlarmTime(userStatisticsList.get(0).getStartTime());
				}

				result = Response.success(userStatisticsList, null);
			} catch (IOException e) {
				e.printStackTrace();
				// Malformed JSON makes JsonReader throw an IOException, which is reported as a
				// ParseError.
				result = Response.error(new ParseError(e));
			}
		} else {
			result = Response.error(new VolleyError("Json is empty"));
		}

		return result;
	}
}
