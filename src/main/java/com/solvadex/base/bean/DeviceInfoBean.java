/*
 * Serializable holder for device, screen, location and app version details that can also compare
 * versions. isLargeVersion first treats the remote version as an integer code and compares it with
 * appVersionCode. If that fails, it packs both dotted strings through parseVersion and compares
 * the results. getAppVersionNoHasTime trims a four-part version to its first three parts, except
 * when the config reports a release build.
 */
package com.solvadex.base.bean;

import android.text.TextUtils;

import com.solvadex.InitBaseLib;
import com.solvadex.base.log.LogUtil;
import com.solvadex.utils.LOGGER;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

	public float getFontScale() {
		return fontScale;
	}

	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public float getDensity() {
		return density;
	}

	public void setDensity(float density) {
		this.density = density;
	}

	public float getScaledDensity() {
		return scaledDensity;
	}

	public void setScaledDensity(float scaledDensity) {
		this.scaledDensity = scaledDensity;
	}

	private double Longitude=0.0;
	private double Latitude=0.0;

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		 Longitude = longitude;
	}


	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		 Latitude = latitude;
	}



	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * With a release config, appVersion comes back unchanged. Otherwise "2.3.1.1205" becomes
	 * "2.3.1", and a version with any other number of parts is returned as is.
	 */
	public String getAppVersionNoHasTime() {

		if(InitBaseLib.getInstance().getConfigManager().isRelease()){
			LogUtil.i("getAppVersionNoHasTime:1appVersion"+appVersion);
			return appVersion;
		}

		// A null appVersion makes split throw; the catch logs it and the method falls through to
		// return null.
		try {
			String[] appVersions = appVersion.split("\\.");
			if (appVersions != null && appVersions.length == 4) {

				StringBuffer stringBuffer = new StringBuffer();

				for (int i = 0; i < appVersions.length-1; i++) {
					// Index 2 is the last part kept, so it gets no trailing dot.
					if(i==2){
						stringBuffer.append(appVersions[i]);
					}else {

						stringBuffer.append(appVersions[i]+".");

					}
				}

				return stringBuffer.toString();
			} else {

				return appVersion;



			}
		}catch (Exception e){
			LogUtil.i("getAppVersionNoHasTime:1appVersion"+e.toString());


		}
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	private String appVersion;	/** 应用程序版本 */
	private int appVersionCode;

	private String deviceId;	/** 设备Id */
	private String deviceType;	/** 设备类型 */
	private String systemType;	/** 操作系统 */
	private int systemVersion;	/** 操作系统版本 */

	private float density; // 屏幕的逻辑密度
	/* * android系统定义 0.75 - 120dpi, low-density screen*=15 
     * 1.0 - 160dpi, medium-density (on traditional HVGA) screen*=20
     * 1.5 - 240dpi, high-density screen*=30         * 2.0 - 320dpi, extra-high-density screen *=40
     */ 
    private float scaledDensity;// 屏幕字体缩放密度   
    private int screenWidth,screenHeight;
    /**
     * Defaults to 1, meaning no font scaling, until a caller sets it.
     */
    private float fontScale = 1;
	
	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getSystemType() {
		return systemType;
	}
	public void setSystemType(String systemType) {
		this.systemType = systemType;
	}

	public int getSystemVersion() {
		return systemVersion;
	}
	public void setSystemVersion(int systemVersion) {
		this.systemVersion = systemVersion;
	}

	/**
	 * A numeric remote version such as "35" is compared with appVersionCode. A dotted one such as
	 * "2.4.0" fails parseInt, which leaves remoteCode at -1, so the check becomes 2004000 against
	 * the packed appVersion. Zero and negative codes also take the dotted path.
	 */
	public boolean isLargeVersion(String remoteVersion) {
		int remoteCode = -1;
		try {
			remoteCode = Integer.parseInt(remoteVersion);
		} catch(Exception e) {
			LOGGER.log("context", e);
		}
		if (remoteCode > 0) {
			return remoteCode > appVersionCode;
		} else {
			return parseVersion(remoteVersion) > parseVersion(appVersion);
		}
	}

	/**
	 * Packs major*1,000,000 + minor*1000 + patch, so "1.2.3" becomes 1002003, and empty or null
	 * gives 0. Parts after the third are ignored. Ordering holds only while minor and patch stay
	 * under 1000.
	 */
	private int parseVersion(String version) {
		int result = 0;
		if (TextUtils.isEmpty(version)) {
			return result;
		}
		String[] strs = version.split("\\.");
		try {
			// The patch is parsed first, so if a later part fails, what was already added stays:
			// "x.2.3" gives 3 + 2000 = 2003.
			if (strs.length > 2) {
				result += Integer.parseInt(strs[2]);
			}
			if (strs.length > 1) {
				result += 1000 * Integer.parseInt(strs[1]);
			}
			if (strs.length > 0) {
				result += 1000 * 1000 * Integer.parseInt(strs[0]);
			}
		} catch (Exception e) {   
			LOGGER.log("context", e);
		}
		return result;
	}  
}
