package com.zennora.reader.json;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson wrapper used for beans stored as JSON and for server bodies.
 */
public class WKRson {

    private final Gson gson = new Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> List<T> fromJsonArray(String json, Class<T> classOfT) {
        return gson.fromJson(json, TypeToken.getParameterized(List.class, classOfT).getType());
    }

    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
