package com.solvadex.utils;

import android.text.TextUtils;

public class LangUtil {

    /**
     * True for null, "" and the text "null", which org.json returns for a JSON null field.
     */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value) || "null".equals(value);
    }
}
