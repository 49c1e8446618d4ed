package com.solvadex.net.factory.converter;

import java.io.IOException;
import java.lang.reflect.Type;

public interface Converter<F, T> {
    T convert(F value) throws IOException;

    /**
     * Returns a {@linkplain Converter converter} for converting value to a specified type.
     * Returns {@code null} if {@code type} can not be handled by this factory.
     */
    abstract class Factory {

        /**
         * Every factory method returns null by default, meaning that conversion is unsupported.
         * Subclasses override the ones they handle.
         */
        public Converter<String, ?> StringToObjectConverter(Type type) {
            return null;
        }

        public Converter<String, ?> StringToObjectConverter(Class type) {
            return null;
        }

        public Converter<Object, String> ObjectToStringConverter() {
            return null;
        }
    }
}
