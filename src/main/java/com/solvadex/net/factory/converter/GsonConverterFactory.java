/*
 * Builds Gson-backed converters for a Converter.Factory: a single Gson instance, made by create(),
 * serves both text-to-object parsing for a given type and the object-to-text converter.
 */
package com.solvadex.net.factory.converter;

import com.google.gson.Gson;
import com.solvadex.net.factory.GsonObjConverter;

import java.lang.reflect.Type;

/**
 * Converts response text to objects, and objects to text, with Gson.
 */
public class GsonConverterFactory extends Converter.Factory {

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create() {
        return new GsonConverterFactory(new Gson());
    }

    @Override
    public Converter<String, ?> StringToObjectConverter(final Type type) {
        return new Converter<String, Object>() {
            @Override
            public Object convert(String value) {
                return gson.fromJson(value, type);
            }
        };
    }

    @Override
    public Converter<String, ?> StringToObjectConverter(Class type) {
        // The Class overload casts to Type and delegates, so both overloads parse the same way
        // through gson.fromJson.
        return StringToObjectConverter((Type) type);
    }

    @Override
    public Converter<Object, String> ObjectToStringConverter() {
        return new GsonObjConverter(gson);
    }
}
