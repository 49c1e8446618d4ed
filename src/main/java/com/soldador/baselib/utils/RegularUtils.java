package com.soldador.baselib.utils;

import java.util.regex.Pattern;

public class RegularUtils {

    /**
     * Mainland China mobile number: 11 digits, starting with 1 and a second digit from 3 to 9.
     */
    private static final Pattern PHONE_NUM = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Null or any other text (spaces, +86 prefix, landline) is not a phone number.
     */
    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE_NUM.matcher(phone).matches();
    }
}
