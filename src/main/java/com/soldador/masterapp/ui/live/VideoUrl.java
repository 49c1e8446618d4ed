package com.soldador.masterapp.ui.live;

import java.io.Serializable;

/**
 * One playable source of a video: its address and the name of its format (resolution) shown on
 * the player's resolution button.
 */
public class VideoUrl implements Serializable {
    private String formatName = "标清";
    private String formatUrl;

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    public String getFormatUrl() {
        return formatUrl;
    }

    public void setFormatUrl(String formatUrl) {
        this.formatUrl = formatUrl;
    }
}
