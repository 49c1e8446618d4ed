package com.soldador.masterapp.utils;

/**
 * Number formatting helpers.
 */
public class MathUtils {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千"};

    private MathUtils() {
    }

    /**
     * Writes a whole number given as text in Chinese numerals: "3" gives "三", "10" gives "十",
     * "12" gives "十二", "105" gives "一百零五", "-2" gives "负二". Text that is not a whole number
     * below 100000000 in size is returned unchanged.
     */
    public static String toChinese(String number) {
        long value;
        try {
            value = Long.parseLong(number == null ? "" : number.trim());
        } catch (NumberFormatException e) {
            return number;
        }
        long size = Math.abs(value);
        if (size >= 100000000L) {
            return number;
        }
        String text = size == 0 ? DIGITS[0] : belowHundredMillion((int) size);
        // 10-19 (and 十万 ...) are said without the leading "一".
        if (text.startsWith(DIGITS[1] + UNITS[1])) {
            text = text.substring(1);
        }
        return value < 0 ? "负" + text : text;
    }

    private static String belowHundredMillion(int value) {
        if (value < 10000) {
            return belowTenThousand(value);
        }
        int high = value / 10000;
        int low = value % 10000;
        StringBuilder text = new StringBuilder(belowTenThousand(high)).append("万");
        if (low > 0) {
            if (low < 1000) {
                text.append(DIGITS[0]);
            }
            text.append(belowTenThousand(low));
        }
        return text.toString();
    }

    /**
     * 1 to 9999, a run of zeros between digits written as one "零": 1005 gives "一千零五".
     */
    private static String belowTenThousand(int value) {
        StringBuilder text = new StringBuilder();
        boolean zero = false;
        for (int unit = 3, divisor = 1000; unit >= 0; unit--, divisor /= 10) {
            int digit = value / divisor % 10;
            if (digit == 0) {
                zero = text.length() > 0;
            } else {
                if (zero) {
                    text.append(DIGITS[0]);
                    zero = false;
                }
                text.append(DIGITS[digit]).append(UNITS[unit]);
            }
        }
        return text.toString();
    }
}
