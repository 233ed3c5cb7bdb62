/*
 * Turns a JSON object into an Alarm in two passes: a separate Gson fills the plain fields, then
 * the theme id and the list of sound URLs are read by hand. The key names come from
 * AlarmSerializer, so both classes stay in step.
 */
package com.rendaro.alert.model.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class AlarmDeserializer implements JsonDeserializer<Alarm> {

	@Override
	public Alarm deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

		// Using a new Gson instead of the context keeps the call from coming back into this
		// deserializer if it is registered for Alarm.
		final Gson gson = new GsonBuilder().
				addDeserializationExclusionStrategy(new AnnotationExclusionStrategy()).
				create();

		Alarm alarm = gson.fromJson(json, typeOfT);

		JsonObject jsonObject = json.getAsJsonObject();
        // A missing theme_id makes get return null and this line throw, and a missing
        // selected_sounds key does the same below.
        alarm.setTheme(new Theme(jsonObject.get(AlarmSerializer.THEME_ID).getAsInt()));

		List<ThemeSound> themeSounds = new ArrayList<>();
		JsonArray sounds = jsonObject.get(AlarmSerializer.SELECTED_SOUND_URLS).getAsJsonArray();
		for (JsonElement soundJson : sounds) {
			if (!soundJson.isJsonNull()) {
				// Elements that cannot be read as a string, such as nested arrays, throw here and
				// are dropped along with empty strings and JSON nulls.
				try {
					String url = soundJson.getAsString();
					if (!TextUtils.isEmpty(url)) {
						themeSounds.add(new ThemeSound(url));
					}
				} catch (Exception ignored) { }
			}
		}
		alarm.setSelectedAudioUrls(themeSounds);
		return alarm;
	}
}
