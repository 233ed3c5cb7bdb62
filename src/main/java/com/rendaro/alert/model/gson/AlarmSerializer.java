/*
 * Turns an Alarm into JSON: a separate Gson writes the plain fields, then the theme id and the
 * sound URLs are added by hand under keys that AlarmDeserializer also reads.
 */
package com.rendaro.alert.model.gson;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.rendaro.alert.model.Alarm;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;

import java.lang.reflect.Type;

public class AlarmSerializer implements JsonSerializer<Alarm> {

	static final String THEME_ID = "theme_id";
	static final String SELECTED_SOUND_URLS = "selected_sounds";

    @Override
	public JsonElement serialize(Alarm src, Type typeOfSrc, JsonSerializationContext context) {

		final Gson gson = new GsonBuilder().
				addSerializationExclusionStrategy(new AnnotationExclusionStrategy()).
				create();

		JsonElement gsonTree = gson.toJsonTree(src);
		// A null theme is written as Theme.RANDOM_THEME_ID, so the deserializer always finds an
		// integer here.
		gsonTree.getAsJsonObject().addProperty(THEME_ID, src.getTheme() == null ? Theme.RANDOM_THEME_ID : src.getTheme().getId());
		JsonArray jsonSounds = new JsonArray();
		for (ThemeSound selectedAudioUrl : src.getSelectedAudioUrls()) {
			// Null entries and empty URLs are left out, so the array can be shorter than the
			// selected list.
			if (selectedAudioUrl != null && !TextUtils.isEmpty(selectedAudioUrl.getUrl())) {
				jsonSounds.add(selectedAudioUrl.getUrl());
			}
		}
		gsonTree.getAsJsonObject().add(SELECTED_SOUND_URLS, jsonSounds);
        return gsonTree;
    }
}
