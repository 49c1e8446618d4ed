/*
 * Environment configuration with overridable defaults: URLs and IPs are empty, mock and online-H5
 * flags are false, and the server type is release. The build-type predicates all compare the
 * instance field BASE_DEFAULT_TYPE, which init is expected to set. The default INSTANCE sets it to
 * release.
 */
package com.solvadex.base;

import android.text.TextUtils;

public abstract class GSBaseConfigManager {


    public boolean getUserServer(){ return false; }

    public boolean getUseOnlineH5(){ return false; }

    public boolean isReleaseServer(){ return false;}

    public String getH5ServerUrl(){ return "";}

    public String getH5ServerIp(){ return "";}

    public String getH5EnvironmentType(){ return "release";}

    public boolean getUseMock(){ return false;}

    public String getMockServerIp(){ return "";}

    public boolean getUploadMock(){ return false;}

    public String getHomeworkUrl(){ return "";}

    public String getHomeworkIp(){ return "";}

    public void updateMockServerIp(String mockServerIp){ }

    public void updateH5ServerIp(String ip){ }

    public void updateWebviewIp(String mockServerIp){ }

    public String getBaseUrl(){ return "";}

    public static String BASE_UPDATE_SERVER ;


    public abstract void init();

    public boolean isDebug() {
        return TextUtils.equals(BASE_DEFAULT_TYPE, GSBaseConstants.BUILDTYPE_DEBUG);
    }

    public boolean isBeta() {
        // Beta means neither release nor debug, so "monkey", "releaseTest" and "docker3" also
        // count as beta. Before init sets the field, it is null, and isBeta returns true while
        // isDebug and isRelease return false.
        return !TextUtils.equals(BASE_DEFAULT_TYPE, GSBaseConstants.BUILDTYPE_RELEASE)
                && !TextUtils.equals(BASE_DEFAULT_TYPE, GSBaseConstants.BUILDTYPE_DEBUG);
    }

    public boolean isRelease() {
        return TextUtils.equals(BASE_DEFAULT_TYPE, GSBaseConstants.BUILDTYPE_RELEASE);
    }

    public boolean isReleaseTest() {
        return TextUtils.equals(BASE_DEFAULT_TYPE, "releaseTest");
    }

    public boolean isMonkey() {
        // Both the plain monkey type and "monkeyRelease" count.
        return TextUtils.equals(BASE_DEFAULT_TYPE, GSBaseConstants.BUILDTYPE_MONKEY)
                || TextUtils.equals(BASE_DEFAULT_TYPE, "monkeyRelease");
    }

    public String getServerType() {
        return GSBaseConstants.BUILDTYPE_RELEASE;
     }

    public void updateServer(String url) {
    }

    public void updateServerType(String type) {
    }

    public String BASE_DEFAULT_TYPE;

    public static GSBaseConfigManager INSTANCE = new GSBaseConfigManager() {
        @Override
        public void init() {
            BASE_DEFAULT_TYPE = GSBaseConstants.BUILDTYPE_RELEASE;
        }
    };

}
