/*
 * Holds the tracking-log parameters in one object, filled through its setters. apply() publishes
 * the object through GSConstants, which Util.d reads to decide whether to print. Given an
 * Application, apply() also starts AXXLog with it and, when a JSON converter was supplied,
 * replaces dataTrack with the list parsed from the asset. The transient fields, namely the context
 * and the interface callbacks, are not serialized.
 */
package com.dalnora.builder;

import android.app.Application;

import com.dalnora.axxlog.AXXLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Parameters of the tracking log, filled through Builder. apply() makes them the current ones
 * (GSConstants.P), starts the log file writer and loads the tracking-point list.
 */
public class LogParams implements Serializable {

    /**
     * Asset holding the tracking-point list (DataTrackBean as JSON) that the BI viewer matches
     * logs against.
     */
    private static final String DATA_TRACK_ASSET = "dataTrack.json";

    /**
     * Transient, so a deserialized copy has a null context and null callbacks. Calling apply() on
     * such a copy skips the log start and the asset load.
     */
    private transient Application context;
    /**
     * Boxed, so setDebug(null) is accepted; isDebug treats null as false.
     */
    private Boolean debug = false;
    private Boolean openHookBi = false;
    private transient IUserId userId;
    private String appVersion;
    private transient IProjectName projectName;
    private transient IAnalysisDataTrack analysisDataTrack;
    private String deviceId;
    private String accessKeyId;
    private String secretKeyId;
    private String appId;
    private transient ITelephone telephone;
    private String deviceVersion;
    private String deviceType;
    private String h5Version;
    private String rnVersion;
    /**
     * Starts empty and non-null. apply() replaces it only when the asset parses to a non-null
     * object.
     */
    private DataTrackBean dataTrack = new DataTrackBean();

    /**
     * The BI viewer reads the page and click lists of dataTrack whenever these parameters are
     * applied, so both lists are left non-null (empty without a tracking-point list).
     */
    public void apply() {
        // Published before any other step, so these parameters become current even when no context
        // was set.
        GSConstants.Companion.setP(this);
        // Without an Application, the log file and the asset cannot be opened, but the lists below
        // are still made non-null.
        if (context != null) {
            AXXLog.INSTANCE.init(context);
            if (analysisDataTrack != null) {
                String json = readAsset(DATA_TRACK_ASSET);
                // A missing or unreadable asset gives a null json and keeps the current dataTrack,
                // and so does a converter that returns null.
                DataTrackBean loaded = json == null ? null : analysisDataTrack.jsonToObject(json, DataTrackBean.class);
                if (loaded != null) {
                    dataTrack = loaded;
                }
            }
        }
        // A parsed JSON with no "page" or "click" member leaves that list null, so it is replaced
        // with an empty one here.
        if (dataTrack.getPage() == null) {
            dataTrack.setPage(new ArrayList<DataTrackList>());
        }
        if (dataTrack.getClick() == null) {
            dataTrack.setClick(new ArrayList<DataTrackList>());
        }
    }

    /**
     * Reads the whole asset as UTF-8 and needs a non-null context, which apply() checks before
     * calling. An IOException, such as a missing asset, gives null.
     */
    private String readAsset(String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public Application getContext() {
        return context;
    }

    public void setContext(Application context) {
        this.context = context;
    }

    public boolean isDebug() {
        // A null flag counts as false.
        return debug != null && debug;
    }

    public void setDebug(Boolean debug) {
        this.debug = debug;
    }

    public void setOpenHookBi(Boolean openHookBi) {
        this.openHookBi = openHookBi;
    }

    public IUserId getUserId() {
        return userId;
    }

    public void setUserId(IUserId userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setProjectName(IProjectName projectName) {
        this.projectName = projectName;
    }

    public void setAnalysisDataTrack(IAnalysisDataTrack analysisDataTrack) {
        this.analysisDataTrack = analysisDataTrack;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Both keys are always set together.
     */
    public void setKeyId(String accessKeyId, String secretKeyId) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public ITelephone getTelephone() {
        return telephone;
    }

    public void setTelephone(ITelephone telephone) {
        this.telephone = telephone;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getH5Version() {
        return h5Version;
    }

    public void setH5Version(String h5Version) {
        this.h5Version = h5Version;
    }

    public String getRnVersion() {
        return rnVersion;
    }

    public void setRnVersion(String rnVersion) {
        this.rnVersion = rnVersion;
    }

    /**
     * Returns the same instance that apply() filled, not a copy.
     */
    public DataTrackBean getDataTrack() {
        return dataTrack;
    }
}
