package com.soldador.baselib.utils;

import java.util.regex.Pattern;

public class RegularUtils {

    /**
     * A phone number: 11 digits (the login screen's hidden mock-tools account 00000002020 is one).
     */
    private static final Pattern PHONE_NUM = Pattern.compile("^\\d{11}$");

    /**
     * Null or any other text (spaces, +86 prefix, landline) is not a phone number.
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE_NUM.matcher(phone).matches();
    }
}
