package com.dalnora.util;

import com.dalnora.log.GSLog;

import java.util.Comparator;

/**
 * Orders logs newest first by their time field "et"; logs without a readable time go last.
 */
public class SortComparator implements Comparator<GSLog> {

    @Override
    public int compare(GSLog o1, GSLog o2) {
        return Long.compare(time(o2), time(o1));
    }

    private static long time(GSLog log) {
        Object et = log.getContent().get("et");
        if (et instanceof Number) {
            return ((Number) et).longValue();
        }
        try {
            return Long.parseLong(String.valueOf(et));
        } catch (NumberFormatException e) {
            return Long.MIN_VALUE;
        }
    }
}
