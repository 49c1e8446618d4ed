package com.soldador.masterapp.ui.live;

import java.util.Locale;

/**
 * Time formatting for players.
 */
public class TCUtils {
    /**
     * Seconds as "mm:ss", or "h:mm:ss" from one hour up; negative values count as 0.
     */
    public static String formattedTime(long second) {
        if (second < 0) second = 0;
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
