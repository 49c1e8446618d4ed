package com.dalnora.log;

import com.dalnora.builder.DataTrackList;

import java.util.Map;

/**
 * One tracking log: its fields (evt, pad, rpad, aad, pp1, value, et ...) as collected by
 * GSLogUtil, plus what the BI viewer adds when it lists it: the matching tracking point and the
 * number of logs with the same key.
 */
public class GSLog {

    private final Map<String, Object> content;
    private DataTrackList dataTrack;
    private int logSize;

    public GSLog(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public DataTrackList getDataTrack() {
        return dataTrack;
    }

    public void setDataTrack(DataTrackList dataTrack) {
        this.dataTrack = dataTrack;
    }

    public int getLogSize() {
        return logSize;
    }

    public void setLogSize(int logSize) {
        this.logSize = logSize;
    }
}
