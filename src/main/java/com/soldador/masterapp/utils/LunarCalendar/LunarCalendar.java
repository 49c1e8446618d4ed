package com.soldador.masterapp.utils.LunarCalendar;

import android.content.Context;

import com.soldador.masterapp.R;

/**
 * Chinese lunar (农历) dates for Gregorian dates from 1900-01-31 (lunar 1900-01-01) to the end of
 * lunar year 2100. Call init once to load the month and day names.
 */
public class LunarCalendar {

    private static final int FIRST_YEAR = 1900;
    /**
     * Days from 1970-01-01 to 1900-01-31, the first day of lunar year 1900.
     */
    private static final long FIRST_NEW_YEAR_EPOCH_DAY = -25537;

    /**
     * One entry per lunar year from 1900: bit i (i = 0..12) is set when the i-th month of the
     * year, counted in calendar order with the leap month included, has 30 days rather than 29;
     * bits 13-16 hold the number of the month that the leap month follows (0: no leap month).
     */
    private static final int[] LUNAR_YEARS = {
            0x116d2, 0x00752, 0x00ea5, 0x0b64a, 0x0064b, 0x00a9b, 0x09556, 0x0056a,
            0x00b59, 0x05752, 0x00752, 0x0db25, 0x00b25, 0x00a4b, 0x0b4ab, 0x002ad,
            0x0056b, 0x06b69, 0x00da9, 0x0fd92, 0x00e92, 0x00d25, 0x0da4d, 0x00a56,
            0x002b6, 0x095b5, 0x006d4, 0x00ea9, 0x05e92, 0x00e92, 0x0cd26, 0x0052b,
            0x00a57, 0x0b2b6, 0x00b5a, 0x006d4, 0x06ec9, 0x00749, 0x0f693, 0x00a93,
            0x0052b, 0x0ca5b, 0x00aad, 0x0056a, 0x09b55, 0x00ba4, 0x00b49, 0x05a93,
            0x00a95, 0x0f52d, 0x00536, 0x00aad, 0x0b5aa, 0x00db2, 0x00da4, 0x07d49,
            0x00d4a, 0x10a95, 0x00a97, 0x00556, 0x0cab5, 0x00ad5, 0x006d2, 0x08ea5,
            0x00ea5, 0x0064a, 0x06c97, 0x00a9b, 0x0f55a, 0x0056a, 0x00b69, 0x0b752,
            0x00b52, 0x00b25, 0x0964b, 0x00a4b, 0x114ab, 0x002ad, 0x0056d, 0x0cb69,
            0x00da9, 0x00d92, 0x09d25, 0x00d25, 0x15a4d, 0x00a56, 0x002b6, 0x0e5b5,
            0x006d5, 0x00ea9, 0x0be92, 0x00e92, 0x00d26, 0x06a56, 0x00a57, 0x114d6,
            0x0035a, 0x006d5, 0x0aec9, 0x00749, 0x00693, 0x0952b, 0x0052b, 0x00a5b,
            0x0555a, 0x0056a, 0x0fb55, 0x00ba4, 0x00b49, 0x0ba93, 0x00a95, 0x0052d,
            0x08a6d, 0x00ab5, 0x135aa, 0x005d2, 0x00da5, 0x0dd4a, 0x00e4a, 0x00c95,
            0x0952e, 0x00556, 0x00ab5, 0x055b2, 0x006d2, 0x0cea5, 0x00f25, 0x0064a,
            0x0ac97, 0x004ab, 0x0055b, 0x06ad6, 0x00b69, 0x17752, 0x00b52, 0x00b25,
            0x0da4b, 0x00a4b, 0x004ab, 0x0a55b, 0x005ad, 0x00b6a, 0x05b52, 0x00d92,
            0x0fd25, 0x00d25, 0x00a55, 0x0b4ad, 0x004b6, 0x005b5, 0x06daa, 0x00ec9,
            0x11e92, 0x00e92, 0x00d26, 0x0ca56, 0x00a57, 0x004d6, 0x086d5, 0x00755,
            0x00749, 0x06e93, 0x00693, 0x0f52b, 0x0052b, 0x00a5b, 0x0b55a, 0x0056a,
            0x00b65, 0x0974a, 0x00b49, 0x11a95, 0x00a95, 0x0052d, 0x0caad, 0x00ab5,
            0x005aa, 0x08ba5, 0x00da5, 0x00d4a, 0x07c95, 0x00c96, 0x0f94e, 0x00556,
            0x00ab5, 0x0b5b2, 0x006d2, 0x00ea5, 0x08e4a, 0x0068b, 0x10c97, 0x004ab,
            0x0055b, 0x0cad6, 0x00b6a, 0x00752, 0x09725, 0x00b45, 0x00a8b, 0x0549b,
            0x004ab
    };

    private static String[] monthNames;
    private static String[] dayNames;
    private static String leapPrefix;

    private LunarCalendar() {
    }

    public static void init(Context context) {
        if (context == null || monthNames != null) {
            return;
        }
        leapPrefix = context.getString(R.string.lunar_leap_prefix);
        dayNames = context.getResources().getStringArray(R.array.lunar_day_names);
        monthNames = context.getResources().getStringArray(R.array.lunar_month_names);
    }

    /**
     * The lunar date of the Gregorian date (month 1-12), such as "正月初一" or "闰四月十五"; empty
     * before init or outside the supported range.
     */
    public static String getLunarText(int year, int month, int day) {
        if (monthNames == null) {
            return "";
        }
        if (year < FIRST_YEAR || month < 1 || month > 12 || day < 1 || day > 31) {
            return "";
        }
        long offset = epochDay(year, month, day) - FIRST_NEW_YEAR_EPOCH_DAY;
        if (offset < 0) {
            return "";
        }
        for (int info : LUNAR_YEARS) {
            int leapMonth = info >> 13;
            int monthCount = leapMonth == 0 ? 12 : 13;
            for (int i = 0; i < monthCount; i++) {
                int length = (info & (1 << i)) != 0 ? 30 : 29;
                if (offset < length) {
                    boolean leap = leapMonth != 0 && i == leapMonth;
                    int number = leapMonth != 0 && i >= leapMonth ? i : i + 1;
                    return (leap ? leapPrefix : "") + monthNames[number - 1] + dayNames[(int) offset];
                }
                offset -= length;
            }
        }
        return "";
    }

    /**
     * Days from 1970-01-01 to the Gregorian date.
     */
    private static long epochDay(int year, int month, int day) {
        long y = month <= 2 ? year - 1 : year;
        long era = y / 400;
        long yearOfEra = y - era * 400;
        long dayOfYear = (153L * (month + (month > 2 ? -3 : 9)) + 2) / 5 + day - 1;
        long dayOfEra = yearOfEra * 365 + yearOfEra / 4 - yearOfEra / 100 + dayOfYear;
        return era * 146097 + dayOfEra - 719468;
    }
}
