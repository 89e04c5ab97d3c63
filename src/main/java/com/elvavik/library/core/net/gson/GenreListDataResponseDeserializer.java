/*
 * Picks the genre slug lists for the device's country out of the picker and search objects of a
 * genres response. deserialize first maps the response with a Gson from GsonProvider.createGson.
 * For each section it then calls getCountryListOrDefaultList, which tries the lowercased country
 * key and falls back to the "default" key, both through getListWithName.
 */
package com.elvavik.library.core.net.gson;

import com.elvavik.library.core.model.genres.GenreListsDataResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.google.gson.JsonDeserializationContext;
import unnamed.GsonProvider;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

public class GenreListDataResponseDeserializer implements JsonDeserializer<GenreListsDataResponse> {

    /**
     * Returns the country list when there is one, otherwise the default list, otherwise null. A
     * country entry that is an empty array still counts as present and wins over default; only a
     * missing or non-array entry falls back.
     */
    private List<String> getCountryListOrDefaultList(String country, JsonObject json) {
        List<String> genreList = country != null ? getListWithName(country, json) : null;
        if (genreList == null) {
            genreList = getListWithName("default", json);
        }
        return genreList;
    }

    /**
     * Only primitive array items are kept, as strings, so ["rock", {}, 3] gives ["rock", "3"]. The
     * method returns null when the key is missing or does not hold an array.
     */
    private List<String> getListWithName(String country, JsonObject json) {
        if (json.has(country)) {
            JsonElement countryNode = json.get(country);
            if (countryNode != null && countryNode.isJsonArray()) {
                JsonArray array = countryNode.getAsJsonArray();
                List<String> genreList = new ArrayList<>();
                for (JsonElement arrayItem : array) {
                    if (arrayItem.isJsonPrimitive()) {
                        genreList.add(arrayItem.getAsString());
                    }
                }

                return genreList;
            }
        }

        return null;
    }

    @Override
    public GenreListsDataResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        Gson gson = GsonProvider.createGson(GenreListsDataResponse.class);

        GenreListsDataResponse response = gson.fromJson(json, GenreListsDataResponse.class);
        if (json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            String country = Locale.getDefault().getCountry();
            // Locale country codes are uppercase, and the keys are looked up in lowercase, so "NO"
            // is looked up as "no".
            country = country != null ? country.toLowerCase() : null;

            JsonElement picker = jsonObject.get("picker");
            // A section that is missing or not an object leaves its slug list as the first pass
            // mapped it.
            if (picker != null && picker.isJsonObject()) {
                response.setPickerGenreSlugs(getCountryListOrDefaultList(country,
                        picker.getAsJsonObject()));
            }

            JsonElement search = jsonObject.get("search");
            if (search != null && search.isJsonObject()) {
                response.setSearchGenresSlugs(getCountryListOrDefaultList(country,
                        search.getAsJsonObject()));
            }
        }

        return response;
    }
}
