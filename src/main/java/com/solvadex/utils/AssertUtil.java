package com.solvadex.utils;

public class AssertUtil {

    /**
     * Throws the given exception when object is null.
     */
    public static void throwIfNull(Object object, RuntimeException exception) {
        if (object == null) {
            throw exception;
        }
    }
}
